/*
 * Reads and writes rows of the magazine table through the database MagazineDbHelper opens, and
 * open must be called before any other method. listMagazines is the single read path and always
 * sorts by dateoff ascending. deleteMagazine and updateMagazine turn a list position into a row id
 * by indexing that listing. The getNames family builds arrays in the reverse order, latest dateoff
 * first, with one extra padding slot at the end.
 */
package com.ixrania.alcotester2.magazine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MagazineDao {

	private SQLiteDatabase database;
	private MagazineDbHelper helper;
	/**
	 * Projection order fixes the indexes 0 to 9 used by readMagazine.
	 */
	private String[] columns = { MagazineDbHelper.COLUMN_ID, MagazineDbHelper.COLUMN_NAME, 
			MagazineDbHelper.COLUMN_VOLUME, MagazineDbHelper.COLUMN_DEGREES, MagazineDbHelper.COLUMN_DATEON,
			MagazineDbHelper.COLUMN_DATEOFF, MagazineDbHelper.COLUMN_MONEY, MagazineDbHelper.COLUMN_STOMACH,
			MagazineDbHelper.COLUMN_ALFA, MagazineDbHelper.COLUMN_BETA};

	public MagazineDao(Context context) {
		helper = new MagazineDbHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Builds length + 1 slots from the listing back to front and pads the last with an empty
	 * string. With length 2, slot 0 is list index 1, slot 1 is index 0 and slot 2 is "". Each pass
	 * re-queries the table, and a length above the row count throws IndexOutOfBoundsException.
	 */
	public String[] getNames(int length) {
		String[] retval = new String[length + 1];
		for(int i = 0; i < length; i++) {
			retval[i] = this.listMagazines().get(length - i - 1).getName();
		}
		retval[length] = "";
		return retval;
	}
	
	public String[] getVolumes(int length) {
		String[] retval = new String[length + 1];
		for(int i = 0; i < length; i++) {
			retval[i] = this.listMagazines().get(length - i - 1).getVolume();
		}
		retval[length] = "";
		return retval;
	}
	
	/**
	 * Here the padding slot is the string "0" rather than empty text.
	 */
	public String[] getDegreesList(int length) {
		String[] retval = new String[length + 1];
		for(int i = 0; i < length; i++) {
			retval[i] = this.listMagazines().get(length - i - 1).getDegrees();
		}
		retval[length] = "0";
		return retval;
	}
	
	/**
	 * Here the padding slot is a zero Long.
	 */
	public Long[] getDateOffs(int length) {
		Long[] retval = new Long[length + 1];
		for(int i = 0; i < length; i++) {
			retval[i] = this.listMagazines().get(length - i - 1).getDateOff();
		}
		retval[length] = (long) 0;
		return retval;
	}

	/**
	 * The row is read back by its generated id, so the returned Magazine carries it. The not-null
	 * text columns reject a null name, volume, degrees, alfa or beta.
	 */
	public Magazine insert(String name, String volume, String degrees, Long dateon,
			Long dateoff, Long money, int stomach, String alfa, String beta) {
		ContentValues values = new ContentValues();
		values.put(MagazineDbHelper.COLUMN_NAME, name);
		values.put(MagazineDbHelper.COLUMN_VOLUME, volume);
		values.put(MagazineDbHelper.COLUMN_DEGREES, degrees);
		values.put(MagazineDbHelper.COLUMN_DATEON, dateon);
		values.put(MagazineDbHelper.COLUMN_DATEOFF, dateoff);
		values.put(MagazineDbHelper.COLUMN_MONEY, money);
		values.put(MagazineDbHelper.COLUMN_STOMACH, stomach);
		values.put(MagazineDbHelper.COLUMN_ALFA, alfa);
		values.put(MagazineDbHelper.COLUMN_BETA, beta);
		long insertId = database.insert(MagazineDbHelper.TABLE_MAGAZINE, null,
				values);
		Cursor cursor = database.query(MagazineDbHelper.TABLE_MAGAZINE,
				columns, MagazineDbHelper.COLUMN_ID + " = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		Magazine newMagazine = readMagazine(cursor);
		cursor.close();
		return newMagazine;
	}

	/**
	 * position counts in the ascending dateoff order of listMagazines, the opposite of the arrays
	 * built by getNames and its siblings.
	 */
	public void deleteMagazine(int position) {
		long id = this.listMagazines().get(position).getId();
		System.out.println("Comment deleted with id: " + id);
		database.delete(MagazineDbHelper.TABLE_MAGAZINE, MagazineDbHelper.COLUMN_ID
				+ " = " + id, null);
	}

	/**
	 * Overwrites all nine data columns of the row, which is found the same way as in
	 * deleteMagazine.
	 */
	public void updateMagazine(int position, String name, String volume, String degrees,
			Long dateon, Long dateoff, Long money, int stomach, String alfa, String beta) {
		long id = this.listMagazines().get(position).getId();
		ContentValues values = new ContentValues();
		values.put(MagazineDbHelper.COLUMN_NAME, name);
		values.put(MagazineDbHelper.COLUMN_VOLUME, volume);
		values.put(MagazineDbHelper.COLUMN_DEGREES, degrees);
		values.put(MagazineDbHelper.COLUMN_DATEON, dateon);
		values.put(MagazineDbHelper.COLUMN_DATEOFF, dateoff);
		values.put(MagazineDbHelper.COLUMN_MONEY, money);
		values.put(MagazineDbHelper.COLUMN_STOMACH, stomach);
		values.put(MagazineDbHelper.COLUMN_ALFA, alfa);
		values.put(MagazineDbHelper.COLUMN_BETA, beta);
		database.update(MagazineDbHelper.TABLE_MAGAZINE, values, MagazineDbHelper.COLUMN_ID
				+ " = " + id, null);
	}
	
	/**
	 * Passing a null where clause removes every row.
	 */
	public void deleteAll() {
		database.delete(MagazineDbHelper.TABLE_MAGAZINE, null, null);
	}

	/**
	 * The raw ArrayList is returned as List<Magazine>; it holds only Magazine objects because
	 * readMagazine is the sole source of its elements.
	 */
	public List<Magazine> listMagazines() {
		List magazines = new ArrayList();
		Cursor cursor = database.query(MagazineDbHelper.TABLE_MAGAZINE,
        		columns, null, null, null, null, MagazineDbHelper.COLUMN_DATEOFF);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Magazine magazine = readMagazine(cursor);
			magazines.add(magazine);
			cursor.moveToNext();
		}
		cursor.close();
		return magazines;
	}

	private Magazine readMagazine(Cursor cursor) {
		Magazine magazine = new Magazine();
		magazine.setId(cursor.getLong(0));
		magazine.setName(cursor.getString(1));
		magazine.setVolume(cursor.getString(2));
		magazine.setDegrees(cursor.getString(3));
		magazine.setDateOn(cursor.getLong(4));
		magazine.setDateOff(cursor.getLong(5));
		magazine.setMoney(cursor.getLong(6));
		magazine.setStomach(cursor.getInt(7));
		magazine.setAlfa(cursor.getString(8));
		magazine.setBeta(cursor.getString(9));
		return magazine;
	}
}
