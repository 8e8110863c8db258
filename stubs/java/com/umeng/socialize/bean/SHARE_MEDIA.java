// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: only the members the app calls.
package com.umeng.socialize.bean;

/** The platforms one can sign in with; the app uses WeChat only. */
public enum SHARE_MEDIA {
	WEIXIN
}
