/*
 * Draws a horizontal row of circles over the image, one per SpecColor in the list given to
 * setLists. Each circle is filled with a top-to-bottom gradient between its start and end colours
 * and outlined in light grey. Nothing extra is drawn while the list is null or empty.
 */
package com.cymezo.banshenphoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.cymezo.banshenphoto.tool.d;

import java.util.List;

public class LittleCircleView extends AppCompatImageView {
	private static final int DEFAULT_DIA_DP = 7;
	private static final int DEFAULT_SPACE = 7;
	private Paint paint;
	private Paint circlePaint;
	private d densityTool;
	private int roundColor;
	private List<SpecColor> lists;


	public LittleCircleView(Context context) {
		super(context);
		// roundColor must be set before init, which copies it into the outline paint.
		roundColor = Color.parseColor("#d3d7da");
		init(context);
	}

	public LittleCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		roundColor = Color.parseColor("#d3d7da");
		init(context);
	}

	public LittleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		roundColor = Color.parseColor("#d3d7da");
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		densityTool = new d(context);
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(roundColor);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (lists == null || lists.size() == 0) return;
		float dia = densityTool.a(DEFAULT_DIA_DP);
		float space = densityTool.a(DEFAULT_SPACE);
		for (int i = 0; i < lists.size(); i++) {
			SpecColor spec = lists.get(i);
			// Colors arrive as decimal strings and are turned into six-digit hex for parseColor:
			// "16711680" gives "#ff0000" and "255" gives "#0000ff". A non-numeric string throws
			// NumberFormatException.
			String st_color = String.format("#%06x", Integer.valueOf(spec.getStart_color()));
			String en_color = String.format("#%06x", Integer.valueOf(spec.getEnc_color()));
			int st = Color.parseColor(st_color);
			int en = Color.parseColor(en_color);
			// The start and end x are equal, so the gradient is purely vertical. It runs from y 0
			// to 2*dia, the top and bottom of a circle centred at y dia with radius dia.
			double x = 0.5 * dia + i * dia + i * space;
			LinearGradient gradient = new LinearGradient((int) x, 0, (int) x, 2 * dia, st, en, Shader.TileMode.MIRROR);
			paint.setShader(gradient);
			// dia serves as the radius, so centres sit 2*dia + space apart with a gap of space
			// between circles; with dia and space both 7, the centres are 7, 28 and 49.
			float cx = dia + i * space + dia * 2 * i;
			canvas.drawCircle(cx, dia, dia, paint);
			canvas.drawCircle(cx, dia, dia, circlePaint);
		}

	}

	public void setLists(List<SpecColor> lists) {
		// The list is stored as given, so later changes to it appear on the next redraw.
		this.lists = lists;
		this.invalidate();
	}
}
