/*
 * Presents an achievement that was just won, with its image, upper-cased name, description and
 * rewards, plus a single take button. The reward is claimed when the dialog closes: close sends
 * ApplyAchievementReward with the stored id through the player controller. Any path that calls
 * close, not only the button, therefore claims it.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementResourceDescriptor;
import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementRewardDialogItem;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.renvenex.player.achievements.message.AchievementReward;
import rs.renvenex.player.achievements.message.ApplyAchievementReward;

public class DialogAchievementWonVersion2 extends DialogBasic {

	private AchievementRewardDialogItem rewardsItem;
	private int achievementId;
	/**
	 * Kept so close can reach the player controller after the constructor returns.
	 */
	private ApplicationService app;

	public DialogAchievementWonVersion2(final BaseActivity activity, AchievementReward achReward) {
		super(activity, R.layout.achievement_won_dialog_version_2);
		setTitle(R.string.achievement_won_dialog_title);
		addCenterButton(R.string.take, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				// Goes through the overridden close, so this click also sends the reward claim.
				close();
			}
		});
				
		achievementId = achReward.achievementId;
		app = activity.getApp();
		
		AchievementResourceDescriptor achDescriptor = AchievementRegistry.instance().getAchievementDescriptor(achReward.achievementId);
		
		// With no registered descriptor, the image, name and description keep their layout
		// defaults; the rewards are still shown.
		if(achDescriptor!=null) {
			((ImageView)dialogContent.findViewById(R.id.achievement_image)).setImageResource(achDescriptor.getLargeImageResource());
			((FontTextView)dialogContent.findViewById(R.id.achievement_name)).setText(activity.getResources().getString(achDescriptor.getNameResource()).toUpperCase(Locale.getDefault()));
			((FontTextView)dialogContent.findViewById(R.id.achievement_desc)).setText(activity.getResources().getString(achDescriptor.getDescriptionResource()));
		}
		
		rewardsItem = (AchievementRewardDialogItem) dialogContent.findViewById(R.id.prize_won_container);
		rewardsItem.setData(achReward.awards);

	}

	@Override
	public void close() {
		super.close();
		// Sent after the dialog closes, using the id captured in the constructor.
		app.getPlayerController().sendMessage(new ApplyAchievementReward(achievementId));
	}
}
