package com.evtemex.aipai.util;

import android.graphics.Bitmap;

import com.evtemex.aipai.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for universal-image-loader: member avatars, party pictures and gift icons.
 */
public class GlobalImageOptionSet {

	private static DisplayImageOptions.Builder builder(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** Member avatars. */
	public static DisplayImageOptions getHeadImage() {
		return builder(R.drawable.no_head).build();
	}

	/** Member avatars drawn with rounded corners of the given radius in pixels. */
	public static DisplayImageOptions getHeadImg(int cornerRadius) {
		return builder(R.drawable.no_head).displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
	}

	/** Party pictures in lists and on the party screen. */
	public static DisplayImageOptions getHomeImageBG() {
		return builder(R.drawable.no_image).build();
	}

	/** Gift icons: PNGs, so kept with their transparency (ARGB_8888). */
	public static DisplayImageOptions getPartyGift() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}
}
