/*
 * Holds one party's SD_ fields and a member's SM_ fields as a mutable bean whose getters and
 * setters store and return values unchanged. Unlike HotModel and NearbyModel, it keeps coordinates
 * as BigDecimal and has no SD_MEMEBERID, timespan or met field.
 */
package com.evtemex.aipai.model;

import java.math.BigDecimal;

/**
 * 
 * 派对信息
 * 
 */
public class PartModel {
	private String SM_ID;
	private int SM_HIMGSQ;
	private int SM_AGE;
	private int SM_GENDER;
	private String SM_NAME;
	private int SM_AUTHLEVEL;
	private String SD_ID;
	private String SD_TITLE;
	private String SD_AREA;
	/**
	 * SD_LON and SD_LAT start as null, unlike the int fields, so callers must check for null
	 * before calling doubleValue() or compareTo on them. Because BigDecimal is immutable, the
	 * returned reference cannot be used to change the stored value.
	 */
	private BigDecimal SD_LON;
	private BigDecimal SD_LAT;
	/**
	 * Nothing keeps SD_PCOUNTMIN at or below SD_PCOUNTMAX, or requires either to be positive.
	 */
	private int SD_PCOUNTMIN;
	private int SD_PCOUNTMAX;
	/**
	 * SD_PAYMONEY is text while SD_PAYWAY is an int, and SD_TIME and SD_ADDDATE are strings with
	 * no date format enforced.
	 */
	private String SD_PAYMONEY;
	private int SD_PAYWAY;
	private String SD_TIME;
	private String SD_ADDDATE;
	private int SD_STATE;
	private String SD_IMGPATH;

	public String getSD_ID() {
		return SD_ID;
	}

	/**
	 * The parameter differs from the field only in case, so the unqualified assignment writes the
	 * field. Naming the parameter SD_ID would make it assign to itself.
	 */
	public void setSD_ID(String sD_ID) {
		SD_ID = sD_ID;
	}

	public String getSD_TITLE() {
		return SD_TITLE;
	}

	public void setSD_TITLE(String sD_TITLE) {
		SD_TITLE = sD_TITLE;
	}

	public String getSD_AREA() {
		return SD_AREA;
	}

	public void setSD_AREA(String sD_AREA) {
		SD_AREA = sD_AREA;
	}

	public BigDecimal getSD_LON() {
		return SD_LON;
	}

	public void setSD_LON(BigDecimal sD_LON) {
		SD_LON = sD_LON;
	}

	public BigDecimal getSD_LAT() {
		return SD_LAT;
	}

	public void setSD_LAT(BigDecimal sD_LAT) {
		SD_LAT = sD_LAT;
	}

	public int getSD_PCOUNTMIN() {
		return SD_PCOUNTMIN;
	}

	public void setSD_PCOUNTMIN(int sD_PCOUNTMIN) {
		SD_PCOUNTMIN = sD_PCOUNTMIN;
	}

	public int getSD_PCOUNTMAX() {
		return SD_PCOUNTMAX;
	}

	public void setSD_PCOUNTMAX(int sD_PCOUNTMAX) {
		SD_PCOUNTMAX = sD_PCOUNTMAX;
	}

	public String getSD_PAYMONEY() {
		return SD_PAYMONEY;
	}

	public void setSD_PAYMONEY(String sD_PAYMONEY) {
		SD_PAYMONEY = sD_PAYMONEY;
	}

	public int getSD_PAYWAY() {
		return SD_PAYWAY;
	}

	public void setSD_PAYWAY(int sD_PAYWAY) {
		SD_PAYWAY = sD_PAYWAY;
	}

	public String getSD_TIME() {
		return SD_TIME;
	}

	public void setSD_TIME(String sD_TIME) {
		SD_TIME = sD_TIME;
	}

	public String getSD_ADDDATE() {
		return SD_ADDDATE;
	}

	public void setSD_ADDDATE(String sD_ADDDATE) {
		SD_ADDDATE = sD_ADDDATE;
	}

	public int getSD_STATE() {
		return SD_STATE;
	}

	public void setSD_STATE(int sD_STATE) {
		SD_STATE = sD_STATE;
	}

	public String getSD_IMGPATH() {
		return SD_IMGPATH;
	}

	public void setSD_IMGPATH(String sD_IMGPATH) {
		SD_IMGPATH = sD_IMGPATH;
	}

	public String getSM_ID() {
		return SM_ID;
	}

	public void setSM_ID(String sM_ID) {
		SM_ID = sM_ID;
	}

	public int getSM_HIMGSQ() {
		return SM_HIMGSQ;
	}

	public void setSM_HIMGSQ(int sM_HIMGSQ) {
		SM_HIMGSQ = sM_HIMGSQ;
	}

	public int getSM_AGE() {
		return SM_AGE;
	}

	public void setSM_AGE(int sM_AGE) {
		SM_AGE = sM_AGE;
	}

	public int getSM_GENDER() {
		return SM_GENDER;
	}

	public void setSM_GENDER(int sM_GENDER) {
		SM_GENDER = sM_GENDER;
	}

	public String getSM_NAME() {
		return SM_NAME;
	}

	public void setSM_NAME(String sM_NAME) {
		SM_NAME = sM_NAME;
	}

	public int getSM_AUTHLEVEL() {
		return SM_AUTHLEVEL;
	}

	public void setSM_AUTHLEVEL(int sM_AUTHLEVEL) {
		SM_AUTHLEVEL = sM_AUTHLEVEL;
	}

}
