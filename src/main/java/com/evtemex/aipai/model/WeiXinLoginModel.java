/*
 * Plain serializable bean with one unchecked getter and setter per field, so any value, null
 * included, is kept as given.
 */
package com.evtemex.aipai.model;

import java.io.Serializable;

/**
 * WeChat sign-in result (the OAuth tokens and openid) and whether the current registration is
 * a WeChat one. Stored through ConfigurationVariable.setWeiXinLoginModel.
 */
public class WeiXinLoginModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String access_token;
	private String refresh_token;
	/**
	 * Held as a String, not a number, so any caller needing seconds has to parse it.
	 */
	private String expires_in;
	private String scope;
	private String unionid;
	private String openid;
	/**
	 * False until setIsWeiXinLogin is called.
	 */
	private boolean isWeiXinLogin;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public boolean getIsWeiXinLogin() {
		return isWeiXinLogin;
	}

	public void setIsWeiXinLogin(boolean isWeiXinLogin) {
		this.isWeiXinLogin = isWeiXinLogin;
	}
}
