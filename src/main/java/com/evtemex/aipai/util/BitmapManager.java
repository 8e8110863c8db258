package com.evtemex.aipai.util;

import android.widget.ImageView;

import com.evtemex.aipai.app.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads online images into views through universal-image-loader. Every address goes through
 * App.toServer first, so the aipai.server setting applies to images too.
 */
public class BitmapManager {

	/** Party pictures and list images. */
	public static void showHomeListImage(DisplayImageOptions options, ImageView imageView, String url) {
		display(options, imageView, url);
	}

	/** Member avatars. */
	public static void showOnlineHeadImageView(DisplayImageOptions options, ImageView imageView, String url) {
		display(options, imageView, url);
	}

	/** Gift icons. */
	public static void showPartyGiftImage(DisplayImageOptions options, ImageView imageView, String url) {
		display(options, imageView, url);
	}

	private static void display(DisplayImageOptions options, ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(App.toServer(url), imageView, options);
	}
}
