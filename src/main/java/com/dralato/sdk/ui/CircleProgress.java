/*
 * Draws one arc per onDraw, starting at the top and sized by the last progress set; each setter
 * asks for a redraw.
 */
package com.dralato.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress: an arc of mSubCurProgress out of 100, as a ring (type 0) or a filled sector.
 */
public class CircleProgress extends View {

	private int mSubCurProgress;
	private int type;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
		paint.setStrokeWidth(8);
	}

	public void setmSubCurProgress(int progress) {
		mSubCurProgress = progress;
		invalidate();
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insets by the stroke width, 8, so a ring's stroke stays inside the view's bounds.
		float inset = paint.getStrokeWidth();
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		paint.setStyle(type == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
		// Sweep is 360 × progress / 100, so 25 gives 90 degrees clockwise from -90, which is
		// twelve o'clock; useCenter is true for every type but 0, which closes a filled sector.
		canvas.drawArc(oval, -90, 360f * mSubCurProgress / 100, type != 0, paint);
	}
}
