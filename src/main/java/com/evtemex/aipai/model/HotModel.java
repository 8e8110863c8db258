/*
 * Holds one party listing with its member fields as a mutable bean: the SM_ fields hold the member
 * and the SD_ fields hold the party. Each field is read and written only through its getter and
 * setter, with no validation, no derived values and no state shared between fields. The field set
 * matches NearbyModel's, except that NearbyModel adds met.
 */
package com.evtemex.aipai.model;

/**
 * 热门的派对
 */
public class HotModel {	
	/**
	 * SM_AGE : 年龄
	 * SM_AUTHLEVEL : 认证等级
	 * SM_GENDER : 性别
	 * SM_HIMGSQ : 头像
	 * SM_ID : 用户id
	 * SM_NAME : 用户名称
	 * SD_ID : SD_ID：派对id
	 * SD_TITLE : SD_TITLE：派对标题 
	 * SD_AREA : SD_AREA：地点名称
	 * SD_LON : SD_LON：经度
	 * SD_LAT : SD_LAT：纬度
	 * SD_PCOUNTMIN : SD_PCOUNTMIN：可参与人最少
	 * SD_PCOUNTMAX : SD_PCOUNTMAX：可参与人最多
	 * SD_PAYMONEY : SD_PAYMONEY：支出费用
	 * SD_PAYWAY : SD_PAYWAY：支付方式
	 * SD_TIME : SD_TIME：活动时间
	 * SD_ADDDATE : SD_ADDDATE：发布时间
	 * SD_MEMEBERID : SD_MEMEBERID：发布者id
	 * SD_STATE : SD_STATE：当前状态
	 * SD_IMGPATH : SD_IMGPATH：图片地址
	 */
	private int SM_AGE;
	  private int SM_HIMGSQ;
	  private int SM_AUTHLEVEL;
	  private String SM_NAME;
	  private int SM_GENDER;
	  private String SM_ID;
	  private String SD_ID;
	  private String SD_TITLE;
	  private String SD_AREA;
	  /**
	   * SD_LON and SD_LAT are doubles here, while PartModel keeps the same coordinates as
	   * BigDecimal, so moving values between the two types needs a conversion.
	   */
	  private double SD_LON;
	  private double SD_LAT;
	  private int SD_PCOUNTMIN;
	  private int SD_PCOUNTMAX;
	  /**
	   * SD_PAYMONEY is kept as text rather than a number, so any arithmetic on it means parsing it
	   * first. SD_TIME and SD_ADDDATE are also plain strings with no format enforced.
	   */
	  private String SD_PAYMONEY;
	  private int SD_PAYWAY;
	  private String SD_TIME;
	  private String SD_ADDDATE;
	  private String SD_MEMEBERID;
	  private int SD_STATE;
	  private String SD_IMGPATH;
	 /**
	  * timespan is the only boxed field, so it starts as null while the int and double fields
	  * start at 0. Unboxing getTimespan() into a long before setTimespan has run throws
	  * NullPointerException.
	  */
	 private Long timespan;
	 
	 
	public int getSM_AGE() {
		return SM_AGE;
	}

	/**
	 * The parameter differs from the field only in case, so the unqualified assignment writes the
	 * field. Renaming the parameter to SM_AGE would turn this and the matching setters into
	 * self-assignments.
	 */
	public void setSM_AGE(int sM_AGE) {
		SM_AGE = sM_AGE;
	}

	public int getSM_HIMGSQ() {
		return SM_HIMGSQ;
	}

	public void setSM_HIMGSQ(int sM_HIMGSQ) {
		SM_HIMGSQ = sM_HIMGSQ;
	}

	public int getSM_AUTHLEVEL() {
		return SM_AUTHLEVEL;
	}

	public void setSM_AUTHLEVEL(int sM_AUTHLEVEL) {
		SM_AUTHLEVEL = sM_AUTHLEVEL;
	}

	public String getSM_NAME() {
		return SM_NAME;
	}

	public void setSM_NAME(String sM_NAME) {
		SM_NAME = sM_NAME;
	}

	public int getSM_GENDER() {
		return SM_GENDER;
	}

	public void setSM_GENDER(int sM_GENDER) {
		SM_GENDER = sM_GENDER;
	}

	public String getSM_ID() {
		return SM_ID;
	}

	public void setSM_ID(String sM_ID) {
		SM_ID = sM_ID;
	}

	public String getSD_ID() {
		return SD_ID;
	}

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

	public double getSD_LON() {
		return SD_LON;
	}

	public void setSD_LON(double sD_LON) {
		SD_LON = sD_LON;
	}

	public double getSD_LAT() {
		return SD_LAT;
	}

	public void setSD_LAT(double sD_LAT) {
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

	public String getSD_MEMEBERID() {
		return SD_MEMEBERID;
	}

	public void setSD_MEMEBERID(String sD_MEMEBERID) {
		SD_MEMEBERID = sD_MEMEBERID;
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

	public Long getTimespan() {
		return timespan;
	}

	public void setTimespan(Long timespan) {
		this.timespan = timespan;
	}
	 
}
