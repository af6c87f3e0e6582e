/*
 * Manages the SQLite file mydatabase.db at schema version 1 and creates one table for single push
 * messages and one for news items. GCMIntentService opens it and inserts rows using the
 * column-name constants declared here.
 */
package ralberex.taxomert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public final static String MESSAGETTIME = "message_time";
	public final static String MESSAGETTEXT = "message_text";
	public final static String MESSAGETHEAD = "message_head";
	public final static String MESSAGEID = "message_id";
	private final static String DATABASE_NAME = "mydatabase.db";
	private final static int DATABASE_VERSION = 1;
	public final static String DATABASE_TABLE = "history_message";
	public final static String DATABASE_TABLE2 = "news";
	public final static String DATABASE_TABLE3 = "ordlist";
	public final static String ORDERLIST = "order_list";
	public final static String ORDERFIELD = "order_info";
	private static final String DATABASE_CREATE_SCRIPT = "create table "
			+ DATABASE_TABLE + " (id integer primary key autoincrement, "
			+ MESSAGETTEXT + " text not null," + MESSAGETTIME
			+ " text not null," + MESSAGETHEAD + " text not null," +
			MESSAGEID +
			" integer not null" + ");";
	/**
	 * Unlike history_message, news marks message_id UNIQUE, so SQLite rejects a second row with
	 * the same id.
	 */
	private static final String DATABASE_CREATE_SCRIPT2 = "create table "
			+ DATABASE_TABLE2 + " (id integer primary key autoincrement, "
			+ MESSAGETTEXT + " text not null," + MESSAGETTIME
			+ " text not null," + MESSAGETHEAD + " text not null," +
			MESSAGEID +
			" integer not null UNIQUE" + ");";
	private static final String DATABASE_CREATE_SCRIPT3 = "create table "
			+ DATABASE_TABLE3 + " (id integer primary key autoincrement, "
			+ ORDERLIST + " text not null);";

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file does not exist yet, creating both tables in one pass.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE_SCRIPT);
		db.execSQL(DATABASE_CREATE_SCRIPT2);
	}

	/**
	 * Changes to the scripts above reach existing installs only through this method.
	 * SQLiteOpenHelper calls it only when the requested version is higher than the stored one.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * The lint suppression covers the super constructor that takes a DatabaseErrorHandler, which
	 * needs API 11.
	 */
	@SuppressLint("NewApi")
	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version,
			DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version,
				errorHandler);
	}

}
