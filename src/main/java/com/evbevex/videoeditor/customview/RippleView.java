/*
 * A touch-down records the point, and the tap then reaches performClick through the superclass.
 * performClick animates a radius from zero to the view's diagonal, and dispatchDraw paints a
 * circle of that radius over the children on each frame. When the animation ends, the point and
 * radius reset and the listener is called.
 */
package com.evbevex.videoeditor.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A container that draws a ripple from the touched point when it is tapped, and tells its
 * OnRippleCompleteListener once the ripple has ended. performClick() starts the ripple too, from
 * the centre.
 */
public class RippleView extends RelativeLayout {

	public interface OnRippleCompleteListener {
		void onComplete(RippleView rippleView);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRippleCompleteListener onCompletionListener;
	private ValueAnimator ripple;
	/**
	 * x = -1 marks that no touch point is stored, which makes performClick start from the centre.
	 */
	private float x = -1, y, radius;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setWillNotDraw(false);
		paint.setColor(0x66FFFFFF);
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		onCompletionListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		// A tap while a ripple runs is ignored, so one tap completes once.
		if (ripple != null && ripple.isRunning())
			return handled;
		if (x < 0) {
			x = getWidth() / 2f;
			y = getHeight() / 2f;
		}
		// The diagonal is the farthest a corner can be from any inside point, so the circle always
		// ends up covering the view; for example, 300x400 gives 500.
		ripple = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
		ripple.setDuration(250);
		ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				radius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		ripple.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				radius = 0;
				// Resetting x makes a later performClick without a touch, such as one from code,
				// start at the centre.
				x = -1;
				invalidate();
				if (onCompletionListener != null)
					onCompletionListener.onComplete(RippleView.this);
			}
		});
		ripple.start();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (radius > 0)
			canvas.drawCircle(x, y, radius, paint);
	}
}
