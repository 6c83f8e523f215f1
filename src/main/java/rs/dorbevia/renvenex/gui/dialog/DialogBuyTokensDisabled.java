/*
 * Lays out a token purchase dialog that offers no packages and instead shows a notice that buying
 * is unavailable. initializeItems sizes the title and subtitle from the screen height and fills in
 * their texts. It also places the player's token count beside the shop icon and hides the best-buy
 * sticker. setPackage ignores any package data, and setTokenCount only refreshes the header count.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class DialogBuyTokensDisabled extends DialogBuyTokens {

	public DialogBuyTokensDisabled(BaseActivity parent, int dialogHeader, int dialogResource) {
		super(parent, dialogHeader, dialogResource);
	}

	@Override
	protected void initializeItems() {
		// Splits the screen height left after the header, two horizontal margins and eight inner
		// margins into seven equal rows; e.g. height 1080, header 100, margin 40 and inner margin
		// 10 give (1080 - 260) / 7 = 117 px per row.
		int itemHeight = (parent.getApp().getDimensionManager().getScreenHeight() -
								(int)(parent.getResources().getDimension(R.dimen.dialog_header_hight) 
								+ (int)parent.getResources().getDimension(R.dimen.dialog_buy_help_horizontal_margin) * 2 
								+ parent.getResources().getDimension(R.dimen.buy_item_inner_margin) * 8)) / 7;
		
		FontTextView dialogTitle = (FontTextView)contentHolder.findViewById(R.id.buy_dialog_title);
		FontTextView dialogSubtitle =(FontTextView)contentHolder.findViewById(R.id.buy_dialog_subtitle);
		// The title takes one row and the subtitle three, with text at half a row and a quarter of
		// a row, so 58 px and 29 px in the example above.
		dialogTitle.getLayoutParams().height=itemHeight;
		dialogSubtitle.getLayoutParams().height = itemHeight * 3;		
		dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemHeight/2);
		dialogSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemHeight/4);		
		dialogTitle.setText(parent.getApp().getResources().getString(R.string.tokens));
		dialogSubtitle.setText(parent.getApp().getResources().getString(R.string.tokens_desc));	
		
		// This literal notice is the subtitle's final text, set after the resource description.
		dialogSubtitle.setText(
				"We are really sorry, but this service is temporarily unavailable. "+
				"In the meantime, you can buy RenveNex tokens on Facebook (go to RenveNex in-game store). "
				);

		tokensHeaderLabel =(FontTextView)contentHolder.findViewById(R.id.coins_label);
		tokensHeaderLabel.setText("" + parent.getApp().getPlayerController().getPlayerInfo().getGoldTokens());
		
		// Fixed-size label placed to the right of the shop icon and centered vertically in the
		// header.
		RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams((int) parent.getResources().getDimension(R.dimen.dialog_title_shop_count_label_w), 
				(int) parent.getResources().getDimension(R.dimen.dialog_title_shop_cont_h));
		countParams.addRule(RelativeLayout.RIGHT_OF, R.id.dialog_title_shop_icon);
		countParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tokensHeaderLabel.setLayoutParams(countParams);
		
		bestBuySticker=(ImageView)contentHolder.findViewById(R.id.best_buy_tokens_image);
		// The sticker is 5/6 by 5/8 of a row and is shifted up and left by 1/6 of a row so it
		// overlaps the top-left corner of item_1; it is then hidden because no packages are shown.
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams((int)(itemHeight*5/6f),(int)(itemHeight*5/8f));
		param.setMargins((int)(-itemHeight/6f),(int)(-itemHeight/6f),0,0);
		param.addRule(RelativeLayout.ALIGN_TOP,R.id.item_1);
		param.addRule(RelativeLayout.ALIGN_LEFT,R.id.item_1);
		bestBuySticker.setLayoutParams(param);
		bestBuySticker.setVisibility(View.GONE);
	}

	/**
	 * Left empty, so package data pushed to this dialog produces no clickable packages.
	 */
	@Override
	public void setPackage(int index, String coins, String price, View.OnClickListener onClick) {
		//nothing
	}
	
	@Override
	public void setTokenCount(long count) {
		tokensHeaderLabel.setText("" + count);		
	}
	
}
