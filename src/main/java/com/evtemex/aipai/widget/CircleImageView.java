/*
 * Draws the image as a disc by filling a circle with a BitmapShader, scaled to cover the view. The
 * shader is cached along with the drawable and view size it was built for, and onDraw rebuilds it
 * only when one of these changes. An optional ring is stroked inside the view's bounds around the
 * image.
 */
package com.evtemex.aipai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtemex.aipai.R;

/**
 * ImageView that draws its image centre-cropped into a circle, with an optional ring around it
 * (attributes civ_border_width and civ_border_color).
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Zero draws no ring. The image circle still shrinks by this width so the ring does not cover
	 * it.
	 */
	private final int borderWidth;
	/** The drawable and view size the shader was built for. */
	private Drawable shaderDrawable;
	private int shaderWidth, shaderHeight;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth(), height = getHeight();
		// Before layout or without an image there is nothing to draw, and a zero size would give
		// an empty bitmap.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		// The drawable is compared by reference.
		if (drawable != shaderDrawable || width != shaderWidth || height != shaderHeight) {
			buildShader(drawable, width, height);
		}
		float radius = Math.min(width, height) / 2f;
		// A 100x80 view with a 4 px border gives radius 40 and an image radius of 36.
		canvas.drawCircle(width / 2f, height / 2f, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so radius minus half the width puts the 4 px ring
			// between 36 and 40.
			canvas.drawCircle(width / 2f, height / 2f, radius - borderWidth / 2f, borderPaint);
		}
	}

	/** Paints the drawable's bitmap scaled to cover the view and centred. */
	private void buildShader(Drawable drawable, int width, int height) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Other drawables are rendered into a new bitmap at their intrinsic size, or at the
			// view's size when they report none.
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(new Canvas(bitmap));
		}
		// The larger factor makes the bitmap cover the view. A 200x100 bitmap in a 100x100 view
		// gives factors 0.5 and 1, so 1, and the translation of -50 px centres its width.
		float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
		// CLAMP repeats the edge pixels if the scaled bitmap falls short of the circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		shaderDrawable = drawable;
		shaderWidth = width;
		shaderHeight = height;
	}
}
