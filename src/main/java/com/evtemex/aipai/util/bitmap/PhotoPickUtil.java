package com.evtemex.aipai.util.bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.util.APO;

/**
 * Gets a picture from the camera or the gallery and, if asked, crops it with the system crop
 * screen. The host activity hands its results to pickResult; the picture ends up in a new JPEG
 * file on external storage, which goes to the listener.
 */
public class PhotoPickUtil {

	private static final int REQUEST_CAMERA = 3021;
	private static final int REQUEST_GALLERY = 3022;
	private static final int REQUEST_CROP = 3023;

	/** Receives the picture: its source address, the image itself and the path of its file. */
	public interface OnPhotoPickedlistener {
		void photoPicked(String path, Bitmap bmp, String ImagePath);
	}

	private Activity activity;
	private final OnPhotoPickedlistener listener;
	private boolean crop;
	private int outputX, outputY, bitmapMinWidth, bitmapMinHeight;
	private File cameraFile, imageFile;
	private String sourcePath;

	public PhotoPickUtil(Activity activity, OnPhotoPickedlistener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/** Pictures narrower than this are refused before cropping. */
	public void setBitmapMinWidth(int bitmapMinWidth) {
		this.bitmapMinWidth = bitmapMinWidth;
	}

	/** Pictures lower than this are refused before cropping. */
	public void setBitmapMinHeight(int bitmapMinHeight) {
		this.bitmapMinHeight = bitmapMinHeight;
	}

	/**
	 * Shows the source choice (release_image_popup: t1 camera, t2 gallery, t3 cancel) at the bottom
	 * of anchor's window. With crop the picture is cropped to outputX x outputY; activity receives
	 * the results.
	 */
	public void doPickPhotoAction(boolean crop, int outputX, int outputY, View anchor, Activity activity) {
		this.crop = crop;
		this.outputX = outputX;
		this.outputY = outputY;
		this.activity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.release_image_popup, null);
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (v.getId() == R.id.release_image_popup_t1) {
					takePhoto();
				} else if (v.getId() == R.id.release_image_popup_t2) {
					pickFromGallery();
				}
			}
		};
		view.findViewById(R.id.release_image_popup_t1).setOnClickListener(click);
		view.findViewById(R.id.release_image_popup_t2).setOnClickListener(click);
		view.findViewById(R.id.release_image_popup_t3).setOnClickListener(click);
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private void takePhoto() {
		cameraFile = newImageFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** Handles the host's onActivityResult; results of other requests and cancels are ignored. */
	public void pickResult(int requestCode, int resultCode, Intent data) throws Exception {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_GALLERY) {
			picked(data.getData());
		} else if (requestCode == REQUEST_CAMERA) {
			picked(Uri.fromFile(cameraFile));
		} else if (requestCode == REQUEST_CROP) {
			deliver();
		}
	}

	private void picked(Uri uri) throws Exception {
		sourcePath = uri.toString();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = activity.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (options.outWidth < bitmapMinWidth || options.outHeight < bitmapMinHeight) {
			Toast.makeText(activity, "图片太小了", Toast.LENGTH_SHORT).show();
			return;
		}
		imageFile = newImageFile();
		if (crop) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", outputX);
			intent.putExtra("aspectY", outputY);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			activity.startActivityForResult(intent, REQUEST_CROP);
		} else {
			in = activity.getContentResolver().openInputStream(uri);
			FileOutputStream out = new FileOutputStream(imageFile);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			deliver();
		}
	}

	private void deliver() {
		listener.photoPicked(sourcePath, BitmapFactory.decodeFile(imageFile.getPath()), imageFile.getPath());
	}

	private File newImageFile() {
		return new File(Environment.getExternalStorageDirectory(), APO.GUID() + ".jpg");
	}
}
