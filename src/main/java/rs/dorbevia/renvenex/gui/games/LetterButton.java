/*
 * A FrameLayout inflated from letter_button that shows a text label over a background, with an
 * overlay image on top. LetterButton styleable attributes choose the text size, background and
 * overlay, each falling back to a default drawable or dimension. Click listeners and enabled state
 * go to the overlay image rather than to the frame itself.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class LetterButton  extends FrameLayout{

	private FontTextView btnLabel;
	private ImageView btnImageOver;
	
	public LetterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflate(context,  R.layout.letter_button, this);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LetterButton, 0, 0);
		
		// Each default applies when its attribute is absent.
		int textSize = attributes.getResourceId(R.styleable.LetterButton_letterTextSize, R.dimen.font_size_default);
		int imageRes = attributes.getResourceId(R.styleable.LetterButton_letterBackground, R.drawable.puzzle_btn);
		int imageResOver = attributes.getResourceId(R.styleable.LetterButton_letterOverlay, R.drawable.puzzle_btn_over);
		
		// All values are read before recycling, since the TypedArray may not be used afterwards.
		attributes.recycle();
		
		btnLabel = (FontTextView) findViewById(R.id.letter_label);
		btnImageOver = (ImageView) findViewById(R.id.letter_image_over);
		
		// textSize holds a dimen resource id; it is resolved to pixels, truncated to int, and set
		// in px units so it is not scaled a second time.
		btnLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(textSize));
		btnImageOver.setImageResource(imageResOver);
		this.setBackgroundResource(imageRes);
	}
		
	public CharSequence getText(){
		return this.btnLabel.getText();
	}
	
	public void setText(String label){
		this.btnLabel.setText(label);
	}
	
	/**
	 * Clicks are taken by the overlay, so the View passed to onClick is the overlay image, not
	 * this LetterButton.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		btnImageOver.setOnClickListener(onClickListener);
	}
	
	/**
	 * super is not called, so this frame's own isEnabled value never changes; only the overlay
	 * stops taking clicks.
	 */
	@Override
	public void setEnabled(boolean value){
		btnImageOver.setEnabled(value);
	}
}
