/*
 * Holds the same SM_ and SD_ fields as HotModel plus met, as a mutable bean. Its getters and
 * setters store and return values without validation or conversion, and no field depends on
 * another.
 */
package com.evtemex.aipai.model;

/**
 * 
 * 附近的派对model，
 * SM_AGE:年龄、SM_HIMGSQ:序列、SM_AUTHLEVEL:认证信息、SM_NAME:用户名称，
 * SD_ADDDATE:添加时间、SD_AREA:地点、SD_ID:派对id，
 * SD_MEMEBERID:发布者id，SD_IMGPATH:图片索引名称,
 * SD_LAT:纬度，SD_LON:经度，SD_PAYMONEY:支付，SD_PAYWAY:支付方式，
 * SD_PCOUNTMAX:最大人数，SD_PCOUNTMIN:最小人数，SD_STATE:状态，
 * SD_TIME:活动时间，SD_TITLE:标题，SM_GENDER:性别，met:距离
 */
public class NearbyModel {
	private int SM_AGE;
	private int SM_HIMGSQ;
	private int SM_AUTHLEVEL;
	private String SM_NAME;
	private int SM_GENDER;
	private String SM_ID;
	/**
	 * met is a plain double with no unit or range enforced. It starts at 0, so an unset value
	 * cannot be told apart from one that is exactly zero.
	 */
	private double met;
	private String SD_ID;
	private String SD_TITLE;
	private String SD_AREA;
	/**
	 * Coordinates are doubles, so filling them from PartModel's BigDecimal values needs
	 * doubleValue(), which can round away digits beyond double precision.
	 */
	private double SD_LON;
	private double SD_LAT;
	private int SD_PCOUNTMIN;
	private int SD_PCOUNTMAX;
	private String SD_PAYMONEY;
	private int SD_PAYWAY;
	private String SD_TIME;
	private String SD_ADDDATE;
	private String SD_MEMEBERID;
	private int SD_STATE;
	private String SD_IMGPATH;
	/**
	 * timespan is boxed and starts as null, unlike the primitive fields, which start at 0.
	 * Assigning getTimespan() to a long before setTimespan has run throws NullPointerException.
	 */
	private Long timespan;

	/**
	 * Bean introspection derives the property name SM_AGE from getSM_AGE, because a name whose
	 * first two letters are upper case is left as is. Renaming these accessors changes the
	 * property names such tools see.
	 */
	public int getSM_AGE() {
		return SM_AGE;
	}

	/**
	 * The this. qualifier makes the target the field, so the assignment still works if the
	 * parameter is ever renamed to match the field exactly.
	 */
	public void setSM_AGE(int sM_AGE) {
		this.SM_AGE = sM_AGE;
	}

	public int getSM_HIMGSQ() {
		return SM_HIMGSQ;
	}

	public void setSM_HIMGSQ(int sM_HIMGSQ) {
		this.SM_HIMGSQ = sM_HIMGSQ;
	}

	public int getSM_AUTHLEVEL() {
		return SM_AUTHLEVEL;
	}

	public void setSM_AUTHLEVEL(int sM_AUTHLEVEL) {
		this.SM_AUTHLEVEL = sM_AUTHLEVEL;
	}

	public String getSM_NAME() {
		return SM_NAME;
	}

	public void setSM_NAME(String sM_NAME) {
		this.SM_NAME = sM_NAME;
	}

	public int getSM_GENDER() {
		return SM_GENDER;
	}

	public void setSM_GENDER(int sM_GENDER) {
		this.SM_GENDER = sM_GENDER;
	}

	public String getSM_ID() {
		return SM_ID;
	}

	public void setSM_ID(String sM_ID) {
		this.SM_ID = sM_ID;
	}

	public double getMet() {
		return met;
	}

	public void setMet(double met) {
		this.met = met;
	}

	public String getSD_ID() {
		return SD_ID;
	}

	public void setSD_ID(String sD_ID) {
		this.SD_ID = sD_ID;
	}

	public String getSD_TITLE() {
		return SD_TITLE;
	}

	public void setSD_TITLE(String sD_TITLE) {
		this.SD_TITLE = sD_TITLE;
	}

	public String getSD_AREA() {
		return SD_AREA;
	}

	public void setSD_AREA(String sD_AREA) {
		this.SD_AREA = sD_AREA;
	}

	public double getSD_LON() {
		return SD_LON;
	}

	public void setSD_LON(double sD_LON) {
		this.SD_LON = sD_LON;
	}

	public double getSD_LAT() {
		return SD_LAT;
	}

	public void setSD_LAT(double sD_LAT) {
		this.SD_LAT = sD_LAT;
	}

	public int getSD_PCOUNTMIN() {
		return SD_PCOUNTMIN;
	}

	public void setSD_PCOUNTMIN(int sD_PCOUNTMIN) {
		this.SD_PCOUNTMIN = sD_PCOUNTMIN;
	}

	public int getSD_PCOUNTMAX() {
		return SD_PCOUNTMAX;
	}

	public void setSD_PCOUNTMAX(int sD_PCOUNTMAX) {
		this.SD_PCOUNTMAX = sD_PCOUNTMAX;
	}

	public String getSD_PAYMONEY() {
		return SD_PAYMONEY;
	}

	public void setSD_PAYMONEY(String sD_PAYMONEY) {
		this.SD_PAYMONEY = sD_PAYMONEY;
	}

	public int getSD_PAYWAY() {
		return SD_PAYWAY;
	}

	public void setSD_PAYWAY(int sD_PAYWAY) {
		this.SD_PAYWAY = sD_PAYWAY;
	}

	public String getSD_TIME() {
		return SD_TIME;
	}

	public void setSD_TIME(String sD_TIME) {
		this.SD_TIME = sD_TIME;
	}

	public String getSD_ADDDATE() {
		return SD_ADDDATE;
	}

	public void setSD_ADDDATE(String sD_ADDDATE) {
		this.SD_ADDDATE = sD_ADDDATE;
	}

	public String getSD_MEMEBERID() {
		return SD_MEMEBERID;
	}

	public void setSD_MEMEBERID(String sD_MEMEBERID) {
		this.SD_MEMEBERID = sD_MEMEBERID;
	}

	public int getSD_STATE() {
		return SD_STATE;
	}

	public void setSD_STATE(int sD_STATE) {
		this.SD_STATE = sD_STATE;
	}

	public String getSD_IMGPATH() {
		return SD_IMGPATH;
	}

	public void setSD_IMGPATH(String sD_IMGPATH) {
		this.SD_IMGPATH = sD_IMGPATH;
	}

	public Long getTimespan() {
		return timespan;
	}

	public void setTimespan(Long timespan) {
		this.timespan = timespan;
	}
	

}
