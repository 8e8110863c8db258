// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: only the members the app calls.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 done, -1 failed, -2 cancelled by the user. */
public abstract class BaseResp {

	public int errCode;

	/** The kind of request answered (5 for a payment). */
	public abstract int getType();
}
