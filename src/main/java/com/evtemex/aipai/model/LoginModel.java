/*
 * Carries a member's profile values as a serializable bean. Every field is a String, including
 * numeric-looking ones such as SM_AGE and SM_SCORE, and the accessors pass values through
 * unchanged.
 */
package com.evtemex.aipai.model;

import java.io.Serializable;

/**
 * 
 * 登录model，SM_MOENYB:代金券
 * SM_AUTHLEVEL:是否认证，SM_MOBILE:手机号码，SM_NAME:用户名称，
 * SM_ID:登录用户Id
 *
 */
public class LoginModel implements Serializable {
	/**
	 * The fixed serialVersionUID keeps data serialized by an earlier form of this class readable
	 * after fields are added or removed. An added field reads as null in objects restored from
	 * such data.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * SM_AGE, SM_HIMGSQ, SM_AUTHLEVEL and SM_GENDER are Strings here but ints in HotModel and
	 * NearbyModel, so copying between these models needs parsing or formatting.
	 */
	private String SM_AGE;
	private String SM_HIMGSQ;
	private String SM_MOENYB;
	private String SM_AUTHLEVEL;
	private String SM_MOBILE;
	private String SM_NAME;
	private String SM_ID;
	private String SM_KEY;
	private String SM_GENDER;
	private String SM_SCORE;

	public String getSM_AGE() {
		return SM_AGE;
	}

	public void setSM_AGE(String sM_AGE) {
		this.SM_AGE = sM_AGE;
	}

	public String getSM_HIMGSQ() {
		return SM_HIMGSQ;
	}

	public void setSM_HIMGSQ(String sM_HIMGSQ) {
		this.SM_HIMGSQ = sM_HIMGSQ;
	}

	public String getSM_MOENYB() {
		return SM_MOENYB;
	}

	public void setSM_MOENYB(String sM_MOENYB) {
		this.SM_MOENYB = sM_MOENYB;
	}

	public String getSM_AUTHLEVEL() {
		return SM_AUTHLEVEL;
	}

	public void setSM_AUTHLEVEL(String sM_AUTHLEVEL) {
		this.SM_AUTHLEVEL = sM_AUTHLEVEL;
	}

	public String getSM_MOBILE() {
		return SM_MOBILE;
	}

	public void setSM_MOBILE(String sM_MOBILE) {
		this.SM_MOBILE = sM_MOBILE;
	}

	public String getSM_NAME() {
		return SM_NAME;
	}

	public void setSM_NAME(String sM_NAME) {
		this.SM_NAME = sM_NAME;
	}

	public String getSM_ID() {
		return SM_ID;
	}

	public void setSM_ID(String sM_ID) {
		this.SM_ID = sM_ID;
	}

	public String getSM_KEY() {
		return SM_KEY;
	}

	public void setSM_KEY(String sM_KEY) {
		this.SM_KEY = sM_KEY;
	}

	public String getSM_GENDER() {
		return SM_GENDER;
	}

	public void setSM_GENDER(String sM_GENDER) {
		this.SM_GENDER = sM_GENDER;
	}

	public String getSM_SCORE() {
		return SM_SCORE;
	}

	public void setSM_SCORE(String sM_SCORE) {
		this.SM_SCORE = sM_SCORE;
	}

}
