/*
 * Gives the app one shared way into its SQLite database. Each call gets the writable database from
 * the helper that Applicazione builds at startup, then passes the table, values and where clause
 * straight to SQLiteDatabase. The nested helper creates the impostazioni table the first time the
 * database file is opened, at schema version 1.
 */
package it.taldetia.ntouchn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Accesso al database SQLite dell'app, che contiene la tabella impostazioni.
 */
public class DataBaseManager {

	private static final DataBaseManager dataBaseManager=new DataBaseManager();

	public static DataBaseManager instance() {

		return dataBaseManager;
	}

	// Il database è quello dell'applicazione in esecuzione
	private SQLiteDatabase db() {

		// Needs Applicazione.onCreate to have run first. SQLiteOpenHelper opens the database on
		// the first call and hands back the same open database on later calls.
		return Applicazione.getDataBase().getWritableDatabase();
	}

	public long insert(String tabella, ContentValues values) {

		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		return db().insert(tabella, null, values);
	}

	public int update(String tabella, ContentValues values, String where) {

		// The where clause is used as written, with no bound arguments. A null where changes every
		// row. Returns the number of rows changed.
		return db().update(tabella, values, where, null);
	}

	public Cursor select(String sql) {

		return db().rawQuery(sql, null);
	}

	/**
	 * Crea la tabella impostazioni alla prima apertura del database.
	 */
	static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, "ntouchn.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL("CREATE TABLE impostazioni (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "sensore INTEGER, beep INTEGER, codice INTEGER, sveglia INTEGER, note TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
