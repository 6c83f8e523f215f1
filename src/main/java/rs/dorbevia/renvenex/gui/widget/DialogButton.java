package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.dialog.DialogBasic;

/**
 * Class that behaves like button that is used in dialogs.
 * 
 * 
 */
public class DialogButton extends RelativeLayout {

	/**
	 * Parent dialog.
	 */
	protected DialogBasic parentDialog; 

	/**
	 * Background of this button.
	 */
	protected ImageView dialogButtonInner;

	/**
	 * Text label.
	 */
	protected TextView label;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context in which is button displayed.
	 * @param attrs
	 *            Attributes defined in XML layout file.
	 */
	public DialogButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DialogButton, 0, 0);
		// Index 0 is the first DialogButton attribute; the text is read before recycle because the
		// array cannot be used afterwards.
		String text = a.getString(R.styleable.DialogButton_label);
		a.recycle();

		// The layout is inflated into this view, so the lookups below must come after it.
		View.inflate(context, R.layout.dialog_button_normal, this);

		dialogButtonInner = (ImageView) findViewById(R.id.dialog_button_background);
		label = (TextView) findViewById(R.id.dialog_button_text);
		label.setText(text);
		// The layout editor preview does not run the app's application class, so the font lookup
		// runs only outside edit mode.
		if (!isInEditMode()) {
			label.setTypeface(((ApplicationService) context.getApplicationContext())
					.getDefaultFont());
		}
		setClickable(true);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The base setEnabled does not reach child views, so the inner background is told
		// directly.
		dialogButtonInner.setEnabled(enabled);
	}

	/**
	 * Changes text on dialog button.
	 * 
	 * @param newText
	 *            New text.
	 */
	public void setText(String newText) {
		label.setText(newText);
	}

	/**
	 * Sets the font size.
	 * 
	 * @param unit
	 *            Unit of measurement
	 * @param size
	 *            Size of the text
	 */
	public void setTextSize(int unit, float size) {
		label.setTextSize(unit, size);
	}

	/**
	 * Sets parent dialog.
	 * 
	 * @param parent Parent dialog.
	 */
	public void setParentDialog(DialogBasic parent) {
		this.parentDialog = parent;
	}
	
	/**
	 * Closes parent dialog.
	 */
	public void closeParentDialog() {
		// Does nothing until setParentDialog has been called.
		if (parentDialog != null) {
			parentDialog.close();
		}
	}
}
