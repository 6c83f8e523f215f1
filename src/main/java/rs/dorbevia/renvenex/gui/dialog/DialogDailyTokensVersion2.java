/*
 * Shows a five-day login reward track and lets the player take today's reward. The constructor
 * sizes the dialog and its five day items from the screen. It then marks which day the login
 * streak has reached and wires one listener to both the accept button and back. onShow sends the
 * claim for today's reward to the player controller. The accept listener only plays the coin
 * animation and closes the dialog when that animation ends.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.Pause;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.renvenex.player.reward.message.ClaimDailyReward;
import rs.renvenex.player.reward.message.DailyRewards;

public class DialogDailyTokensVersion2 extends DialogBasic{
	private DailyTokensItemVersion2 []dayItems;
	private DailyRewards rewardsEvent;
	/**
	 * Index into dayItems and into the rewards list of the day being claimed; it stays 0 unless
	 * the streak maps to another day.
	 */
	private int today=0;

	
	public DialogDailyTokensVersion2(final BaseActivity activity, int dialogLayout, DailyRewards event) {
		super(activity, dialogLayout);		
		this.rewardsEvent = event;
		
		// Index 0 holds the view with id day_5 but receives day number 1 below, so array order and
		// id order run opposite.
		dayItems=new DailyTokensItemVersion2[5];
		dayItems[0]=(DailyTokensItemVersion2)dialogContent.findViewById(R.id.day_5);
		dayItems[1]=(DailyTokensItemVersion2)dialogContent.findViewById(R.id.day_4);
		dayItems[2]=(DailyTokensItemVersion2)dialogContent.findViewById(R.id.day_3);
		dayItems[3]=(DailyTokensItemVersion2)dialogContent.findViewById(R.id.day_2);
		dayItems[4]=(DailyTokensItemVersion2)dialogContent.findViewById(R.id.day_1);	
		
		// Screen height less two item margins, two dialog margins, four gaps between items, the
		// footer and the header; it is later split into five. For example, 1080 - (20 + 40 + 20 +
		// 80 + 100) = 820 gives 164 px per day.
		int dailyItemMaxHeight=(int)(activity.getApp().getDimensionManager().getScreenHeight()
				-(2*activity.getResources().getDimension(R.dimen.daily_tokens_item_margin_version_2)
				+2*activity.getResources().getDimension(R.dimen.daily_tokens_dialog_horizontal_margin_version_2)
				+4*activity.getResources().getDimension(R.dimen.daily_tokens_item_margin_between_version_2)
				+activity.getResources().getDimension(R.dimen.dialog_footer_height)
				+activity.getResources().getDimension(R.dimen.dialog_header_hight)));
		

		RelativeLayout dialog=(RelativeLayout)contentHolder.findViewById(R.id.dialog);
		dialog.getLayoutParams().height=(int)(activity.getApp().getDimensionManager().getScreenHeight()
				-2*activity.getResources().getDimension(R.dimen.daily_tokens_dialog_horizontal_margin_version_2));
		
		
		dialogContent.getLayoutParams().height=(int)(activity.getApp().getDimensionManager().getScreenHeight()
				-(activity.getResources().getDimension(R.dimen.dialog_footer_height)
				+activity.getResources().getDimension(R.dimen.dialog_header_hight)
				+2*activity.getResources().getDimension(R.dimen.daily_tokens_dialog_horizontal_margin_version_2)));

		
		int dailyItemMaxWidth=(int)(activity.getApp().getDimensionManager().getScreenWidth()
				-2*(activity.getResources().getDimension(R.dimen.dialog_margine_left)
				+activity.getResources().getDimension(R.dimen.daily_tokens_item_margin_version_2)));
		
		int i = 0;
		dailyItemMaxHeight = dailyItemMaxHeight/5;
		for(i = 0; i < 5; i++){
			dayItems[i].getLayoutParams().height = dailyItemMaxHeight;
		}
		
		int day = activity.getApp().getSessionUser().getInfo().loginInRows;
		// Maps the login streak onto a five-day cycle: 1 gives 0, 5 gives 4 and 6 gives 0 again. A
		// streak of 0 yields -1, since Java's % keeps the sign, so no index matches below and
		// today stays 0.
		day = (day-1) % 5;
		
		
		
		// Needs at least five rewards in the event. The last argument is the current day from 1 to
		// 5 and is passed to every item.
		dayItems[0].setDay(dailyItemMaxWidth, dailyItemMaxHeight, 1, rewardsEvent.rewards.get(0).count, day+1);
		dayItems[1].setDay(dailyItemMaxWidth, dailyItemMaxHeight, 2, rewardsEvent.rewards.get(1).count, day+1);
		dayItems[2].setDay(dailyItemMaxWidth, dailyItemMaxHeight, 3, rewardsEvent.rewards.get(2).count, day+1);
		dayItems[3].setDay(dailyItemMaxWidth, dailyItemMaxHeight, 4, rewardsEvent.rewards.get(3).count, day+1);
		dayItems[4].setDay(dailyItemMaxWidth, dailyItemMaxHeight, 5, rewardsEvent.rewards.get(4).count, day+1);
		for(i=0; i<5; i++){
			if(i==day){
				today=i;
				break;
			}
		}
		
		
		
		
		final View.OnClickListener take = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Disabled first, so repeated taps cannot schedule a second take animation.
				centerButton.setEnabled(false);	
				activity.getApp().getSoundManager().playClick();
				SequenceAnimator seq = new SequenceAnimator();
				seq.addAnimator(dayItems[today].getTakeCoinsAnimator(activity).addAnimationListener(new EndAnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						close();
					}
				} ));
				// The 500 ms pause runs after the coin animation, whose end listener closes the
				// dialog.
				seq.addAnimator(new Pause(activity.getApp().getGlobalTimer(), 500));
				
				activity.getAnimExecutor().scheduleAnimation(seq);
			}
		};
	
		addCenterButton(R.string.dialogs_action_accept, take);		
		setOnBackListener(take);
	}
	
	public void animateSelected(){
		dayItems[today].animateItem();	
	}
	
	@Override
	public void onBackPressed() {
		close();
	}
	
	@Override
	public void onShow(BaseActivity parent) {	
		// The claim is sent as soon as the dialog is shown, independent of the accept button.
		parent.getApp().getPlayerController().sendMessage(new ClaimDailyReward(rewardsEvent.rewards.get(today)));
	}
}
