/*
 * Clips the image to a rounded rectangle the size of the view. setCornerRadius stores the radius
 * and redraws, and onDraw rebuilds the clip path from the current size on every draw before
 * ImageView paints inside it.
 */
package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners.
 * 
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the corner radius.
	 * 
	 * @param px
	 *            Radius in pixels.
	 */
	public void setCornerRadius(float px) {
		cornerRadius = px;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		// The path object is reused, so it is reset first; otherwise each draw would add one more
		// rectangle to it.
		clip.reset();
		clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
