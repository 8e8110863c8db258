// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: only the members the app calls.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * The screen WeChat would call back into. The stand-in's sign-in answers without WeChat, so
 * nothing calls back here: a plain Activity for the app's WXEntryActivity classes to extend.
 */
public class WXCallbackActivity extends Activity {
}
