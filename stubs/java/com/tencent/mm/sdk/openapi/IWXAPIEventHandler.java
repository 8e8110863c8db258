// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: only the members the app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives what WeChat hands back to the app through {@link IWXAPI#handleIntent}. */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
