package com.evtemex.aipai.model.eventbus;

/**
 * Posted after a login: a type code (0 for the phone and WeChat logins) and whether the user is
 * now logged in.
 */
public class LoginEventBus {
	private int type;
	private boolean isLogin;

	public LoginEventBus(int type, boolean isLogin) {
		this.type = type;
		this.isLogin = isLogin;
	}

	public int getType() {
		return type;
	}

	public boolean getIsLogin() {
		return isLogin;
	}
}
