// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: only the members the app calls.
package com.umeng.socialize;

import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Told how an authorization ended; action is 0 for an authorization. */
public interface UMAuthListener {

	void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

	void onError(SHARE_MEDIA platform, int action, Throwable t);

	void onCancel(SHARE_MEDIA platform, int action);
}
