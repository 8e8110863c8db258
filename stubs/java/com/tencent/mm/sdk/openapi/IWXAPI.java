// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: only the members the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's line to WeChat: made by {@link WXAPIFactory}. */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a request to WeChat; false if it was not sent. */
	boolean sendReq(BaseReq req);

	/** Hands an answer WeChat delivered in the intent to the handler; false if the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
