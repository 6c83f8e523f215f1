package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import rs.dorbevia.renvenex.R;

/**
 * This widget simply displays one letter on board.
 * 
 */
public class FieldTextView extends FontTextView {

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
	/**
	 * Holds the color last applied by a mark method: DEFAULT, BLUE, RED or YELLOW.
	 */
	protected int state = DEFAULT;

	/**
	 * Both constructors apply the same navy text, default background and centered gravity; keep
	 * them in step.
	 */
	public FieldTextView(Context context) {
		super(context);
		setTextColor(this.getResources().getColor(R.color.default_navy));
		setBackgroundResource(R.drawable.field_text_view_background);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context in which is this field found.
	 * @param attrs
	 *            XML attributes.
	 */
	public FieldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setTextColor(this.getResources().getColor(R.color.default_navy));
		setBackgroundResource(R.drawable.field_text_view_background);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Mark methods change only the background and state; the text color stays navy.
	 */
	public void markRed() {
		setBackgroundResource(R.drawable.field_text_view_background_red);
		state = RED;
	}

	public void markBlue() {
		setBackgroundResource(R.drawable.field_text_view_background_blue);
		state = BLUE;
	}

	public void markYellow() {
		setBackgroundResource(R.drawable.field_text_view_background_yellow);
		state = YELLOW;
	}
	
	public void markDefault() {
		setBackgroundResource(R.drawable.field_text_view_background);
		state = DEFAULT;
	}

	public void mark() {

	}

	public void unMark() {
		markDefault();
	}
	
	public int getState() {
		return state;
	}

	/**
	 * Sets mode to {@link FieldTextView#OneLineMode}. (means text can be written in only 1 line)
	 * 
	 */
	public void setOneLineMode(int textSize) {
		lineMode = OneLineMode;
		setLineSpacing(0, 1);
		setMaxLines(1);
		// A size of 0 keeps the current text size; any other value is taken in pixels, e.g. 24
		// gives 24 px.
		if (textSize != 0) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/**
	 * Sets mode to {@link FieldTextView#TwoLinesMode} (means text can be written in only 2 lines)
	 * 
	 * @param textSize Size of text.
	 */
	public void setTwoLinesMode(float textSize) {
		lineMode = TwoLinesMode;
		setMaxLines(2);
		// A 0.7 line spacing multiplier with font padding off fits two lines in the field; longer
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
	 * @return {@link FieldTextView#OneLineMode} or {@link FieldTextView#TwoLinesMode}
	 */
	public int getLineMode() {
		return lineMode;
	}
}
