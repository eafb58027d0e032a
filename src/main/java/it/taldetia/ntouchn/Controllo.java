package it.taldetia.ntouchn;

import java.util.Locale;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Controlli sul telefono: versione di Android, lingua e connessione.
 */
public class Controllo {

	public static int getVerAndroid() {

		return Build.VERSION.SDK_INT;
	}

	/**
	 * Il nome della lingua del telefono nella lingua stessa: "italiano", "français", "English"...
	 */
	public static String getLingua() {

		Locale locale=Locale.getDefault();
		return locale.getDisplayLanguage(locale);
	}

	public static boolean controllaInternet() {

		ConnectivityManager connectivity=(ConnectivityManager)Applicazione.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=connectivity.getActiveNetworkInfo();

		return info!=null && info.isConnected();
	}
}
