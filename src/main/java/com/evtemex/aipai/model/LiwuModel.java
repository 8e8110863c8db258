/*
 * Holds one record of SG_ fields plus the isCheck flag as a mutable bean, each field reachable
 * only through its getter and setter.
 */
package com.evtemex.aipai.model;

public class LiwuModel{

	private String SG_ID;
	private String SG_NAME;
	/**
	 * SG_MONEY and SG_DISCOUNT are independent ints; no setter relates one to the other or rejects
	 * negative values.
	 */
	private int SG_MONEY;
	private int SG_DISCOUNT;
	private int SG_LEVEL;
	private String SG_ADDDATE;
	private int SG_EXP;
	private int SG_ORDER;
	/**
	 * isCheck starts false, but as a Boolean it can be set to null, and unboxing getIsCheck() into
	 * a boolean then throws NullPointerException.
	 */
	private Boolean isCheck=false;
	public String getSG_ID() {
		return SG_ID;
	}
	public void setSG_ID(String sG_ID) {
		SG_ID = sG_ID;
	}
	public String getSG_NAME() {
		return SG_NAME;
	}
	public void setSG_NAME(String sG_NAME) {
		SG_NAME = sG_NAME;
	}
	public int getSG_MONEY() {
		return SG_MONEY;
	}
	public void setSG_MONEY(int sG_MONEY) {
		SG_MONEY = sG_MONEY;
	}
	public int getSG_DISCOUNT() {
		return SG_DISCOUNT;
	}
	public void setSG_DISCOUNT(int sG_DISCOUNT) {
		SG_DISCOUNT = sG_DISCOUNT;
	}
	public int getSG_LEVEL() {
		return SG_LEVEL;
	}
	public void setSG_LEVEL(int sG_LEVEL) {
		SG_LEVEL = sG_LEVEL;
	}
	public String getSG_ADDDATE() {
		return SG_ADDDATE;
	}
	public void setSG_ADDDATE(String sG_ADDDATE) {
		SG_ADDDATE = sG_ADDDATE;
	}
	public int getSG_EXP() {
		return SG_EXP;
	}
	public void setSG_EXP(int sG_EXP) {
		SG_EXP = sG_EXP;
	}
	public int getSG_ORDER() {
		return SG_ORDER;
	}
	public void setSG_ORDER(int sG_ORDER) {
		SG_ORDER = sG_ORDER;
	}
	public Boolean getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}
	

}
