/*
 * Lets the user drag an ImageView by changing its translation, keeping it inside a wwidth by
 * wheight area. ACTION_DOWN stores the offset between the raw finger position and the current
 * translation in _xDelta and _yDelta, and ACTION_MOVE uses them, so a move is only correct after a
 * down. Each move first translates the view while it is in bounds, then clamps it back to an edge
 * or corner. Every event is consumed by returning true.
 */
package com.evbevex.videoeditor.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TouchClass implements View.OnTouchListener {
    Bitmap bitmap=null;
    private int wwidth = 0;
    private int wheight = 0;
    private int _xDelta;
    private int _yDelta;
    private int imgwidth = 0;
    private int imgheight = 0;
    Context context=null;
    public TouchClass(Context c, int wt, int ht) {
        wwidth = wt;
        wheight = ht;
        context=c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        imgwidth = view.getWidth();
        imgheight = view.getHeight();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // E.g. finger at raw X 500 with translation 100 gives a delta of 400; moving to
                // 550 then sets translation to 150.
                _xDelta = (int) (X - view.getTranslationX());
                _yDelta = (int) (Y - view.getTranslationY());
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // getX adds the layout position to the translation, so these bounds match the
                // translations set below only when the view is laid out at 0,0.
                if (view.getX() >= 0 && view.getY() >= 0 && view.getX() <= wwidth - imgwidth
                        && view.getY() <= wheight - imgheight) {

                    view.setTranslationX(X - _xDelta);
                    view.setTranslationY(Y - _yDelta);
                }

                // Snap the image back inside the bounds when it leaves them
                if (view.getX() > 0 || view.getY() > 0) {

                    // With Y at or above the top and X at or past the right limit, pin to the
                    // top-right corner.
                    if (!(view.getY() > 0) && !(view.getX() < wwidth - imgwidth)) {
                        view.setTranslationY(0);

                        view.setTranslationX(wwidth - imgwidth);

                    } else if (!(view.getY() < wheight - imgheight)
                            && !(view.getX() > 0)) {
                        // Y at or past the bottom limit and X at or left of 0: pin to the
                        // bottom-left corner.
                        view.setTranslationX(0);
                        view.setTranslationY(wheight - imgheight);

                    } else if (view.getX() > 0 && view.getY() > 0) {
                        if (view.getX() < wwidth - imgwidth
                                || view.getY() < wheight - imgheight) {
                            // When both coordinates are still under their limits, neither branch
                            // runs and the view stays put.
                            if (view.getX() < wwidth - imgwidth
                                    && view.getY() >= wheight - imgheight) {
                                view.setTranslationY(wheight - imgheight);

                            } else if (view.getX() >= wwidth - imgwidth) {
                                view.setTranslationX(wwidth - imgwidth);

                            }
                        } else {
                            // Both past their limits, e.g. 1080 wide with a 200 px image gives X
                            // 880.
                            view.setTranslationX(wwidth - imgwidth);
                            view.setTranslationY(wheight - imgheight);
                        }

                    } else if (view.getX() > 0) {
                        // Only X is positive, so Y has reached the top and is pinned to 0.
                        view.setTranslationY(0);
                    } else {
                        view.setTranslationX(0);
                    }
                } else {
                    // Both at or beyond the top-left, so the view returns to the origin.
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                }
                break;
        }
        return true;
    }
}
