/*
 * Draws a bitmap centred in the view, with the width string centred above it and the height string
 * turned 90 degrees along its right side. The values come from styled attributes and can be
 * replaced through the setters. Each setter recomputes the text bounds through refresh, because
 * onDraw centres the strings using those bounds.
 */
package com.cymezo.banshenphoto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ae;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.c_2;

public class TextImageView extends View {
	private Bitmap bitmap;
	private String width;
	private String height;
	private float textSize;
	private Paint paint;
	private Rect widthRect;
	private Rect heightRect;

	public TextImageView(Context context) {
		this(context, null);


	}

	public TextImageView(Context context, @ae AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index: 0 image, 1 height, 2 text size (default 26px), 3 width.
		// The one-argument constructor passes null attrs, so every default applies.
		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, c_2.p.TextImageView, 0, 0);
		width = attributes.getString(3);
		height = attributes.getString(1);
		Drawable drawable = attributes.getDrawable(0);
		if (drawable != null) {
			// The drawable must be a BitmapDrawable or this cast throws; with none set, the app
			// logo is used.
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
		}
		textSize = attributes.getDimension(2,26f);
		attributes.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(Color.parseColor("#725A5A"));
		// STROKE makes the strings draw as outlined glyphs.
		paint.setStyle(Paint.Style.STROKE);
		widthRect = new Rect();
		heightRect = new Rect();

		if (width != null){
			paint.getTextBounds(width,0,width.length(),widthRect);
		}
		if (height != null){
			paint.getTextBounds(height,0,height.length(),heightRect);
		}

	}
	private void refresh(){
		if (width != null){
			paint.getTextBounds(width,0,width.length(),widthRect);
		}
		if (height != null){
			paint.getTextBounds(height,0,height.length(),heightRect);
		}
		invalidate();
	}

	public void setWidth(String width) {
		if (width != null){
			this.width = width;
			refresh();
		}

	}

	public void setHeight(String height) {
		if (height != null){
			this.height = height;
			refresh();
		}

	}

	public void setBitmap(Bitmap bitmap) {
		if (bitmap != null){
			this.bitmap = bitmap;
			refresh();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float y;
		float x;
		canvas.save();
		// Integer division centres the bitmap and drops any odd pixel.
		x = (getWidth() - bitmap.getWidth()) / 2;
		y = (getHeight() - bitmap.getHeight()) / 2;
		canvas.drawBitmap(bitmap,x,y,paint);


		float newX = x + (bitmap.getWidth() - widthRect.width()) / 2;
		// The width string's baseline sits 20px above the bitmap's top edge.
		float newY = y - 20;
		if (!TextUtils.isEmpty(width)){
			canvas.drawText(width,newX,newY,paint);
		}
		canvas.restore();

		if (!TextUtils.isEmpty(height)){

			canvas.save();
			// After the 90-degree turn about the view centre, the baseline lies 20px right of the
			// bitmap's right edge and the text runs downward, centred vertically. For example, a
			// 300x300 view, a 100px bitmap and 40px text give coordinates 130 and 80, which land
			// at screen x 220, spanning y 130 to 170.
			canvas.rotate(90,getWidth() / 2,getHeight() / 2);
			float headHeight = (getWidth() - bitmap.getHeight()) / 2 + (bitmap.getHeight() - heightRect.width()) / 2;
			float headWidth = (getHeight() - bitmap.getWidth()) / 2 - 20;
			canvas.drawText(height,headHeight,headWidth,paint);
			canvas.restore();
		}

	}
}
