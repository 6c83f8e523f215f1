/*
 * Sizes text so a given number of characters fits a width and a height. It uses the measured width
 * of ten capital O letters as the reference glyph width. The Paint overload does the calculation,
 * and the TextView overloads copy the result into the view in pixels. The class also estimates how
 * many characters fit a width and whether text overflows a view's lines.
 */
package rs.dorbevia.renvenex.util;

import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class TextViewUtil {
	private static final String text10 = "OOOOOOOOOO";

	public static Paint adjustTextSize(Paint paint, int numCharacters,
			int widthPixels, int heightPixels, Typeface font) {

		paint.setTypeface(font);

		// Dividing by 12 instead of 10 treats n characters as 10/12 of n O's. For example, n=12 at
		// size 20 with ten O's measuring 200px gives width 200, and widthPixels 300 gives
		// (int)(300/200*20)=30.
		float width = paint.measureText(text10) * numCharacters
				/ (text10.length() + 2);

		float newSize = (int) (widthPixels / width * paint.getTextSize());

		paint.setTextSize(newSize);

		// Measures again at the new size, so the final value comes from a real measurement at that
		// size and not only from scaling the old one.
		width = paint.measureText(text10) * numCharacters
				/ (text10.length() + 2);

		newSize = (int) (widthPixels / width * paint.getTextSize());

		paint.setTextSize(newSize);

		// Check if size for height is bigger
		FontMetricsInt metrics = paint.getFontMetricsInt();
		float textHeight = metrics.descent - metrics.ascent;

		// The height cap only shrinks the text. With ascent -28 and descent 8, textHeight is 36;
		// heightPixels 30 and newSize 40 give (int)(30/36*40)=33.
		if (textHeight > heightPixels) {
			newSize = (int) (heightPixels / textHeight * newSize);

			paint.setTextSize(newSize);
		}

		return paint;

	}

	public static float adjustTextSize(TextView txt, int numCharacters,
			Typeface font) {
		int widthPixels = txt.getWidth();
		int heightPixels = txt.getHeight();
		Paint paint = txt.getPaint();

		adjustTextSize(paint, numCharacters, widthPixels, heightPixels, font);

		// The paint size is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid a
		// second density scaling.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());

		return paint.getTextSize();
	}

	public static float adjustTextSize(FontTextView txt, int numCharacters,
			int prefWidthPixels, int prefHeightPixels, Typeface font) {
		Paint paint = txt.getPaint();

		adjustTextSize(paint, numCharacters, prefWidthPixels, prefHeightPixels,
				font);

		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());

		return paint.getTextSize();

	}

	public static int getTextFitLength(Paint paint, Typeface typeface, int width) {
		paint.setTypeface(typeface);

		// The per-character width is one tenth of the O run. Width 300 with 20px per character
		// gives 15, and the cast truncates any fraction.
		float charWidth = paint.measureText(text10) / (text10.length());

		int widthFit = (int) (width / charWidth);

		return widthFit;
	}

	public static boolean isMarqueed(String text, TextView textView,
			int textViewSize, int availableLinesNum) {
		boolean result = false;
		if (textViewSize > 0) {
			Paint testPaint = new Paint();
			testPaint.set(textView.getPaint());
			// The inner width times the line count, minus the text's measured width, is the space
			// left. A result of zero, meaning the text exactly fills the lines, also counts as
			// overflow. A textViewSize of 0 or less returns false.
			int availableWidth = (int) ((textViewSize - textView.getPaddingLeft() - textView
					.getPaddingRight()) * availableLinesNum - testPaint
					.measureText(text));
			result = availableWidth <= 0;
		}
		return result;
	}
}
