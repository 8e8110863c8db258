/*
 * Holds an SC_ message record with SM_ member fields as a mutable bean, field for field the same
 * as PartMessageModel, so values copy across through matching getters and setters.
 */
package com.evtemex.aipai.model;

/**
 * 
 * 新聚会消息动态model，SC_DATE:时间，SC_CONT:声明内容，SC_TYPE:声明类型，
 * SM_ID:声明用户id，SM_HIMGSQ:声明用户头像，SM_NAME:声明用户名称
 *
 */
public class PartyMessageModel {
	private String SM_ID;
	private String SM_HIMGSQ;
	private String SM_NAME;
	private String SC_DATE;
	private String SC_CONT;
	/**
	 * SC_TYPE reads 0 until set, and no allowed values are checked. SM_HIMGSQ is a String here,
	 * not an int as in PartyImageModel.
	 */
	private int SC_TYPE;
	
	
	public String getSM_ID() {
		return SM_ID;
	}
	public void setSM_ID(String sM_ID) {
		SM_ID = sM_ID;
	}
	public String getSM_HIMGSQ() {
		return SM_HIMGSQ;
	}
	public void setSM_HIMGSQ(String sM_HIMGSQ) {
		SM_HIMGSQ = sM_HIMGSQ;
	}
	public String getSM_NAME() {
		return SM_NAME;
	}
	public void setSM_NAME(String sM_NAME) {
		SM_NAME = sM_NAME;
	}
	public String getSC_DATE() {
		return SC_DATE;
	}
	public void setSC_DATE(String sC_DATE) {
		SC_DATE = sC_DATE;
	}
	public String getSC_CONT() {
		return SC_CONT;
	}
	public void setSC_CONT(String sC_CONT) {
		SC_CONT = sC_CONT;
	}
	public int getSC_TYPE() {
		return SC_TYPE;
	}
	public void setSC_TYPE(int sC_TYPE) {
		SC_TYPE = sC_TYPE;
	}
	
	
}
