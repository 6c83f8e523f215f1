package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;

/**
 * Text button that contains only text (and no background).
 * 
 */
public class SimpleTextButton extends RelativeLayout {

	/**
	 * Background.
	 */
	protected int background;

	/**
	 * Text label.
	 */
	protected TextView label;

	/**
	 * Constructor.
	 * 
	 * @param context Context in which button will be displayed.
	 * @param attrs Attributes as defined in XML.
	 */
	public SimpleTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reuses the TextButton attributes: index 0 is the font color, defaulting to navy, and
		// index 1 is the text.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextButton, 0, 0);
		String text = a.getString(R.styleable.TextButton_text);
		int fontColor = a.getColor(R.styleable.TextButton_fontColor, this.getResources().getColor(R.color.default_navy));
		a.recycle();

		// Inflation must come before the label lookup.
		View.inflate(context, R.layout.simple_text_button, this);
		label = (TextView) findViewById(R.id.button_label);
		label.setText(text);
		label.setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());
		label.setTextColor(fontColor);

		setClickable(true);
	}
	
	/**
	 * Sets text label on this button.
	 * 
	 * @param text Text to set.
	 */
	public void setText(String text) {
		this.label.setText(text);
	}
	
	/**
	 * Returns text label on this button.
	 * 
	 * @return Text on button.
	 */
	public CharSequence getText() {
		return this.label.getText();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Only delegates; the label's look does not change with the enabled state.
		super.setEnabled(enabled);
	}
	
	/**
	 * Sets font size of the text label.
	 * 
	 * @param size Font size in DP.
	 */
	public void setTextSize(float size) {
		// The size is in density-independent pixels, unlike the pixel sizes used by the other
		// buttons; 16 gives 32 px at density 2.0.
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
}
