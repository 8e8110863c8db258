package com.evtemex.aipai.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.UUID;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.evtemex.aipai.http.login.LoginHttp;

/**
 * Static helpers for the avatar screens: ids, dp to px, local image and text files, rounded
 * previews and the constellation of a birthday.
 */
public class APO {

	private static final int[] SIGN_START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/** A new unique id, used as a file name. */
	public static String GUID() {
		return UUID.randomUUID().toString();
	}

	public static int DP2PX(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The bitmap scaled to width x height with fully rounded corners. */
	public static Bitmap RoundIMGCorner(Bitmap bitmap, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, width, height);
		float radius = Math.min(width, height) / 2f;
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
		return output;
	}

	/** Saves the bitmap as a JPEG named fileName in the app's image folder on external storage. */
	public static void SaveADVPicture(Bitmap bitmap, String fileName) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), LoginHttp.TEAM_CACHE_IMAGE);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	/** Writes text to the app's private file fileName. */
	public static void StoreTextFileLocally(String fileName, String text, Context context) throws Exception {
		OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), "UTF-8");
		out.write(text);
		out.close();
	}

	/** The constellation (e.g. "白羊座") of a birthday given as yyyy-MM-dd. */
	public static String getConstellatory(String birthday) {
		String[] parts = birthday.split("-");
		int month = Integer.parseInt(parts[1]);
		int day = Integer.parseInt(parts[2]);
		return day < SIGN_START_DAYS[month - 1] ? SIGNS[month - 1] : SIGNS[month];
	}
}
