/*
 * Styles a TextButton as a dark button with its own background, text color and pixel text size,
 * and keeps that look when the enabled state changes.
 */
package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import rs.dorbevia.renvenex.R;

public class DarkButton extends TextButton {

	public DarkButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.dark_button);
		setTextColor(getResources().getColor(R.color.dark_button_text));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.keyboard_dark_btn_text_size));

	}
	
	/**
	 * Overrides this method because DarkButton must change other properties than TextButton.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Reapplied after the super call because TextButton.setEnabled swaps in its own background
		// and text color.
		setBackgroundResource(R.drawable.dark_button);
		setTextColor(getResources().getColor(R.color.dark_button_text));
		state = DEFAULT;
	}
	
	

}
