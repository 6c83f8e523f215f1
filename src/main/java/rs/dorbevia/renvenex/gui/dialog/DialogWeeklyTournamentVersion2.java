/*
 * Builds the result dialog for the finished weekly league and, once the reward is taken, animates
 * to the next-league notice. The constructor binds four player slots, sorts the top positions and
 * fills the slots from them. It puts the player's own row into the fourth slot when placed fourth
 * or lower, then shows either the won rewards with a Take button or a no-rewards label with OK.
 * Take, and also back, run onUpdate, which writes the league text through setNextLeagueInfo and
 * slides the prize and league panels in parallel. The button then becomes Close. The claim message
 * is sent from onShow.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Collections;
import java.util.Comparator;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ParallelAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.gui.lobby.RankRegistry;
import rs.dorbevia.renvenex.gui.lobby.tournament.TournamentRewardDialogItem;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.renvenex.player.league.PreviousLeagueInfo;
import rs.renvenex.player.league.message.LeagueTopPositioned;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.reward.message.ClaimWeeklyRewards;

/**
 * Result dialog of the previous weekly league: the top three, the player's own row when placed
 * fourth or lower, and the reward won. Rewards are claimed in onShow, not by a button.
 */
public class DialogWeeklyTournamentVersion2 extends DialogBasic {    
    
    /**
     * Kept beyond the constructor because onShow needs its rewards for the claim message.
     */
    protected PreviousLeagueInfo info;
    
    /**
     * The views are looked up by id from dialogContent, so the layout passed to super must contain
     * every id used below.
     */
    public DialogWeeklyTournamentVersion2(final BaseActivity activity, final PreviousLeagueInfo info) {
            super(activity, R.layout.weekly_tournament_dialog_version_2);  
          
            this.info = info;
            
            setTitle(R.string.weekly_tournament_result);
                    
            ImageView[] playerImages = new ImageView[4];
            FontTextView[] playerNames = new FontTextView[4];
            RelativeLayout[] playerPanel = new RelativeLayout[4];
            FontTextView[] playerPrizeCount = new FontTextView[4];
            View[] playerPanelUnderCover = new View[4];
            
            playerImages[0] = (ImageView) dialogContent.findViewById(R.id.player_one_image);            
            playerImages[1] = (ImageView) dialogContent.findViewById(R.id.player_two_image);    
            playerImages[2] = (ImageView) dialogContent.findViewById(R.id.player_three_image);  
            playerImages[3] = (ImageView) dialogContent.findViewById(R.id.player_four_image);   
            
            playerNames[0] = (FontTextView) dialogContent.findViewById(R.id.player_one_name);            
            playerNames[1] = (FontTextView) dialogContent.findViewById(R.id.player_two_name);    
            playerNames[2] = (FontTextView) dialogContent.findViewById(R.id.player_three_name);  
            playerNames[3] = (FontTextView) dialogContent.findViewById(R.id.player_four_name);   
            
            
            playerPanel[0] = (RelativeLayout) dialogContent.findViewById(R.id.player_one);
            playerPanel[1] = (RelativeLayout) dialogContent.findViewById(R.id.player_two);
            playerPanel[2] = (RelativeLayout) dialogContent.findViewById(R.id.player_three);
            playerPanel[3] = (RelativeLayout) dialogContent.findViewById(R.id.player_four);
            
            playerPrizeCount[0] = (FontTextView) dialogContent.findViewById(R.id.player_one_prize_count);
            playerPrizeCount[1] = (FontTextView) dialogContent.findViewById(R.id.player_two_prize_count);
            playerPrizeCount[2] = (FontTextView) dialogContent.findViewById(R.id.player_three_prize_count);
            playerPrizeCount[3] = (FontTextView) dialogContent.findViewById(R.id.player_four_prize_count);
             
            playerPanelUnderCover[0] = dialogContent.findViewById(R.id.player_one_undercover);
            playerPanelUnderCover[1] = dialogContent.findViewById(R.id.player_two_undercover);
            playerPanelUnderCover[2] = dialogContent.findViewById(R.id.player_three_undercover);
            playerPanelUnderCover[3] = dialogContent.findViewById(R.id.player_four_undercover);
            
            // Sorts ascending by position so that index i holds place i+1, e.g. positions 3,1,2
            // become 1,2,3. The comparator subtracts the two positions, and a list with zero or
            // one entry is left as is.
            if (info.leagueTopPositions.size() > 1) {
                Collections.sort(info.leagueTopPositions, new Comparator<LeagueTopPositioned>() {
                        @Override
                        public int compare(final LeagueTopPositioned one, final LeagueTopPositioned two) {
                                return one.position - two.position;
                        }
                });
            }
                      
            for (int i = 0; i <= 3; i++) {
                    // the fourth slot is left for the own player when not among the top three
                    if (i == 3 && info.position >= 4) {
                            continue;
                    }
                    
                    // Hides a slot's panel, prize count and undercover when the list has no entry
                    // for it. With two top entries, slot 2 is hidden, and so is slot 3 unless the
                    // player is fourth or lower, because that case skipped slot 3 above.
                    if (info.leagueTopPositions.size() < (i+1)) {
                        playerPanel[i].setVisibility(View.GONE);
                        playerPrizeCount[i].setVisibility(View.GONE);
                        playerPanelUnderCover[i].setVisibility(View.GONE);
                    } else {
                        LeagueTopPositioned topPositioned = info.leagueTopPositions.get(i);
                        Log.d("LeagueTopPositioned", "league top positioned: " + topPositioned.feathers);
                       
                        playerNames[i].setText(topPositioned.playerInfo.nameShort);
                        activity.getApp().getImageManager().displayFacebookImage(topPositioned.playerInfo.facebookIdString, playerImages[i], R.drawable.avatar,
                                        (int) activity.getResources().getDimension(R.dimen.weekly_tournament_dialog_player_image),  
                                        (int) activity.getResources().getDimension(R.dimen.weekly_tournament_dialog_player_image));
                        
                        // Shows the feathers with a trailing x, e.g. 12 becomes "12x".
                        playerPrizeCount[i].setText(topPositioned.feathers + "x");
                    }
            }
            
            // Fourth place or lower reuses slot 3 for the player's own name, avatar, feathers and
            // position, e.g. "7.".
            if (info.position >= 4) {
                    // The name and avatar come from the player controller's current player info,
                    // while the feathers and position come from the previous league info.
                    final PlayerInfo myInfo = activity.getApp().getPlayerController().getPlayerInfo();
                    
                    playerNames[3].setText(myInfo.nameShort);
                    activity.getApp().getImageManager().displayFacebookImage(myInfo.facebookIdString, playerImages[3], R.drawable.avatar,
                                    (int) activity.getResources().getDimension(R.dimen.weekly_tournament_dialog_player_image),  
                                    (int) activity.getResources().getDimension(R.dimen.weekly_tournament_dialog_player_image));
                    
                    // Concatenating with an empty string turns the int into text, so the player's
                    // own count has no x suffix.
                    playerPrizeCount[3].setText(info.feathers + "");
                    
                    final FontTextView myPositionView = (FontTextView) dialogContent.findViewById(R.id.my_position);
                    
                    myPositionView.setText(info.position + ".");
            }
                               
            // Null and empty reward lists both count as no rewards, and this flag later also picks
            // the center button.
            boolean hasRewards = (info.rewards != null && !info.rewards.isEmpty());
            
            TournamentRewardDialogItem rewardItem = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.prize_won_container);
            
