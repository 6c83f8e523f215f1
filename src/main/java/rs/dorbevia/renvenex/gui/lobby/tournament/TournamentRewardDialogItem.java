/*
 * A single reward row for the tournament rewards dialog. init inflates the row layout and looks up
 * four count labels; setData then either shows each of four reward groups with its count or hides
 * it.
 */
package rs.dorbevia.renvenex.gui.lobby.tournament;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rs.dorbevia.renvenex.R;
import rs.renvenex.player.reward.message.Reward;

public class TournamentRewardDialogItem extends RelativeLayout{

	private TextView tokenLabel;
	private TextView starLabel;
	private TextView helpLabel;
	private TextView boosterLabel;
	
	public TournamentRewardDialogItem(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public TournamentRewardDialogItem(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		View.inflate(getContext(), R.layout.dialog_tournament_reward_item, this);
		tokenLabel = (TextView)findViewById(R.id.text_token);
		starLabel = (TextView)findViewById(R.id.text_star);
		helpLabel = (TextView)findViewById(R.id.text_help);
		boosterLabel = (TextView)findViewById(R.id.text_booster);
		
	}

	/**
	 * A later reward of the same group replaces the earlier count instead of adding to it, so
	 * token rewards of 5 and then 10 show 10. A group with a count of zero or less, or absent from
	 * the list, has its view hidden, and this method never makes it visible again. An empty list
	 * hides all four, and rewards of other group ids are ignored.
	 */
	public void setData(ArrayList<Reward> rewards){
		int tokensCount = 0;
		int starsCount = 0;
		int helpCount = 0;
		int boosterCount = 0;
		for(Reward reward: rewards){
			if(reward.groupId == Reward.TypeTokens){
				tokensCount = reward.count;
			} else if(reward.groupId == Reward.TypeRatingPoints){
				starsCount = reward.count;
			} else if(reward.groupId == Reward.TypeHelpKit){
				helpCount = reward.count;
			} else if(reward.groupId == Reward.TypeBooster){
				boosterCount = reward.count;
			}
		}
		
		if(tokensCount > 0){			
			tokenLabel.setText(tokensCount + "");
		} else {
			findViewById(R.id.present_tokens).setVisibility(View.GONE);
		}
		
		if(starsCount > 0){			
			starLabel.setText(starsCount + "");
		} else {
			findViewById(R.id.present_star).setVisibility(View.GONE);
		}
		
		if(helpCount > 0){	
			helpLabel.setText(helpCount + "");
		} else {
			findViewById(R.id.present_help).setVisibility(View.GONE);
		}
		
		if(boosterCount > 0){	
			boosterLabel.setText(boosterCount + "");
		} else {
			findViewById(R.id.present_booster).setVisibility(View.GONE);
		}
		
		
	}
}
