/*
 * Creates and versions magazine.db, a database file separate from the comments one, and defines
 * the table and column names MagazineDao queries with.
 */
package com.ixrania.alcotester2.magazine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MagazineDbHelper extends SQLiteOpenHelper {
  public static final String TABLE_MAGAZINE = "magazine";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_NAME = "name";
  public static final String COLUMN_VOLUME = "volume";
  public static final String COLUMN_DEGREES = "degrees";
  public static final String COLUMN_DATEON = "dateon";
  public static final String COLUMN_DATEOFF = "dateoff";
  public static final String COLUMN_MONEY = "money";
  public static final String COLUMN_STOMACH = "stomach";
  public static final String COLUMN_ALFA = "alfa";
  public static final String COLUMN_BETA = "beta";

  private static final String DATABASE_NAME = "magazine.db";
  /**
   * A higher value triggers onUpgrade, which discards the whole table and its data before
   * recreating it.
   */
  private static final int DATABASE_VERSION = 1;

  private static final String DATABASE_CREATE = "create table "
      + TABLE_MAGAZINE + "(" + COLUMN_ID
      + " integer primary key autoincrement, " 
      + COLUMN_NAME + " text not null, " 
      + COLUMN_VOLUME + " text not null, " 
      + COLUMN_DEGREES + " text not null, "
	  + COLUMN_DATEON + " long, "
	  + COLUMN_DATEOFF + " long, "
	  + COLUMN_MONEY + " long, "
	  + COLUMN_STOMACH + " int, "
	  + COLUMN_ALFA + " text not null, "
	  + COLUMN_BETA + " text not null"
      + ");";

  public MagazineDbHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }

  /**
   * Runs once, when the file is first created. The five text columns are not null, while dateon,
   * dateoff, money and stomach accept null.
   */
  @Override
  public void onCreate(SQLiteDatabase database) {
	    database.execSQL(DATABASE_CREATE);
  }

  /**
   * Logs a warning, drops the magazine table and rebuilds it through onCreate, so every stored row
   * is lost.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MagazineDbHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    db.execSQL("DROP TABLE IF EXISTS magazine");
    onCreate(db);
  }

}
