/*
 * Row view for the reward dialog. It inflates a layout with a count label and a container for each
 * of the four reward kinds. setData() reduces a list of Reward messages to one count per kind,
 * writes each positive count into its label and hides the container of any kind whose count is
 * zero or below. The label fields are looked up once in init(), so setData() must run after
 * construction.
 */
package rs.dorbevia.renvenex.gui.lobby.achievements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import rs.dorbevia.renvenex.R;
import rs.renvenex.player.reward.message.Reward;

public class AchievementRewardDialogItem extends RelativeLayout {
    
    private TextView starLabel;
    private TextView tokenLabel;
    private TextView helpLabel;
    private TextView boosterLabel;
    
    public AchievementRewardDialogItem(Context context) {
        super(context);
        init();
    }
    
    public AchievementRewardDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    /**
     * Merges the layout into this RelativeLayout and caches the four labels that setData() writes
     * to.
     */
    private void init(){
        inflate(getContext(), R.layout.dialog_achievement_reward_item, this);
        starLabel = (TextView) this.findViewById(R.id.text_star);
        helpLabel = (TextView) this.findViewById(R.id.text_help);
        boosterLabel = (TextView) this.findViewById(R.id.text_booster);
        tokenLabel = (TextView) this.findViewById(R.id.text_token);
    }
    
    /**
     * A non-null list is required, because iterator() is called on it directly.
     */
    public void setData(ArrayList<Reward> rewards){
        int starsCount = 0;
        int helpCount = 0;
        int boosterCount = 0;
        int tokenCount = 0;
        
        Iterator<Reward> iter = rewards.iterator();
        while(iter.hasNext()){
            Reward reward = iter.next();
            
            // Each matching reward replaces the earlier count instead of adding to it, so two
            // rating rewards of 3 and 5 show 5. Rewards of any other group are ignored.
            if(reward.groupId == Reward.TypeRatingPoints){
                starsCount = reward.count;
            }else if(reward.groupId == Reward.TypeHelpKit){
                helpCount = reward.count;
            }else if(reward.groupId == Reward.TypeBooster){
                boosterCount = reward.count;
            }else if(reward.groupId == Reward.TypeTokens){
                tokenCount = reward.count;
            }
        }
        
        // A kind with count 0 has its whole container set to GONE, not just its label. A later
        // call to setData() does not make hidden containers visible again.
        if(starsCount > 0){
            starLabel.setText("" + starsCount);
        }else{
            this.findViewById(R.id.present_star).setVisibility(View.GONE);
        }
        if(helpCount > 0){
            helpLabel.setText("" + helpCount);
        }else{
            this.findViewById(R.id.present_help).setVisibility(View.GONE);
        }
        if(boosterCount > 0){
            boosterLabel.setText("" + boosterCount);
        }else{
            this.findViewById(R.id.present_booster).setVisibility(View.GONE);
        }
        if(tokenCount > 0){
            tokenLabel.setText("" + tokenCount);
        }else{
            this.findViewById(R.id.present_token).setVisibility(View.GONE);
        }
    }
}
