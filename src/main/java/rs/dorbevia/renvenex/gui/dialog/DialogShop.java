/*
 * Shop dialog that sells booster packs for tokens. The constructor sizes the title, booster icon,
 * four offer items and best-buy sticker from the screen size. It shows the player's token and
 * booster counts and wires the header plus button to open the token purchase dialog.
 * setConsumableItem gives each item one offer of the booster store item. A click with enough
 * tokens sends the purchase and schedules an animation that counts the booster label up, then
 * updates the token label. The last scheduled sequence is kept in seq so cancelPlayingAnimations
 * can stop it.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.payment.GooglePayment;
import rs.dorbevia.renvenex.util.Locator;
import rs.renvenex.player.store.ItemDesc;
import rs.renvenex.player.store.message.BuyItem;

public class DialogShop extends DialogComplex {
	
	public static final int HELP = 0;
	public static final int BOOST = 1;
	
	private ShopItem[] helpItems ;
	private int type = -1;
	private FontTextView iconLabelCount;
	private FontTextView tokensHeaderLabel;
	private FontTextView dialogTitle;
	private FontTextView dialogSubtitle;
	private ImageView iconImg;
	private ImageView tokensHeaderBtn;
	
	private ImageView bestBuySticker;
	
	/**
	 * Field initializers run after the superclass constructor, so parent is already set here. The
	 * width is the screen width less two of each of the three side margins.
	 */
	private int itemWidth = parent.getApp().getDimensionManager().getScreenWidth() -
			(int)(parent.getResources().getDimension(R.dimen.dialog_buy_help_vertical_margin)
					+parent.getResources().getDimension(R.dimen.dialog_margine_left)
					+parent.getResources().getDimension(R.dimen.dialog_shop_vertical_margin))*2;
	
	/**
	 * Screen height less the header, three icon overlay margins, two horizontal margins and eight
	 * inner margins, divided by 6.2; e.g. 1080 - (100 + 30 + 80 + 80) = 790 gives 127 px.
	 */
	private int itemHeight = (int)(
			(parent.getApp().getDimensionManager().getScreenHeight() 
					- (parent.getResources().getDimension(R.dimen.dialog_header_hight)
							+parent.getResources().getDimension(R.dimen.dialog_buy_help_icon_overlay_margin)*3
							+parent.getResources().getDimension(R.dimen.dialog_buy_help_horizontal_margin)*2
							+parent.getResources().getDimension(R.dimen.buy_item_inner_margin)*8))/6.2f);
	
	
	/**
	 * Most recently scheduled purchase animation; a later purchase overwrites it, so only that one
	 * can be cancelled.
	 */
	private SequenceAnimator seq;
	
	public DialogShop(final BaseActivity activity, int dialogHeader, int dialogResource, int type) {
		super(activity, dialogHeader, dialogResource);
		this.type = type;
		
		helpItems=new ShopItem[4];

		// Widens the item width back by the two shop margins, removes the two gaps between icons,
		// and splits the rest into three icon columns.
		int icoWidth = (int)((itemWidth+(int)parent.getResources().getDimension(R.dimen.dialog_shop_vertical_margin)*2
										- 2*parent.getResources().getDimension(R.dimen.dialog_buy_help_between_icon_margin))/3);
		
		
		iconLabelCount =(FontTextView)contentHolder.findViewById(R.id.buy_help_icon_text_2);
		
		dialogTitle =(FontTextView)contentHolder.findViewById(R.id.buy_help_dialog_title);
		dialogSubtitle =(FontTextView)contentHolder.findViewById(R.id.buy_help_dialog_subtitle);
		dialogSubtitle.getLayoutParams().height=itemHeight;
		// Title text is 30% and subtitle text 20% of an item's height; the subtitle box is one
		// item tall.
		dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemHeight*0.3f);
		dialogSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemHeight*0.2f);


		// Reversed order: helpItems[3] is the item_1 view, which the best-buy sticker aligns to,
		// and it gets offer index 3.
		helpItems[0]=(ShopItem)contentHolder.findViewById(R.id.item_4);
		helpItems[1]=(ShopItem)contentHolder.findViewById(R.id.item_3);
		helpItems[2]=(ShopItem)contentHolder.findViewById(R.id.item_2);
		helpItems[3]=(ShopItem)contentHolder.findViewById(R.id.item_1);	
		
		iconImg=(ImageView)contentHolder.findViewById(R.id.buy_help_icon_2);
		iconImg.getLayoutParams().width=icoWidth;
		iconImg.getLayoutParams().height=itemHeight;
		iconImg.setImageResource(R.drawable.shop_booster);		
		
		
		bestBuySticker=(ImageView)contentHolder.findViewById(R.id.best_buy_image);

		
		int margin = (int)parent.getResources().getDimension(R.dimen.dialog_buy_help_vertical_margin);
		RelativeLayout.LayoutParams dialogLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		dialogLP.setMargins(margin, margin, margin, margin);
		contentHolder.findViewById(R.id.shop_dialog_inner_background).setLayoutParams(dialogLP);
		
		for(ShopItem shopItem:helpItems){
			shopItem.getLayoutParams().height=itemHeight;
			shopItem.recalculateLayout(itemWidth, itemHeight);
		}
		
		// The count label is 30% of the icon width by a quarter of an item high, and is pushed
		// right by 35% of the icon width and down by 1.2 item heights.
		RelativeLayout.LayoutParams iconLabelCountParams=new RelativeLayout.LayoutParams((int)(icoWidth*0.3f),(int)(itemHeight*0.25f));
		iconLabelCountParams.setMargins((int)(icoWidth*0.35f), (int)(itemHeight*1.2f),0,0);
		iconLabelCountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconLabelCount.setLayoutParams(iconLabelCountParams);		
		iconLabelCount.updateTextSize(itemHeight*0.2f);
		
		// The sticker is 5/6 by 5/8 of an item and is offset up and left by a sixth of an item, so
		// it overlaps the top-left corner of item_1.
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams((int)(itemHeight*5/6f),(int)(itemHeight*5/8f));
		param.setMargins((int)(-itemHeight/6f),(int)(-itemHeight/6f),0,0);
		param.addRule(RelativeLayout.ALIGN_TOP,R.id.item_1);
		param.addRule(RelativeLayout.ALIGN_LEFT,R.id.item_1);
		bestBuySticker.setLayoutParams(param);
		
		tokensHeaderLabel =(FontTextView)contentHolder.findViewById(R.id.coins_label);		
		tokensHeaderBtn = (ImageView)contentHolder.findViewById(R.id.plus_btn);
		
		tokensHeaderLabel.setText("" + activity.getApp().getPlayerController().getPlayerInfo().getGoldTokens());
		// Asks the payment object for a token dialog and shows it over the layout at the tapped
		// view's center; a null dialog gives a short error toast. The activity's payment must be a
		// GooglePayment, or the cast throws.
		View.OnClickListener plusClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuyTokens tokDialog = ((GooglePayment)activity.getPayment()).requestBuyTokensDialog();
				if(tokDialog!=null)
					activity.showDialogOverLayout(tokDialog, Locator.getCentralLocation(v));
				else
					Toast.makeText(activity, "Google payment error", Toast.LENGTH_SHORT).show();
			}
		};		
		tokensHeaderBtn.setOnClickListener(plusClick);
		// The header background image shares the listener, so tapping it acts like the plus
		// button; setHeaderAction replaces the listener on both.
		contentHolder.findViewById(R.id.dialog_title_shop_background_image).setOnClickListener(plusClick);	
		
		setText(R.string.booster, R.string.booster_desc);
		setConsumableItem(activity);
		
		// 101000 is the booster item id
		this.iconLabelCount.setText("" + activity.getApp().getPlayerController().getStorageItem(101000L, 0).count);
		this.iconLabelCount.setVisibility(View.VISIBLE);

	}
	
	private void setConsumableItem(final BaseActivity activity){	
		for (int i = 0; i < 4; i++) {
			helpItems[i].setVisibility(View.VISIBLE);
			
			final int j = i;
			// Each item shows offer i of store item 101000; j is a final copy of i for use in the
			// listener.
			final ItemDesc itemDesc = activity.getApp().getPlayerController().getStoreItemDesc(101000L, 0); 
		 
			helpItems[i].setType(type, i);	
			helpItems[i].setData(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With too few tokens no message is sent, no animation runs and the view stays
					// enabled.
					// Counts are read before the purchase is sent, so the animation counts up from
					// the old booster count.
					int preCount = activity.getApp().getPlayerController().getStorageItem(101000L, 0).count;
					long preTokenCount = activity.getApp().getPlayerController().getPlayerInfo().getGoldTokens();
					if(preTokenCount >= itemDesc.getOffer(j).cost){
						// Disabled until the purchase animation enables it again.
						v.setEnabled(false);
						activity.getApp().getPlayerController().sendMessage(new BuyItem(itemDesc, j, true));
						
						seq = helpItems[j].getBuyItemAnimator(activity, itemDesc.getOffer(j).count);
						seq.addAnimator(activity.getApp().getAnimationBuilder().buildCountUpIntAnimator(iconLabelCount, preCount, preCount + itemDesc.getOffer(j).count, 300));
						seq.addAnimationListener(new EndAnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								// The new token count is computed from the pre-purchase value and
								// the offer cost rather than read back from the player info.
								tokensHeaderLabel.setText("" + (preTokenCount - (int)itemDesc.getOffer(j).cost));
							}
						});
						activity.getAnimExecutor().scheduleAnimation(seq);
					}
				}
			}, itemDesc.getOffer(j).count +"x", "x" + (int)itemDesc.getOffer(j).cost);
			
			
		}						
		bestBuySticker.setVisibility(View.VISIBLE);
	}
	
	private void setNonConsumableItem(BaseActivity activity){
		for (int i = 0; i < 4; i++) {
			// INVISIBLE keeps the items' space, so the rest of the layout does not shift.
			helpItems[i].setVisibility(View.INVISIBLE);
		}				
		bestBuySticker.setVisibility(View.INVISIBLE);
	}
	
	private void setText(int title, int desc) {
		dialogTitle.setText(title);
		dialogSubtitle.setText(desc);
	}	

	public void setHeaderAction(View.OnClickListener action){
		tokensHeaderBtn.setOnClickListener(action);
		contentHolder.findViewById(R.id.dialog_title_shop_background_image).setOnClickListener(action);
	}
	
	/**
	 * Sets both labels directly, with no animation.
	 */
	public void setCounts(long coins, int sbooster, int booster) {
		tokensHeaderLabel.setText("" + coins);
		iconLabelCount.setText("" + booster);
	}

	public void cancelPlayingAnimations() {
		// Does nothing if no purchase has been made yet or if the last sequence has already
		// finished.
		if(seq != null && seq.isPlaying()){
			seq.cancel(SequenceAnimator.END_ALL_ANIMATIONS);
		}
	}
}
