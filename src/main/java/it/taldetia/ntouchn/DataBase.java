package it.taldetia.ntouchn;

import android.content.ContentValues;
import android.database.Cursor;

public class DataBase {

	// Istanziamento della DataBase
	private static DataBaseManager dataBase_ntouchn=DataBaseManager.instance();
	
	public static void writeToFile(int sensore,int beep,int code,int sveglia,String note) {
		
		//La scrittura va fatta con ContentValues perché se mettiamo 
		//direttamente i parametri Java su una query del db
		//se ci sono caratteri particolari non funziona.
		
		ContentValues values=new ContentValues();
		// The "sensore" column holds the star rating that Alert maps to a sensitivity band.
		values.put("sensore", sensore);
		values.put("beep", beep);
		values.put("codice", code);
		values.put("sveglia", sveglia);
		values.put("note", note);
			
	    dataBase_ntouchn.insert("impostazioni", values);
	        
	}
	
	public static void updateToFile(int _id,int sensore,int beep,int code,int sveglia,String note) {
		
		//La scrittura va fatta con ContentValues perché se mettiamo 
		//direttamente i parametri Java su una query del db
		//se ci sono caratteri particolari non funziona.
		
		ContentValues values=new ContentValues();
		values.put("sensore", sensore);
		values.put("beep", beep);
		values.put("codice", code);
		values.put("sveglia", sveglia);
		values.put("note", note);
			
	    // Only the row with the given _id is changed; an id matching no row changes nothing.
	    dataBase_ntouchn.update("impostazioni", values, "_id = "+_id);
	        
	}
	
	/**
	 * Returns true when the table is empty, meaning no settings are saved.
	 */
	public static boolean leggi() {

		Cursor cursor = dataBase_ntouchn.select("SELECT * FROM impostazioni");
		int righe=cursor.getCount();
		cursor.close();
		
		if(righe<1){
			
			//Non ci sono impostazioni a database
			return true;
			
		}
		else{
			
			return false;
			
		}
	}
	
	/**
	 * All readers use only the first row. With no rows they return -1 here, 3 for stars and 0 for
	 * beep.
	 */
	public static int leggiId() {

		int id=-1;
		
		Cursor cursor = dataBase_ntouchn.select("SELECT * FROM impostazioni");
		cursor.moveToFirst();
		if(cursor.getCount()<1){
			
			id=-1;
			
		}
		else{
			
			//Prelevo l'id della prima riga delle impostazioni
			id=Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
			
	
		}
		cursor.close();
		
		return id;
	}
	
	public static int leggiStelle() {

		int stelle=3;
		
		Cursor cursor = dataBase_ntouchn.select("SELECT * FROM impostazioni");
		cursor.moveToFirst();
		if(cursor.getCount()<1){
			
		}
		else{
			
			//Prelevo la sensibilità del sensore salvata
			stelle=Integer.parseInt(cursor.getString(cursor.getColumnIndex("sensore")));
			
	
		}
		cursor.close();
		
		return stelle;
	}
	
	public static int leggiBeep() {

		int beep=0;
		
		Cursor cursor = dataBase_ntouchn.select("SELECT * FROM impostazioni");
		cursor.moveToFirst();
		if(cursor.getCount()<1){
			
		}
		else{
			
			//Prelevo il tipo di suoneria salvato
			beep=Integer.parseInt(cursor.getString(cursor.getColumnIndex("beep")));
			
	
		}
		cursor.close();
		
		return beep;
	}
	
}
