package it.taldetia.ntouchn;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * L'applicazione: tiene il Context e il database per Controllo e DataBaseManager.
 */
public class Applicazione extends Application {

	private static Applicazione app;
	private SQLiteOpenHelper dataBase;

	@Override
	public void onCreate() {
		super.onCreate();

		app=this;
		dataBase=new DataBaseManager.Helper(this);
	}

	public static Context getContext() {

		return app;
	}

	public static SQLiteOpenHelper getDataBase() {

		return app.dataBase;
	}
}
