/*
 * Builds one row of a token-purchase list from an inflated layout. It sizes the row's parts as
 * fractions of the row size, then fills in the amount, price, icon and click action.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.DialogButtonGreen;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class BuyTokensItem extends RelativeLayout {

	private View backgroundImage;
	private DialogButtonGreen buyBtn;
	private FontTextView label;
	private ImageView icon;
	
	public BuyTokensItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.buy_tokens_item, this);

	}

	public BuyTokensItem(Context context) {
		this(context, null);
	}
	
	/**
	 * Must run before setValues, which uses the views found here. All sizes are in pixels: for a
	 * 160 px tall row, the button is 100 px tall with 48 px text, and the label text is 64 px.
	 */
	public void initViews(int itemHeight, int itemWidth) {
		backgroundImage = findViewById(R.id.item_background_image);
		buyBtn = (DialogButtonGreen) findViewById(R.id.item_btn);
		label = (FontTextView) findViewById(R.id.item_label);
		icon = (ImageView) findViewById(R.id.item_icon);
		
		backgroundImage.getLayoutParams().width = (int) (itemWidth * (float)3/5);
		buyBtn.getLayoutParams().height = (int) (itemHeight * (float)5/8);
		buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (itemHeight * (float)3/10 ));
		
		
		label.getLayoutParams().width = (int) (itemWidth * (float)3/10);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((float)itemHeight * 2/5));
		icon.getLayoutParams().width = (int) (itemWidth * (float)1/4);
	}
	
	public void setValues(String value, String price, int drawableResource, OnClickListener onClick) {
		label.setText(value);
		buyBtn.setText(price);
		icon.setImageResource(drawableResource);
		// The listener is set on the price button only, not on the whole row.
		buyBtn.setOnClickListener(onClick);
	}
}
