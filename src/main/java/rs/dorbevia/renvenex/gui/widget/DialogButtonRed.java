package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.util.AttributeSet;

import rs.dorbevia.renvenex.R;

/**
 * Red dialog button.
 * 
 * 
 */
public class DialogButtonRed extends DialogButton {

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context in which will button be displayed.
	 * @param attrs
	 *            Attributes defined in XML.
	 */
	public DialogButtonRed(Context context, AttributeSet attrs) {
		super(context, attrs);
		dialogButtonInner.setBackgroundResource(R.drawable.dialog_button_inner_red);
		// Padding is cleared after the background is set, because setting a drawable can apply
		// that drawable's own padding.
		dialogButtonInner.setPadding(0, 0, 0, 0);
		label.setTextColor(getContext().getResources().getColor(R.color.default_white));
	}
}
