// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: only the members the app calls.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a {@link PayReq}. */
public class PayResp extends BaseResp {

	/** The response type of a WeChat payment. */
	public static final int TYPE = 5;

	@Override
	public int getType() {
		return TYPE;
	}
}
