/*
 * Shows one day of a daily-reward calendar: the coin picture and count for that day, plus one
 * marker chosen by comparing the day with today. animateItem blinks a highlight over the item.
 * getTakeCoinsAnimator builds, without starting it, a sequence that fades out the today label,
 * plays the check-mark animation, and then leaves the static check mark.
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
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.Pause;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class DailyTokensItemVersion2 extends RelativeLayout {

	private ImageView innerBackground;
	private ImageView tokensImage;
	private FontTextView tokenCount;
	private ImageView checkedImage;
	private ImageView todayImage;
	
	/**
	 * Indexed by day − 1, so day must be 1 to 5.
	 */
	private final static int[] prizeRes = new int[] {
		R.drawable.coins_s,
		R.drawable.coins_m,
		R.drawable.coins_l,
		R.drawable.coins_xl,
		R.drawable.coins_xxl
	};

	public DailyTokensItemVersion2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View.inflate(context, R.layout.daily_tokens_item_version_2, this);
		innerBackground = ((ImageView)findViewById(R.id.tokens_inner_background));
		tokensImage = ((ImageView)findViewById(R.id.tokens_image));
		tokenCount = ((FontTextView)findViewById(R.id.token_count));
		todayImage = (ImageView) findViewById(R.id.day_today);
		checkedImage = (ImageView) findViewById(R.id.day_checked);

	}
	
	//itemHeight and itemWidth ARE in device pixels
	public void setDay(int itemWidth, int itemHeight, int day, int tokens, int today) {
		// With itemWidth 200 and itemHeight 100: the background is 120 px wide, the count and coin
		// image are 60 px each, and the check mark is 88 × 80 px, placed 140 px from the left.
		// Text is 40 px.
		innerBackground.getLayoutParams().width = (int) (itemWidth * 0.6f);
		tokenCount.getLayoutParams().width = (int) (itemWidth * 0.3f);
		tokensImage.getLayoutParams().width = (int) (itemWidth * 0.3f);
		LayoutParams params = new RelativeLayout.LayoutParams((int) (itemHeight * 0.88f),(int) (itemHeight * 0.8f));
		params.setMargins((int)(itemWidth*0.7), 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		checkedImage.setLayoutParams(params);
		
		tokenCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 0.4f);
		tokenCount.setText(tokens + "x");
		tokensImage.setImageResource(prizeRes[day-1]);
		
		// Past days show the check mark, today shows the today label, and later days show "day N"
		// text. The views not chosen here keep their layout visibility.
		if(day < today) {
			checkedImage.setVisibility(View.VISIBLE);
			checkedImage.setBackgroundResource(R.drawable.checked);
		} else if (day == today) {
			todayImage.setVisibility(View.VISIBLE);
		} else if(day > today) {
			FontTextView dayOther = (FontTextView) findViewById(R.id.day_other);
			dayOther.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 0.4f);
			dayOther.setVisibility(View.VISIBLE);
			dayOther.setText(getResources().getString(R.string.day,day));
		}
		
	}
	
	public void animateItem() {
		final View selected = findViewById(R.id.tokens_selected);
		selected.setVisibility(View.VISIBLE);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        alphaAnimation.setDuration(250);
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        // Thirteen repeats give 14 runs of 250 ms, 3.5 s in all. The even count ends on a reverse
        // run, so with fill-after the highlight finishes fully transparent while still VISIBLE.
        alphaAnimation.setRepeatCount(13);
        alphaAnimation.setFillAfter(true);
        
        selected.startAnimation(alphaAnimation);
	}
	
	public AbstractAnimator getTakeCoinsAnimator(BaseActivity activity) {
		// The caller must start the returned sequence; the two steps are added in the order fade
		// then pause.
		SequenceAnimator seqAnim = new SequenceAnimator();
		
		//animation which hide today label
		AlphaAnimation hideTodayAnim = new AlphaAnimation(1, 0);
		hideTodayAnim.setDuration(300);
		
		//when above animation ends, hide todayImage
		seqAnim.addAnimator(new ViewAnimator(todayImage, hideTodayAnim, false).addAnimationListener(
				new StartAnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						findViewById(R.id.tokens_selected).invalidate();
						// Made visible at the start so the fade can be seen even if the label was
						// hidden before.
						todayImage.setVisibility(View.VISIBLE);
					}
		}).addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				todayImage.setVisibility(View.INVISIBLE);
			}
		}));
		
		// The 280 ms pause on the app's global timer is how long the check-mark frame animation
		// gets to play.
		Pause pause = new Pause(activity.getApp().getGlobalTimer(), 280);
		pause.addAnimationListener(new StartAnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				checkedImage.setVisibility(View.VISIBLE);
				//on animation start, we show the checked image animator. This is so because, after this symbol is shown, afterwards we animate
				//it to show it is more interesting for player.
				checkedImage.setBackgroundResource(R.drawable.checked_animation);
				// This cast needs checked_animation to be an animation-list drawable.
				AnimationDrawable checkedAnimation = (AnimationDrawable) checkedImage.getBackground();
				checkedAnimation.start();
			}
		});
		//on pause end, stop animation, and show checked image.
		pause.addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				checkedImage.setBackgroundResource(R.drawable.checked);
			}
		});
		
		seqAnim.addAnimator(pause);
		
		return seqAnim;
	}

}
