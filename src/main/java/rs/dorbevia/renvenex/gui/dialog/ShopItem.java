/*
 * Shows one shop row in a dialog: it inflates a single layout, sizes its children from a given
 * item width and height, and restyles itself as a help, booster or chat offer. recalculateLayout
 * must run first, because it looks up every child view and stores the dimensions that the type
 * setters and the animators read; until then the view fields are null. The chatItemActivated flag
 * links setChatItemActivated, which hides the buy controls, with resetItemActivated, which shows
 * them again. getBuyItemAnimator chains a fade-out of the buy controls, a check mark, a points
 * animation and a fade-in of the controls.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.AnimationCreator;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ParallelAnimator;
import rs.dorbevia.renvenex.gui.animation.Pause;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.gui.widget.DialogButtonGreen;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class ShopItem extends RelativeLayout {

    /**
     * Drawable and colour resource ids for the default and activated row backgrounds, the label
     * colour of each item kind and the image background of each kind.
     */
    private static final int activatedBackground = R.drawable.dialog_shop_help_item_background_activated;
    private static final int boosterLabelColor = R.color.gold_mud;
    private static final int defaultBackground = R.drawable.dialog_shop_item_background;
    private static final int helpLabelColor = R.color.dark_green;
    private static final int imageBackgroundActivated = R.drawable.dialog_shop_help_item_image_background_activated;
    private static final int imageBackgroundBooster = R.drawable.dialog_shop_background_tokens;
    private static final int imageBackgroundChat = R.drawable.dialog_shop_background_chat;
    private static final int imageBackgroundHelp = R.drawable.dialog_shop_background_help;

    /**
     * Indexed by the row position, with index 0 holding label_4, so positions run from 0 to 3; any
     * other position throws ArrayIndexOutOfBoundsException in setHelpType or setBoosterType.
     */
    private static final int[] helpLabels = new int[] {R.string.help_label_4, R.string.help_label_3,
            R.string.help_label_2, R.string.help_label_1};
    private static final int[] boosterLabels = new int[] {R.string.booster_label_4, R.string.booster_label_3,
            R.string.booster_label_2, R.string.booster_label_1};
    private View itemBackgroundImage;
    private DialogButtonGreen itemBtn;
    private ImageView itemBuyImage;
    private ImageView itemIcon;
    private ImageView itemImageLabel;
    private FontTextView itemLabel;
    private ImageView itemNew;
    private ImageView itemNoBtnIcon;
    private FontTextView itemPrice;
    private ImageView itemTokenIcon;
    private int itemWidth;
    private int itemHeight;
    /**
     * Set by setChatItemActivated and checked by resetItemActivated before the buy controls are
     * restored.
     */
    private boolean chatItemActivated = false;

    /**
     * Both constructors only inflate the layout into this view; the child fields stay null until
     * recalculateLayout is called.
     */
    public ShopItem(Context context) {
        super(context);
        inflate(context, R.layout.dialog_help_item, this);
    }

    public ShopItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dialog_help_item, this);
    }

    /**
     * Stores the size for later setters, then derives child sizes from it; for itemWidth 500 and
     * itemHeight 100 the image background is 300 wide, the button 75 high, the label 150 wide and
     * the icon 125 wide.
     */
    public void recalculateLayout(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        itemBackgroundImage = findViewById(R.id.item_background_image);
        itemBtn = (DialogButtonGreen) findViewById(R.id.item_btn);
        itemLabel = (FontTextView) findViewById(R.id.item_label);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        itemTokenIcon = (ImageView) findViewById(R.id.item_btn_token);
        itemPrice = (FontTextView) findViewById(R.id.item_price);
        itemBuyImage = (ImageView) findViewById(R.id.item_buy_image);
        itemNoBtnIcon = (ImageView) findViewById(R.id.item_no_btn_icon);
        itemNew = (ImageView) findViewById(R.id.item_new);
        itemImageLabel = (ImageView) findViewById(R.id.image_label);

        //set item background image width
        itemBackgroundImage.getLayoutParams().width = (int) (itemWidth * 3f / 5f);
        //set button height
        itemBtn.getLayoutParams().height = (int) (itemHeight * 3f / 4f);

        //set goods label width
        itemLabel.getLayoutParams().width = (int) (itemWidth * 3f / 10f);

        //set goods icon width
        itemIcon.getLayoutParams().width = (int) (itemWidth / 4f);

        /* ItemNoBtnIcon */
        LayoutParams checkedParams = new LayoutParams((int) (itemHeight * 0.75f), (int) (itemHeight * 0.75f));
        // The check icon is a square three quarters of the item height, placed in the 40% of the
        // width to the right of the 60%-wide image background.
        checkedParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_background_image);
        // Centres the icon in that strip: for 500 by 100 the margin is (200 - 75) / 2 = 62 pixels,
        // the cast taking place before the integer division.
        checkedParams.setMargins((int) (itemWidth * 0.4f - itemHeight * 0.75f) / 2, 0, 0, 0);
        checkedParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemNoBtnIcon.setLayoutParams(checkedParams);

        /* ItemTokenIcon */
        int centeringLeftMargin = (int) (itemWidth * 11f / 15f) + (int) getResources().getDimension(R.dimen.buy_item_inner_margin);
        LayoutParams tokenIconParams = new LayoutParams((int) (itemHeight * 0.225f), (int) (itemHeight * 0.225f));
        tokenIconParams.setMargins(centeringLeftMargin, (int) (itemHeight / 4f), 0, 0);
        itemTokenIcon.setLayoutParams(tokenIconParams);

        /* ItemPrice */
        LayoutParams priceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (itemHeight / 4f));
        // The price sits right of the token icon, 5 pixels away for width 500, with the same
        // 25-pixel top margin so both line up; the text is 16 pixels high for height 100.
        priceParams.setMargins((int) (itemWidth * 0.01), (int) (itemHeight / 4f), 0, 0);
        priceParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_btn_token);
        itemPrice.setLayoutParams(priceParams);
        itemPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (itemHeight / 6f));
        itemPrice.setTextColor(getResources().getColor(R.color.tyrrhenian_blue));
        // This text is shown until setData sets the real price.
        itemPrice.setText("x350");

        /* ItemBuyImage */
        LayoutParams buyLabelParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (itemHeight / 4f));
        // The buy image fills the width right of the image background and sits under the price
        // row, a quarter of the item height tall.
        buyLabelParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_background_image);
        buyLabelParams.addRule(RelativeLayout.BELOW, R.id.item_price);
        itemBuyImage.setLayoutParams(buyLabelParams);

        /* ItemNew */
        itemNew.getLayoutParams().width = (int) (9f * itemHeight / 20f);
        // For height 100 the new marker is 45 by 20 pixels.
        itemNew.getLayoutParams().height = (int) (itemHeight / 5f);

        /* ImageLabel */
        itemImageLabel.getLayoutParams().width = (int) (itemWidth * 3f / 5f);

        // Starts every row with the default background; setChatItemActivated later replaces it.
        setBackgroundResource(R.drawable.dialog_shop_item_background);
    }

    /**
     * The type argument is not read: every call hides the new marker and applies the booster style
     * for the given position.
     */
    public void setType(int type, int position) {
        hideNewMarker();
        setBoosterType(position);
    }

    /**
     * Label text is 40 pixels for height 100 (integer division); the icon height grows with
     * position, 60 pixels at position 0 up to 90 at position 3. resetItemActivated runs first so a
     * row reused after a chat activation gets its buy controls back.
     */
    public void setHelpType(int position) {
        resetItemActivated();
        itemBackgroundImage.setBackgroundResource(imageBackgroundHelp);

        itemLabel.setTextColor(getResources().getColor(helpLabelColor));
        itemLabel.setText(this.getContext().getResources().getString(helpLabels[position]));
        itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 2 / 5);

        itemIcon.getLayoutParams().height = itemHeight * (position + 6) / 10;
        itemIcon.setImageResource(R.drawable.help_icon);

        itemImageLabel.setVisibility(INVISIBLE);
    }

    /**
     * Same sizing as setHelpType, but with the booster background, colour, label array and icon.
     */
    public void setBoosterType(int position) {
        resetItemActivated();
        itemBackgroundImage.setBackgroundResource(imageBackgroundBooster);

        itemLabel.setTextColor(getResources().getColor(boosterLabelColor));
        itemLabel.setText(this.getContext().getResources().getString(boosterLabels[position]));
        itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 2 / 5);

        itemIcon.getLayoutParams().height = itemHeight * (position + 6) / 10;
        itemIcon.setImageResource(R.drawable.booster_icon);

        itemImageLabel.setVisibility(INVISIBLE);
    }

    /**
     * Does not call resetItemActivated, so an activated row stays activated, and position is not
     * read. The text label is cleared and the image label shown instead, with the icon at four
     * fifths of the item height.
     */
    public void setChatType(int position, int imageRes, int textImageRes) {
        itemBackgroundImage.setBackgroundResource(imageBackgroundChat);

        itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight / 4);
        itemLabel.setText("");

        itemIcon.getLayoutParams().height = itemHeight * 4 / 5;
        itemIcon.setImageResource(imageRes);

        itemImageLabel.setImageResource(textImageRes);
        itemImageLabel.setVisibility(VISIBLE);
    }

    /**
     * Swaps the buy controls for the check icon and switches both the row and image backgrounds to
     * their activated drawables.
     */
    public void setChatItemActivated() {
        chatItemActivated = true;
        itemBtn.setVisibility(INVISIBLE);
        itemTokenIcon.setVisibility(INVISIBLE);
        itemBuyImage.setVisibility(INVISIBLE);
        itemPrice.setVisibility(INVISIBLE);
        itemNoBtnIcon.setVisibility(VISIBLE);
        setBackgroundResource(activatedBackground);
        itemBackgroundImage.setBackgroundResource(imageBackgroundActivated);
    }

    /**
     * Acts only when the flag is set; it restores the row background but not the image background,
     * which every caller sets right after.
     */
    private void resetItemActivated() {
        if (chatItemActivated) {
            itemBtn.setVisibility(VISIBLE);
            itemBtn.setEnabled(true);
            itemTokenIcon.setVisibility(VISIBLE);
            itemBuyImage.setVisibility(VISIBLE);
            itemPrice.setVisibility(VISIBLE);
            itemNoBtnIcon.setVisibility(GONE);
            setBackgroundResource(defaultBackground);
        }
    }

    public void showNewMarker() {
        itemNew.setVisibility(VISIBLE);
    }

    /**
     * Called from setType so that a reused row loses a marker shown for an earlier item.
     */
    private void hideNewMarker() {
        itemNew.setVisibility(GONE);
    }

    /**
     * Overwrites the label text set by the type setters, so the given text only stays if this is
     * called after them.
     */
    public void setData(OnClickListener onClick, String text, String price) {
        itemBtn.setOnClickListener(onClick);
        itemLabel.setText(text);
        itemPrice.setText(price);
    }

    //Animations
    public SequenceAnimator getBuyItemAnimator(final BaseActivity activity, int count) {
        // The point inside the row where the points animation is placed: (250, 20) for a 500 by
        // 100 item.
        int[] itemPointsLocation = new int[]{(int) (itemWidth / 2f), (int) (itemHeight / 5f)};
        SequenceAnimator seq = new SequenceAnimator();
        // Runs in order: fade the buy controls, play the check mark, animate the points, fade the
        // check mark, then fade the controls back in.
        seq.addAnimator(getFadeItemsAnimator());

        itemNoBtnIcon.setBackgroundResource(R.drawable.checked_animation);
        // The cast needs checked_animation to be a frame animation drawable; otherwise it throws
        // ClassCastException.
        final AnimationDrawable checkedAnimation = (AnimationDrawable) itemNoBtnIcon.getBackground();
        // A 280 ms pause on the app's global timer gives the check-mark frames time to play; at
        // its end the static checked drawable replaces the animation.
        Pause pause = new Pause(activity.getApp().getGlobalTimer(), 280L);
        pause.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation a) {
                itemNoBtnIcon.setVisibility(VISIBLE);
                checkedAnimation.start();
            }
        });
        pause.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation a) {
                itemNoBtnIcon.setBackgroundResource(R.drawable.checked);
            }
        });
        seq.addAnimator(pause);
        // Adds count points in the gold colour at itemPointsLocation, over this row.
        seq.addAnimator(activity.getApp().getAnimationBuilder().buildAddPointsAnimatorVersion3(ShopItem.this,
                R.color.gold_mud, count, itemPointsLocation, AnimationCreator.AnimationTextSizeInDp));
        // Fades the check icon out over 300 ms and then hides it so it cannot reappear at full
        // alpha.
        seq.addAnimator(new ViewAnimator(itemNoBtnIcon,
                new AlphaAnimation(1f, 0f), 300L, false).addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation a) {
                itemNoBtnIcon.setVisibility(INVISIBLE);
            }
        }));
        seq.addAnimator(getReShowItemsAnimator());
        // After the whole sequence ends, it leaves the button enabled and all buy controls
        // visible, repeating what the fade-in started.
        seq.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation a) {
                itemBtn.setEnabled(true);
                itemBtn.setVisibility(VISIBLE);
                itemTokenIcon.setVisibility(VISIBLE);
                itemPrice.setVisibility(VISIBLE);
                itemBuyImage.setVisibility(VISIBLE);
            }
        });

        return seq;
    }

    /**
     * All four views share one 300 ms AlphaAnimation, so they fade together; each end listener
     * hides its view so it stays hidden once the fade ends.
     */
    private AbstractAnimator getFadeItemsAnimator() {
        ParallelAnimator paral = new ParallelAnimator();
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300L);

        paral.addAnimator(new ViewAnimator(itemBtn,
                fade, false).addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation a) {
                itemBtn.setVisibility(INVISIBLE);
            }
        }));

        paral.addAnimator(new ViewAnimator(itemTokenIcon,
                fade, false).addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation a) {
                itemTokenIcon.setVisibility(INVISIBLE);
            }
        }));

        paral.addAnimator(new ViewAnimator(itemPrice,
                fade, false).addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation a) {
                itemPrice.setVisibility(INVISIBLE);
            }
        }));

        paral.addAnimator(new ViewAnimator(itemBuyImage,
                fade, false).addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation a) {
                itemBuyImage.setVisibility(INVISIBLE);
            }
        }));

        return paral;
    }

    /**
     * Mirrors the fade-out: each start listener makes its view visible, and re-enables the button,
     * before the shared 300 ms fade-in runs, since an invisible view would not show the fade.
     */
    private AbstractAnimator getReShowItemsAnimator() {
        ParallelAnimator reparal = new ParallelAnimator();
        AlphaAnimation refade = new AlphaAnimation(0f, 1f);
        refade.setDuration(300L);

        reparal.addAnimator(new ViewAnimator(itemBtn,
                refade, false).addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation a) {
                itemBtn.setEnabled(true);
                itemBtn.setVisibility(VISIBLE);
            }
        }));

        reparal.addAnimator(new ViewAnimator(itemTokenIcon,
                refade, false).addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation a) {
                itemTokenIcon.setVisibility(VISIBLE);
            }
        }));

        reparal.addAnimator(new ViewAnimator(itemPrice,
                refade, false).addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation a) {
                itemPrice.setVisibility(VISIBLE);
            }
        }));

        reparal.addAnimator(new ViewAnimator(itemBuyImage,
                refade, false).addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation a) {
                itemBuyImage.setVisibility(VISIBLE);
            }
        }));

        return reparal;
    }
}
