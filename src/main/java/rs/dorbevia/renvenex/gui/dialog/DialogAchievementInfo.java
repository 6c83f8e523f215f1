/*
 * Fills a dialog with the details of the player's achievement at a list position. The achievement
 * id is mapped through AchievementRegistry to name, image and description resources. The rewards
 * of that achievement feed the reward item.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.util.TypedValue;
import android.widget.ImageView;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementResourceDescriptor;
import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementRewardDialogItem;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.renvenex.player.achievements.message.AchievementDescriptor;

public class DialogAchievementInfo extends DialogBasic {
	
	private ImageView achImage;
	private FontTextView achDesc;
	private AchievementRewardDialogItem achRewardItem;
	
	public DialogAchievementInfo(BaseActivity activity, int position) {
		super(activity, R.layout.dialog_achievement_info);
		
		// position must be a valid index in the player's achievement list, which is read twice
		// here.
		AchievementDescriptor achDescriptor = activity.getApp().getPlayerController().getAchievements().get(position).desc;
		AchievementResourceDescriptor achDescriptorRes = AchievementRegistry.instance().getAchievementDescriptor(achDescriptor.id);
		
		setTitle(achDescriptorRes.getNameResource());
		
		achImage = (ImageView) dialogContent.findViewById(R.id.achievement_image);
		achDesc = (FontTextView) dialogContent.findViewById(R.id.achievement_desc);
		achRewardItem = (AchievementRewardDialogItem) dialogContent.findViewById(R.id.prize_won_container);
		
		achImage.setImageResource(achDescriptorRes.getImageResource());
		achDesc.setText(achDescriptorRes.getDescriptionResource());
		achRewardItem.setData(activity.getApp().getPlayerController().getAchievements().get(position).desc.getRewards().getRewardsHandlers());
		
		// getDimension already converts the dimen to pixels, so the size is applied as PX; the
		// cast drops the fraction.
		dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) activity.getResources().getDimension(R.dimen.dialog_achievement_info_title_text_size));
		
	}

}
