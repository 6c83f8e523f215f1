package rs.dorbevia.renvenex.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Recognises a horizontal swipe and calls onSwipeLeft or onSwipeRight once per gesture.
 * 
 * The same listener may be fed from a ViewGroup's onInterceptTouchEvent and from the view itself,
 * so onTouch returns true only once the swipe is recognised (taking the gesture from the
 * children from then on), and for the view's own copy of a DOWN that no child took.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	/**
	 * Horizontal distance in pixels a swipe must cover; it must also exceed the vertical one.
	 */
	private static final float SwipeDistance = 100;

	private float downX;
	private float downY;
	private long downTime = -1;
	private boolean swiped;

	public OnSwipeTouchListener(Context context) {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN equal to the last one is the view's own delivery after onInterceptTouchEvent
			// has seen it and no child took it; keeping it brings the rest of the gesture here.
			boolean again = event.getEventTime() == downTime && event.getX() == downX && event.getY() == downY;
			downX = event.getX();
			downY = event.getY();
			downTime = event.getEventTime();
			swiped = false;
			return again;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			downTime = -1;
			if (!swiped) {
				float dx = event.getX() - downX;
				if (Math.abs(dx) > SwipeDistance && Math.abs(dx) > Math.abs(event.getY() - downY)) {
					swiped = true;
					if (dx < 0) {
						onSwipeLeft();
					} else {
						onSwipeRight();
					}
				}
			}
			return swiped;
		default:
			downTime = -1;
			return swiped;
		}
	}
}
