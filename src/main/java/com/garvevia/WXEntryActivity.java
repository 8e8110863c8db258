/*
 * Empty subclass that inherits the Umeng WeChat callback activity's behaviour unchanged.
 */
package com.garvevia;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	
	
	
	
}
