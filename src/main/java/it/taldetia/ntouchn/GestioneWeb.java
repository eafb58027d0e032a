/*
 * Picks the page address for the web panel from the language string that Controllo.getLingua
 * returns, and keeps the English page when no listed language name is found.
 */
package it.taldetia.ntouchn;

public class GestioneWeb {

	public static String indirizzoWeb(){

		String http= "https://pagine.example/ntouch_inglese";

		if(Controllo.getLingua().contains("italiano")==true){

			http="http://pagine.example/ntouch_italiano";

		}
		// The checks are separate ifs rather than else-ifs, so if the string holds several names
		// the last match wins.
		if(Controllo.getLingua().contains("français")==true){

			http="http://pagine.example/ntouch_francese";

		}
		if(Controllo.getLingua().contains("português")==true){

			http="http://pagine.example/ntouch_portoghese";

		}
		if(Controllo.getLingua().contains("español")==true){

			http="http://pagine.example/ntouch_spagnolo";

		}

		return http;

	}
}
