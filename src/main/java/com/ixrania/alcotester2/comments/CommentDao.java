/*
 * Reads and writes rows of the comments table through the database that CommentDbHelper opens.
 * open must run before any other method, since every query uses the database field it sets. Every
 * accessor that takes a list position or builds an array first calls listComments with an orderBy
 * code. A position therefore names the intended row only when the caller passes the same code it
 * used to build the list it shows.
 */
package com.ixrania.alcotester2.comments;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CommentDao {

	private SQLiteDatabase database;
	private CommentDbHelper helper;
	/**
	 * Order of this projection fixes the column indexes 0 to 4 that readComment reads, so keep
	 * both in step.
	 */
	private String[] columns = { CommentDbHelper.COLUMN_ID, CommentDbHelper.COLUMN_COMMENT, 
			CommentDbHelper.COLUMN_VOLUME, CommentDbHelper.COLUMN_DEGREES, CommentDbHelper.COLUMN_DATE};

	public CommentDao(Context context) {
		helper = new CommentDbHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Each pass calls listComments again, so the table is queried length times; a length above the
	 * row count throws IndexOutOfBoundsException from the list.
	 */
	public String[] getCommentTexts(int length, int orderBy) {
		String[] retval = new String[length];
		for(int i = 0; i < length; i++) {
			retval[i] = ((Comment) this.listComments(orderBy).get(i)).getComment(); 
		}
		return retval;
	}
	
	public String[] getVolumes(int length, int orderBy) {
		String[] retval = new String[length];
		for(int i = 0; i < length; i++) {
			retval[i] = ((Comment) this.listComments(orderBy).get(i)).getVolume();
		}
		return retval;
	}
	
	public String[] getDegreesList(int length, int orderBy) {
		String[] retval = new String[length];
		for(int i = 0; i < length; i++) {
			retval[i] = ((Comment) this.listComments(orderBy).get(i)).getDegrees();
		}
		return retval;
	}
	
	/**
	 * Same values as getCommentTexts but back to front: with length 3, slot 0 takes list index 2
	 * and slot 2 takes index 0. Like the sibling getters, it uses only the first length rows of
	 * the ordering.
	 */
	public String[] getCommentTextsReversed(int length, int orderBy) {
		String[] retval = new String[length];
		for(int i = 0; i < length; i++) {
			retval[i] = ((Comment) this.listComments(orderBy).get(length - i - 1)).getComment(); 
		}
		return retval;
	}
	
	public String[] getVolumesReversed(int length, int orderBy) {
		String[] retval = new String[length];
		for(int i = 0; i < length; i++) {
			retval[i] = ((Comment) this.listComments(orderBy).get(length - i - 1)).getVolume();
		}
		return retval;
	}
	
	public String[] getDegreesListReversed(int length, int orderBy) {
		String[] retval = new String[length];
		for(int i = 0; i < length; i++) {
			retval[i] = ((Comment) this.listComments(orderBy).get(length - i - 1)).getDegrees();
		}
		return retval;
	}

	/**
	 * Degrees arrives as a float while the Comment field is text. After inserting, the new row is
	 * read back by its generated id, so the returned Comment carries that id.
	 */
	public Comment insert(String comment, String volume, float degrees, Long date) {
		ContentValues values = new ContentValues();
		values.put(CommentDbHelper.COLUMN_COMMENT, comment);
		values.put(CommentDbHelper.COLUMN_VOLUME, volume);
		values.put(CommentDbHelper.COLUMN_DEGREES, degrees);
		values.put(CommentDbHelper.COLUMN_DATE, date);
		long insertId = database.insert(CommentDbHelper.TABLE_COMMENTS, null,
				values);
		Cursor cursor = database.query(CommentDbHelper.TABLE_COMMENTS,
				columns, CommentDbHelper.COLUMN_ID + " = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		Comment newComment = readComment(cursor);
		cursor.close();
		return newComment;
	}

	/**
	 * index is resolved against listComments(orderBy) before the row is deleted by its id.
	 */
	public void deleteComment(int index, int orderBy) {
		long id = ((Comment) this.listComments(orderBy).get(index)).getId();
		System.out.println("Comment deleted with id: " + id);
		database.delete(CommentDbHelper.TABLE_COMMENTS, CommentDbHelper.COLUMN_ID
				+ " = " + id, null);
	}

	/**
	 * orderBy 0 sorts by comment text and 1 by degrees; any other value passes no ORDER BY, which
	 * leaves row order to SQLite. Returns an empty list when the table has no rows.
	 */
	public List listComments(int orderBy) {
		List comments = new ArrayList();
		
		Cursor cursor;
		switch(orderBy) {
		case 0:
			cursor = database.query(CommentDbHelper.TABLE_COMMENTS,
	        		columns, null, null, null, null, CommentDbHelper.COLUMN_COMMENT);
			break;
		case 1:
			cursor = database.query(CommentDbHelper.TABLE_COMMENTS,
	        		columns, null, null, null, null, CommentDbHelper.COLUMN_DEGREES);
			break;
		default:
			cursor = database.query(CommentDbHelper.TABLE_COMMENTS,
	        		columns, null, null, null, null, null);
			break;
		} 
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Comment comment = readComment(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	/**
	 * listPosition picks the row the same way as deleteComment does, and all four data columns are
	 * overwritten.
	 */
	public void updateComment(int listPosition, String comment, String volume, 
			float degrees, Long date, int orderBy) {
		long id = ((Comment) this.listComments(orderBy).get(listPosition)).getId();
		ContentValues values = new ContentValues();
		values.put(CommentDbHelper.COLUMN_COMMENT, comment);
		values.put(CommentDbHelper.COLUMN_VOLUME, volume);
		values.put(CommentDbHelper.COLUMN_DEGREES, degrees);
		values.put(CommentDbHelper.COLUMN_DATE, date);
		database.update(CommentDbHelper.TABLE_COMMENTS, values, CommentDbHelper.COLUMN_ID
				+ " = " + id, null);
	}

	private Comment readComment(Cursor cursor) {
		Comment comment = new Comment();
		comment.setId(cursor.getLong(0));
		comment.setComment(cursor.getString(1));
		comment.setVolume(cursor.getString(2));
		comment.setDegrees(cursor.getString(3));
		comment.setDate(cursor.getLong(4));
		return comment;
	}
}
