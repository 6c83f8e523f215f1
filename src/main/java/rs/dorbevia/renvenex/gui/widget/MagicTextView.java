package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * TextView whose text is outlined with a stroke.
 * 
 */
public class MagicTextView extends TextView {

	private int strokeWidth;
	private int strokeColor;
	/**
	 * Set while onDraw swaps the text color, so the swap does not schedule another draw.
	 */
	private boolean drawingStroke;

	public MagicTextView(Context context) {
		super(context);
	}

	/**
	 * Sets the outline drawn around the text.
	 * 
	 * @param width
	 *            Stroke width in pixels, 0 for none.
	 * @param color
	 *            Stroke color.
	 */
	public void setStroke(int width, int color) {
		strokeWidth = width;
		strokeColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (strokeWidth > 0) {
			// First pass: the outline in the stroke color; second pass: the text itself on top.
			ColorStateList textColors = getTextColors();
			Paint paint = getPaint();
			drawingStroke = true;
			setTextColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(strokeWidth);
			super.onDraw(canvas);
			paint.setStyle(Paint.Style.FILL);
			setTextColor(textColors);
			drawingStroke = false;
		}
		super.onDraw(canvas);
	}

	@Override
	public void invalidate() {
		if (!drawingStroke) {
			super.invalidate();
		}
	}
}
