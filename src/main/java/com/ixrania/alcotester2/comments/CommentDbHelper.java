/*
 * Creates and versions the SQLite file that holds the comments table, and exposes the table and
 * column names that CommentDao builds its queries from.
 */
package com.ixrania.alcotester2.comments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CommentDbHelper extends SQLiteOpenHelper {
  public static final String TABLE_COMMENTS = "comments";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_COMMENT = "comment";
  public static final String COLUMN_VOLUME = "volume";
  public static final String COLUMN_DEGREES = "degrees";
  public static final String COLUMN_DATE = "date";

  private static final String DATABASE_NAME = "commments.db";
  /**
   * Raising this number makes onUpgrade run on existing installs, which drops the table with all
   * its rows and recreates it empty.
   */
  private static final int DATABASE_VERSION = 1;
  
  //Create database scheme
  private static final String DATABASE_CREATE = "create table "
      + TABLE_COMMENTS + "(" + COLUMN_ID
      + " integer primary key autoincrement, " 
      + COLUMN_COMMENT + " text not null, " 
      + COLUMN_VOLUME + " text not null, " 
      + COLUMN_DEGREES + " float, "
      + COLUMN_DATE + " long"
      + ");";
  
  public CommentDbHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Runs only when the file does not exist yet. Comment and volume are declared not null, so
   * inserting null for either fails, while degrees and date may be null.
   */
  @Override
  public void onCreate(SQLiteDatabase database) {
	    database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(CommentDbHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    db.execSQL("DROP TABLE IF EXISTS comments");
    onCreate(db);
  }

}
