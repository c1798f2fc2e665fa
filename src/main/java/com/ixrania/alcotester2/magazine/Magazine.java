/*
 * Holds one row of the magazine table as filled by MagazineDao.readMagazine. Name, volume,
 * degrees, alfa and beta are text, the two dates and money are boxed longs, and stomach is an int.
 */
package com.ixrania.alcotester2.magazine;

public class Magazine {
	private long id;
	private String name;
	private String volume;
	private String degrees;
	/**
	 * These Long fields are set from cursor.getLong, which yields a primitive, so after
	 * readMagazine they are never null.
	 */
	private Long dateOn;
	private Long dateOff;
	private Long money;
	private int stomach;
	private String alfa;
	private String beta;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public Long getDateOn() {
		return dateOn;
	}
	public void setDateOn(Long dateOn) {
		this.dateOn = dateOn;
	}
	public Long getDateOff() {
		return dateOff;
	}
	public void setDateOff(Long dateOff) {
		this.dateOff = dateOff;
	}
	public Long getMoney() {
		return money;
	}
	public void setMoney(Long money) {
		this.money = money;
	}
	public int getStomach() {
		return stomach;
	}
	public void setStomach(int stomach) {
		this.stomach = stomach;
	}
	public String getAlfa() {
		return alfa;
	}
	public void setAlfa(String alfa) {
		this.alfa = alfa;
	}
	public String getBeta() {
		return beta;
	}
	public void setBeta(String beta) {
		this.beta = beta;
	}
	
	/**
	 * String conversion yields only the name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
