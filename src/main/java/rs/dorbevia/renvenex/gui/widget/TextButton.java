package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;

/**
 * Keyboard button in the form of a letter, with background.
 * 
 * 
 */
public class TextButton extends FontTextView {
	/**
	 * Mode in which only 1 line of text will be written. Default.
	 */
	public static final int OneLineMode = 0;
	/**
	 * Mode in which 2 lines of text will be written.
	 */
	public static final int TwoLinesMode = 1;

	protected int lineMode = OneLineMode;
	
	public static final int DEFAULT = 0;
	public static final int BLUE = 1;
	public static final int RED = 2;
	public static final int YELLOW = 3;
	public static final int DISABLE_INTENSE = 4;
	
	protected int state = DEFAULT;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context in which button will be displayed.
	 * @param attrs
	 *            XML attributes describing this button.
	 */
	public TextButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In edit mode all setup is skipped, so the preview shows a plain FontTextView.
		if (!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.TextButton, 0, 0);
			String text = a.getString(R.styleable.TextButton_text);
			a.recycle();
			
			// Fills the parent in both directions unless other layout params are assigned later.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			setLayoutParams(params);
			
			// remove default padding
			setPadding(0, 0, 0, 0);
			// align text to center
			setGravity(Gravity.CENTER); 
			setBackgroundResource(R.drawable.game_button_normal);
			
			setText(text);
			
			setTypeface(((ApplicationService) context.getApplicationContext())
					.getDefaultFont());
			
			setClickable(true);
		}
	}
	
	/**
	 * Calling setEnabled always clears any mark and leaves state at DEFAULT; disabled text is
	 * corfu blue and enabled text is navy.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setBackgroundResource(R.drawable.game_button_normal);
		// Padding is cleared after the background, because the drawable can carry padding of its
		// own.
		setPadding(0, 0, 0, 0);
		state = DEFAULT;
		
		if (state == DEFAULT && !enabled) {
			setTextColor(getResources().getColor(R.color.corfu_blue));
		} else if (state == RED || state == BLUE) {
			setTextColor(getResources().getColor(R.color.default_white));
		} else {
			setTextColor(getResources().getColor(R.color.default_navy));
		}
	}

	public void markDisabledIntense() {
		// Each mark calls setEnabled(false) first, because setEnabled resets background, padding,
		// text color and state; the mark's own look must be applied after it.
		setEnabled(false);
		setBackgroundResource(R.drawable.game_button_disable_intense);
		setPadding(0, 0, 0, 0);
		setTextColor(getResources().getColor(R.color.default_navy));
		state = DISABLE_INTENSE;
	}
	
	public void markRed() {
		setEnabled(false);
		setBackgroundResource(R.drawable.game_button_red);
		setPadding(0, 0, 0, 0);
		setTextColor(Color.WHITE);
		state = RED;
	}

	public void markBlue() {
		setEnabled(false);
		setBackgroundResource(R.drawable.game_button_blue);
		setPadding(0, 0, 0, 0);
		setTextColor(Color.WHITE);
		state = BLUE;
	}

	public void markYellow() {
		setEnabled(false);
		setBackgroundResource(R.drawable.game_button_yellow);
		setPadding(0, 0, 0, 0);
		setTextColor(getResources().getColor(R.color.default_navy));
		state = YELLOW;
	}
	
	/**
	 * Shows the disabled background but leaves state at DEFAULT, so getState cannot tell it apart
	 * from an unmarked button.
	 */
	public void markFalse() {
		setEnabled(false);
		setBackgroundResource(R.drawable.game_button_disabled);
		setPadding(0, 0, 0, 0);
		setTextColor(getResources().getColor(R.color.default_navy));
		state = DEFAULT;
	}
	
	public int getState() {
		return state;
	}

	/**
	 * Sets mode to {@link TextButton#OneLineMode}. (means text can be written in only 1 line)
	 * 
	 */
	public void setOneLineMode(int textSize) {
		lineMode = OneLineMode;
		setLineSpacing(0, 1);
		setMaxLines(1);
		// A size of 0 keeps the current text size; any other value is taken in pixels.
		if (textSize != 0) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/**
	 * Sets mode to {@link TextButton#TwoLinesMode} (means text can be written in only 2 lines)
	 * 
	 * @param textSize Size of text.
	 */
	public void setTwoLinesMode(float textSize) {
		lineMode = TwoLinesMode;
		setMaxLines(2);
		// A 0.7 line spacing multiplier with font padding off fits two lines in the button; longer
		// text is cut with an ellipsis at the end.
		setLineSpacing(0, 0.7f);
		setIncludeFontPadding(false);
		setEllipsize(TextUtils.TruncateAt.END);
		if (textSize != 0) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/**
	 * Returns what mode is enabled.
	 * 
	 * @return {@link TextButton#OneLineMode} or {@link TextButton#TwoLinesMode}
	 */
	public int getLineMode() {
		return lineMode;
	}
}
