/*
 * Holds one row of the comments table as filled by CommentDao.readComment: the row id, the comment
 * text, volume and degrees kept as strings, and a date.
 */
package com.ixrania.alcotester2.comments;

public class Comment {
	private long id;
	private String comment;
	private String volume;
	private String degrees;
	private Long date;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getDegrees() {
		return degrees;
	}
	public void setDegrees(String degrees) {
		this.degrees = degrees;
	}
	public void setDate(Long date) {
		this.date = date;
	}
	
	
	/**
	 * String conversion yields just the comment text.
	 */
	@Override
	public String toString() {
		return comment;
	}
}
