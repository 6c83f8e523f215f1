package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import rs.dorbevia.renvenex.ApplicationService;

/**
 * TextView drawn in the app's default font.
 * 
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		init(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The layout editor preview does not run the app's application class, so the font lookup
		// runs only outside edit mode.
		if (!isInEditMode()) {
			setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());
		}
	}

	/**
	 * Sets the text size.
	 * 
	 * @param px
	 *            Size in pixels.
	 */
	public void updateTextSize(float px) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}
}
