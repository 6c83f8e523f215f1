/*
 * Shows the reward table for league positions. The constructor binds five reward rows from the
 * layout, reads the position rewards from the player controller's current league info, and hands
 * each entry's rewards to the row for its position. Nothing is updated after construction.
 */
package rs.dorbevia.renvenex.gui.dialog;

import java.util.ArrayList;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.tournament.TournamentRewardDialogItem;
import rs.renvenex.player.league.message.PositionRewards;

public class DialogTournamentRewards extends DialogBasic {

        /**
         * Index 0 holds the row for position 1, and so on up to index 4 for position 5.
         */
        private TournamentRewardDialogItem[] tournamentRewardItems = new TournamentRewardDialogItem[5];

        public DialogTournamentRewards(final BaseActivity activity) {
                super(activity,  R.layout.dialog_tournament_rewards);
                setFooterSmall();
                setTitle(R.string.dialog_title_rewards);
                
                tournamentRewardItems[0] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_1);
                tournamentRewardItems[1] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_2);
                tournamentRewardItems[2] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_3);
                tournamentRewardItems[3] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_4);
                tournamentRewardItems[4] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_5);
                
              ArrayList<PositionRewards> rewards =  activity.getApp().getPlayerController().getRangList().leagueInfo.getPositionRewards();
              
              for(PositionRewards posRew: rewards){
                      // Positions are one-based: position 1 fills reward_1 at index 0 and position
                      // 5 fills reward_5 at index 4. A row with no matching entry keeps its layout
                      // content.
                      tournamentRewardItems[posRew.position-1].setData(posRew.rewards);
              }
        }
}
