// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: only the members the app calls.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes the app's IWXAPI. WeChat Pay here takes no money: a pay request comes straight back to the
 * app's wxapi.WXPayEntryActivity, whose handleIntent answers it as cancelled (errCode -2). Only
 * test code, building a response itself, can report a payment as made.
 */
public class WXAPIFactory {

	private static final String EXTRA_COMMAND = "wxapi_command_type";
	private static final int ERR_USER_CANCEL = -2;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			/** The stand-in WeChat accepts every app. */
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_COMMAND, PayResp.TYPE);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.getIntExtra(EXTRA_COMMAND, 0) != PayResp.TYPE) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = ERR_USER_CANCEL;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
