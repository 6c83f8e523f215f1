/*
 * Shows the token shop: five rows, each offering a token package, under a title, a subtitle and a
 * header with the player's current token count. The constructor hides the plus button and sizes
 * every row from the screen dimensions once, when the dialog is created. Callers then fill rows
 * with setPackage, which uses the static image list, and refresh the header with setTokenCount.
 * Row index i in setPackage maps to view item_(5-i), so index 4 lands on item_1, the row that
 * carries the best buy sticker.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class DialogBuyTokens extends DialogComplex {

	public static class TokensPackage {

		public String keyword;
		public String price;
		public String amount;
		public String numberToSend;

		/**
		 * Arguments arrive in the order keyword, number to send, amount, price, which differs from
		 * the field order above.
		 */
		public TokensPackage(String k, String n, String a, String p) {
			
			keyword = k;
			numberToSend = n;
			amount = a;
			price = p;
		}
}

	public static TokensPackage Pack1 = new TokensPackage("TK2 SLA", "1311", "136", "180 RSD");
	public static TokensPackage Pack2 = new TokensPackage("TK3 SLA", "1311", "181", "240 RSD");
	public static TokensPackage Pack3 = new TokensPackage("TK4 SLA", "1311", "302", "360 RSD");
	public static TokensPackage Pack4 = new TokensPackage("TK5 SLA", "1311", "586", "696 RSD");
	public static TokensPackage Pack5 = new TokensPackage("TK6 SLA", "1311", "816", "960 RSD");

	
	
	/**
	 * The static block below fills this array in order Pack1 to Pack5, so Packages[i] is
	 * Pack(i+1).
	 */
	public static TokensPackage[] Packages = new TokensPackage[5];
	static {
		Packages[0] = Pack1;
		Packages[1] = Pack2;
		Packages[2] = Pack3;
		Packages[3] = Pack4;
		Packages[4] = Pack5;
	}

	/**
	 * Indexed by the same id that setPackage takes: entry i is the image shown in row items[i].
	 */
	public static int[] packageResourceImages = {
		R.drawable.tokens_s,
		R.drawable.tokens_m,
		R.drawable.tokens_l,
		R.drawable.tokens_xl,
		R.drawable.tokens_xxl };

	protected FontTextView tokensHeaderLabel;
	protected ImageView bestBuySticker;
	/**
	 * items[i] is the row that setPackage(i, ...) fills; the order is reversed relative to the
	 * view ids.
	 */
	protected BuyTokensItem[] items = new BuyTokensItem[5];

	public DialogBuyTokens(BaseActivity p, int layout, int content) {

		super(p, layout, content);
        // Both steps look up views in contentHolder, so they rely on the superclass constructor
        // having set it up first.
        hidePlusButton();
		initializeItems();
	}

    private void hidePlusButton() {

        // INVISIBLE hides the button but keeps its space in the header layout.
        View plusBtn = contentHolder.findViewById(R.id.plus_btn);
        plusBtn.setVisibility(View.INVISIBLE);
    }

    protected void initializeItems() {

        // The two margins are summed and cast to int before doubling. For example, width 720 with
        // margins 16 and 24 gives 720 - 40 * 2 = 640.
        int itemsWidth = parent.getApp().getDimensionManager().getScreenWidth()
                - (int) (parent.getResources().getDimension(R.dimen.dialog_shop_vertical_margin)
                + parent.getResources().getDimension(R.dimen.dialog_margine_left)) * 2;
        // Screen height without header, margins and item spacing is shared between seven rows
        int itemHeight = (parent.getApp().getDimensionManager().getScreenHeight() -
                (int) (parent.getResources().getDimension(R.dimen.dialog_header_hight)
                + (int) parent.getResources().getDimension(R.dimen.dialog_buy_help_horizontal_margin)*2
                + 8*parent.getResources().getDimension(R.dimen.buy_item_inner_margin)))/7;

        FontTextView dialogTitle = (FontTextView) contentHolder.findViewById(R.id.buy_dialog_title);
        FontTextView dialogSubtitle = (FontTextView) contentHolder.findViewById(R.id.buy_dialog_subtitle);

        // Example: with screen height 1280, header 120, horizontal margin 20 and inner margin 10,
        // itemHeight is (1280 - (120 + 40 + 80)) / 7 = 148 by integer division. The seven rows are
        // the title, the subtitle and the five items.
        ViewGroup.LayoutParams titleParams = dialogTitle.getLayoutParams();
        titleParams.height = itemHeight;
        ViewGroup.LayoutParams subtitleParams = dialogSubtitle.getLayoutParams();
        subtitleParams.height = itemHeight;

        // Sizes are raw pixels, half and a quarter of the row height; a 148 px row gives 74 px and
        // 37 px text.
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight/2);
        dialogSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight/4);
        dialogTitle.setText(parent.getApp().getResources().getString(R.string.tokens));
        dialogSubtitle.setText(parent.getApp().getResources().getString(R.string.tokens_desc));

        // The mapping is reversed: items[0] is item_5 and items[4] is item_1.
        items[0] = (BuyTokensItem) contentHolder.findViewById(R.id.item_5);
        items[1] = (BuyTokensItem) contentHolder.findViewById(R.id.item_4);
        items[2] = (BuyTokensItem) contentHolder.findViewById(R.id.item_3);
        items[3] = (BuyTokensItem) contentHolder.findViewById(R.id.item_2);
        items[4] = (BuyTokensItem) contentHolder.findViewById(R.id.item_1);

        // Each row gets the shared height first, then initViews lays out its inner views from that
        // height and the common width.
        for (int i = 0; i < 5; i++) {
            ViewGroup.LayoutParams params = items[i].getLayoutParams();
            params.height = itemHeight;
            items[i].initViews(itemHeight, itemsWidth);
        }

        tokensHeaderLabel = (FontTextView) contentHolder.findViewById(R.id.coins_label);
        // Starts from the player's gold tokens; setTokenCount overwrites it later.
        tokensHeaderLabel.setText("" + parent.getApp().getPlayerController().getPlayerInfo().getGoldTokens());
        // New params replace the ones from the layout: a fixed size from dimensions, placed right
        // of the shop icon and centred vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) parent.getResources().getDimension(R.dimen.dialog_title_shop_count_label_w),
                (int) parent.getResources().getDimension(R.dimen.dialog_title_shop_cont_h));
        params.addRule(RelativeLayout.RIGHT_OF, R.id.dialog_title_shop_icon);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        tokensHeaderLabel.setLayoutParams(params);

        bestBuySticker = (ImageView) contentHolder.findViewById(R.id.best_buy_tokens_image);
        // The sticker is sized from the row height and shifted up and left by a sixth of it to
        // overhang item_1's top-left corner. For a 148 px row this gives 123 by 92 px with margins
        // of -24.
        params = new RelativeLayout.LayoutParams((int) (5 * itemHeight / 6.0f), (int) (5 * itemHeight / 8.0f));
        params.setMargins(-(int) (itemHeight / 6.0f), -(int) (itemHeight / 6.0f), 0, 0);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.item_1);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_1);
        bestBuySticker.setLayoutParams(params);
    }

    public void setPackage(int id, String value, String price, OnClickListener onClick) {

        // id must be 0 to 4, or the array lookups throw. The amount gets an x appended, so "136"
        // shows as "136x".
        items[id].setValues(value + "x", price, packageResourceImages[id], onClick);
    }

    public void setTokenCount(long total) {

        // Concatenating with an empty string prints the long in decimal, the same way as the
        // initial value.
        tokensHeaderLabel.setText("" + total);
    }
}
