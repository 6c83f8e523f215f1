package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.util.AttributeSet;

import rs.dorbevia.renvenex.R;

/**
 * Green dialog button.
 * 
 * 
 */
public class DialogButtonGreen extends DialogButton {

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context in which will button be displayed.
	 * @param attrs
	 *            Attributes defined in XML.
	 */
	public DialogButtonGreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		dialogButtonInner.setBackgroundResource(R.drawable.dialog_button_inner_green);
		// Padding is cleared after the background is set, because setting a drawable can apply
		// that drawable's own padding.
		dialogButtonInner.setPadding(0, 0, 0, 0);
		label.setTextColor(getContext().getResources().getColor(R.color.button_frame_color));
	}
}
