/*
 * Measures as ImageView does, then replaces the height with the measured width, so the view stays
 * square at whatever width its parent allowed; a width of 0 gives 0 by 0.
 */
package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its measured width.
 * 
 */
public class SquareSizedImageView extends ImageView {

	public SquareSizedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
