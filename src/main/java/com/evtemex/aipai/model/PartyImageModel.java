/*
 * Holds one member entry, its SM_ fields plus SE_DATE, as a mutable bean whose accessors store and
 * return values unchanged.
 */
package com.evtemex.aipai.model;

/**
 * 
 * 新聚会派对图片model,用户照片
 * SM_HIMGSQ:序列，SM_ID:用户id，SM_NAME:用户名称，
 * SE_DATE:加入时间
 *
 */
public class PartyImageModel {
	private String SM_ID;
	/**
	 * SM_HIMGSQ is an int that reads 0 until it is set.
	 */
	private int SM_HIMGSQ;
	private String SM_NAME;
	private String SE_DATE;
	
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
	public String getSM_NAME() {
		return SM_NAME;
	}
	public void setSM_NAME(String sM_NAME) {
		SM_NAME = sM_NAME;
	}
	public String getSE_DATE() {
		return SE_DATE;
	}
	public void setSE_DATE(String sE_DATE) {
		SE_DATE = sE_DATE;
	}
	
	
}