            if (hasRewards) {
            	rewardItem.setData(info.rewards);
            } else {                    
                    // INVISIBLE rather than GONE keeps the label's and container's space in the
                    // layout, so the no-rewards label appears without the dialog changing size.
                    final FontTextView prizeWonLabel = (FontTextView) dialogContent.findViewById(R.id.prize_won);
                    prizeWonLabel.setVisibility(View.INVISIBLE);
                    
                    rewardItem = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.prize_won_container);
                    rewardItem.setVisibility(View.INVISIBLE);
                    
                    final FontTextView noRewards = (FontTextView) dialogContent.findViewById(R.id.no_rewards_label);
            noRewards.setVisibility(View.VISIBLE);
            }
                     
            // Take rebinds back to a plain close first, so a second back press closes instead of
            // starting the animation again. It then disables the center button until onUpdate's
            // animation ends and re-enables it.
            final OnClickListener take = new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                            setOnBackListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                close();
                                        }
                                });

                            centerButton.setEnabled(false);
                            activity.getApp().getSoundManager().playClick();
                            
                            onUpdate(activity, info);
                    }
            };

            if (hasRewards) {
                    // Only the Take path leads to onUpdate and the league animation; OK closes
                    // straight away.
                    addCenterButton(R.string.take, take);
            } else {
                    addCenterButton(R.string.ok, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                            close();
                                    }
                            });
            }

            // With the close button hidden, the dialog can only be left through the center button
            // or back.
            hideCloseButton();
            
            final FontTextView title =(FontTextView) dialogContent.findViewById(R.id.tournament_dialog_title);
            
            // Formats the position into the you_won_place string, e.g. position 2 gives the text
            // for second place.
            title.setText(activity.getResources().getString(R.string.you_won_place, info.position));
            
            // Back is bound to take whether or not there are rewards, so back also plays the
            // league animation before the dialog can be closed.
            setOnBackListener(take);
    }
    
    /**
     * The new-league text is filled before anything moves, so it is already set when its container
     * becomes visible at the start of the slide.
     */
    private void onUpdate(final BaseActivity activity, final PreviousLeagueInfo info) {
            setNextLeagueInfo(activity, info);
            
            final RelativeLayout prizeContainer = (RelativeLayout) dialogContent.findViewById(R.id.prize_won_container);
            final RelativeLayout newLeagueContainer = (RelativeLayout) dialogContent.findViewById(R.id.league_text_container);
            
            // Slide distance is the screen width minus twice the outer reward margin and the left
            // and right dialog margins, summed as floats and then cast, e.g. 1080 - (2*40 + 20 +
            // 20) = 960 pixels.
            final int distance = activity.getApp().getDimensionManager().getScreenWidth()
                                                    - (int)(2*activity.getResources().getDimension(R.dimen.dialog_reward_outer_margin)
                                                                + activity.getResources().getDimension(R.dimen.dialog_margine_left)
                                                                + activity.getResources().getDimension(R.dimen.dialog_margine_right));
            
            // Moves the prize container from its place to -distance on x, taking it off to the
            // left.
            final ViewAnimator translateOut = new ViewAnimator(prizeContainer, new TranslateAnimation(0, -distance, 0, 0), 500, false);            
            translateOut.addAnimationListener(new EndAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                    // A TranslateAnimation only moves the drawing, not the view's
                                    // layout position, so the container is hidden at the end to
                                    // keep it from showing again where it started.
                                    prizeContainer.setVisibility(View.INVISIBLE);
                            }
                    });
            
            // Brings the league container in from distance on the right to its own position.
            final ViewAnimator translateIn = new ViewAnimator(newLeagueContainer, new TranslateAnimation(distance, 0, 0, 0), 500, false);            
            // This start listener is attached to the slide-out and not the slide-in; at that
            // moment it hides both prize labels and makes the league container visible so it can
            // be seen while it slides in.
            translateOut.addAnimationListener(new StartAnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                    final FontTextView prizeWonLabel = (FontTextView) dialogContent.findViewById(R.id.prize_won);
                                    prizeWonLabel.setVisibility(View.INVISIBLE);
                                    
                                    final FontTextView noRewards = (FontTextView) dialogContent.findViewById(R.id.no_rewards_label);
                                    noRewards.setVisibility(View.INVISIBLE);
                                    
                                    newLeagueContainer.setVisibility(View.VISIBLE);
                            }
                    });
            
            // Both slides are grouped so that one end listener can act once the group has ended.
            final ParallelAnimator paral = new ParallelAnimator();
            paral.addAnimator(translateOut);
            paral.addAnimator(translateIn);
            paral.addAnimationListener(new EndAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                    // Only now does the center button become Close and close the
                                    // dialog, and it is re-enabled after the Take click disabled
                                    // it.
                                    centerButton.setText(activity.getResources().getString(R.string.close));
                                    centerButton.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                    close();
                                            }
                                    });
                                    centerButton.setEnabled(true);
                            }
                    });
            paral.play();
    }
            
    private void setNextLeagueInfo(final BaseActivity activity, final PreviousLeagueInfo info) {
            // Reads the current league rank from the player controller and caps it at 39 before
            // the descriptor lookup, e.g. a rank of 42 reads the descriptor for 39.
            final int newLeague = Math.min(activity.getApp().getPlayerController().getRangList().leagueInfo.getRank(), 39);
            final int prevLeague = info.rank;
            
            final FontTextView leagueTextView = (FontTextView) dialogContent.findViewById(R.id.new_league_text);

            String text;
            // A higher current rank than the previous league's gives the new_league text; an equal
            // or lower one gives same_league. For example, 10 before and 12 now shows new_league.
            if(newLeague > prevLeague) {
                    text = activity.getResources().getString(R.string.new_league);
            } else {
                    text = activity.getResources().getString(R.string.same_league);
            }
            // Appends the league title after a colon, e.g. "<new_league>: <league title for rank
            // 12>".
            text = text+": "+activity.getResources().getString(RankRegistry.instance().getRangDescriptor(newLeague).getTitleLeagueResource());
            leagueTextView.setText(text);
    }
    
    @Override
    public void onShow(final BaseActivity activity) {
            // The claim is sent whenever the dialog is shown, before and regardless of any button
            // press, with info.rewards passed exactly as received.
            activity.getApp().getPlayerController().sendMessage(new ClaimWeeklyRewards(info.rewards));
    }
}
