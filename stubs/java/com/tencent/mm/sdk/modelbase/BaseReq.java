// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: only the members the app calls.
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat. */
public abstract class BaseReq {
}
