package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;

/**
 * Button consisting of an image and a text.
 * 
 * 
 */
public class TextIconButton extends RelativeLayout {
	private TextView label;
	private ImageView iconImage;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context in which is this button found.
	 * @param attrs
	 *            XML attributes.
	 */
	public TextIconButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextIconButton, 0, 0);
		// Attribute indexes are 3 for text, 2 for icon, 0 for color (black if unset) and 1 for
		// size (text_size_normal if unset); getDimension returns pixels, matching the unit used
		// below.
		String text = a.getString(R.styleable.TextIconButton_text);
		int imageResource = a.getResourceId(R.styleable.TextIconButton_icon,	0);
		int textColor = a.getColor(R.styleable.TextIconButton_fontColor, Color.BLACK);
		float textSize = a.getDimension(R.styleable.TextIconButton_fontSize, context.getResources().getDimension(R.dimen.text_size_normal));
		a.recycle();

		// Inflation must come before the label and icon lookups.
		View.inflate(context, R.layout.text_icon_button, this);
		label = (TextView) findViewById(R.id.button_label);
		label.setText(text);
		label.setTextColor(textColor);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		iconImage = (ImageView) findViewById(R.id.button_icon);
		iconImage.setImageResource(imageResource);
		
		// The layout editor preview does not run the app's application class, so the font lookup
		// runs only outside edit mode.
		if (!isInEditMode()) {
			label.setTypeface(((ApplicationService) context.getApplicationContext())
					.getDefaultFont());
		}
		setClickable(true);
	}

	public TextIconButton(Context context) {
		this(context, null);
	}
	
	public void setText(String text){
		label.setText(text);
	}
	
	/**
	 * Changes button background with red one
	 */
	public void setRed(){
		// The text_icon_button layout must contain inner_button as a LinearLayout, or this cast
		// fails.
		LinearLayout button = (LinearLayout) findViewById(R.id.inner_button);
		button.setBackgroundResource(R.drawable.dialog_button_inner);
	}
}
