/*
 * A GameView shown when a game sequence finishes. init takes a GameSequenceFinished event, sizes
 * the throne, rewards and lobby button from the dimension manager, fills up to eight scoreboard
 * slots, and shows tokens, stars, feathers and the local player's place. It then plays one
 * SequenceAnimator: a winner or loser spectacle, an optional booster step, the lobby button
 * scaling in, and finally re-enabled game interaction. Leaving through the lobby button or the
 * back key refreshes player data on the server and starts LobbyActivity. The two-argument
 * constructor sets app and inflates result_view, both of which init needs.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.Pause;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.dorbevia.renvenex.gui.lobby.TitleBarVersion2;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.util.Locator;
import rs.dorbevia.renvenex.util.SlagalicaUtil;
import rs.renvenex.communication.message.PlayerScore;
import rs.renvenex.player.message.GameSequenceFinished;
import rs.renvenex.player.message.LoadRangList;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.message.RaitingListRequest;
import rs.renvenex.player.message.RequestPlayerInfo;

public class ResultView extends GameView {
	
	private ApplicationService app;

	/**
	 * Here app stays null and no layout is inflated.
	 */
	public ResultView(GameActivity parentActivity) {
		super(parentActivity, null, null, null, true);
	}
	
	public ResultView(GameActivity parentActivity, ApplicationService app) {
		this(parentActivity);
		this.app = app;
		
		View.inflate(parentActivity, R.layout.result_view, this);
	}
	
	public void init(GameSequenceFinished event){
		LinearLayout bottomPlayerHolder = (LinearLayout) findViewById(R.id.result_bottom_player_holder);
		
		//Result throne layout
		RelativeLayout resultThroneContentHolder = (RelativeLayout) findViewById(R.id.result_throne_contnent_holder);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(app.getDimensionManager()
				.getResultThroneHolderWidth(), app.getDimensionManager().getResultThroneHolderHeight());
		// Example: with a rewards height of 200, the throne gets a top margin of 200 and the
		// rewards holder below gets 100.
		params.setMargins(0, app.getDimensionManager().getResultRewardsViewHolderHeight(), 0, 0);
		resultThroneContentHolder.setLayoutParams(params);
		
		//Result rewards layout
		PercentRelativeLayout resultViewRewardsHolder = (PercentRelativeLayout) findViewById(R.id.result_view_rewards);
		
		// There are eight slots, so index i of playerScores must stay below 8.
		ScoreboardPlayerHolder[] playerHolders = new ScoreboardPlayerHolder[8];
		RelativeLayout.LayoutParams resultViewRewardsHolderLP = (RelativeLayout.LayoutParams) resultViewRewardsHolder.getLayoutParams();
		resultViewRewardsHolderLP.width = app.getDimensionManager().getResultThroneHolderWidth();
		resultViewRewardsHolderLP.height = app.getDimensionManager().getResultRewardsViewHolderHeight();
		resultViewRewardsHolderLP.setMargins(0, app.getDimensionManager().getResultRewardsViewHolderHeight() / 2, 0, 0);
		resultViewRewardsHolder.setLayoutParams(resultViewRewardsHolderLP);
		
		ImageView lobbyBtn = (ImageView) findViewById(R.id.result_lobby_btn);
		RelativeLayout.LayoutParams lobbyBtnParams = (RelativeLayout.LayoutParams) lobbyBtn.getLayoutParams();
		lobbyBtnParams.width = app.getDimensionManager().getLobbyBtnWidth();
		lobbyBtnParams.setMargins(0, 0, 0, app.getDimensionManager().getLobbyBtnMarginBottom());
		lobbyBtn.setLayoutParams(lobbyBtnParams);
		
		lobbyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				app.getSoundManager().playClick();
				returnToLobby();
			}
		});
		
		//Set player holders
		playerHolders[0] = (ScoreboardPlayerHolder) findViewById(R.id.result_player_0);
		playerHolders[1] = (ScoreboardPlayerHolder) findViewById(R.id.result_player_1);
		playerHolders[2] = (ScoreboardPlayerHolder) findViewById(R.id.result_player_2);
		playerHolders[3] = (ScoreboardPlayerHolder) findViewById(R.id.result_player_3);
		playerHolders[4] = (ScoreboardPlayerHolder) findViewById(R.id.result_player_4);
		playerHolders[5] = (ScoreboardPlayerHolder) findViewById(R.id.result_player_5);
		playerHolders[6] = (ScoreboardPlayerHolder) findViewById(R.id.result_player_6);
		playerHolders[7] = (ScoreboardPlayerHolder) findViewById(R.id.result_player_7);

		int myPosition = 0;
		// The loop runs from last to first. While it is above the local player's index, myPosition
		// is still 0, so distance is -i there, is 0 only at the local slot, and is myPosition - i
		// below it. Example: local at index 4 gives -7 at i=7, 0 at i=4 and 3 at i=1. If the local
		// id is absent, slot 0 gets distance 0.
		for(int i = event.score.playerScores.size() - 1; 
				i >= 0 ; --i) {
			
			if(event.score.playerScores.get(i).id == app.getPlayerController().getPlayerInfo().getPlayerId()) {
				myPosition = i;
			}
			
			setPlayer(playerHolders[i], 
				      event.score.playerScores.get(i), 
				      myPosition - i);
			
			// Set faded result view for lower ranking players
			if(i > myPosition) {
				if(i > 2) {
					playerHolders[i].setResultViewLook();
				}
			}
		}
		
		// The opponent colour is used only when the local player sits in the last slot, index 7.
		bottomPlayerHolder.setBackgroundColor(ContextCompat.getColor(getContext(), myPosition == 7 ? R.color.scoreboard_holder_background_color_opponent: R.color.scoreboard_holder_background_faded));

		FontTextView tokenVal = (FontTextView) findViewById(R.id.result_token_val);
		FontTextView starVal = (FontTextView) findViewById(R.id.result_star_val);
		FontTextView featherVal = (FontTextView) findViewById(R.id.result_feather_val);
		FontTextView resultPosLbl = (FontTextView) findViewById(R.id.result_position_lbl);
		tokenVal.setText("" + event.wonGoldTokens);
		// The sign is dropped here; gain or loss is conveyed by the flag passed to the rating
		// animation, true for winners and false for losers.
		starVal.setText("" + Math.abs(event.winRankingPoints));
		featherVal.setText("" + event.feathers);
		// myPosition is zero-based, so index 0 shows "1.".
		resultPosLbl.setText(myPosition + 1 + ".");

		ImageView starImg = (ImageView) findViewById(R.id.result_star_img);
		ImageView featherImg = (ImageView) findViewById(R.id.result_feather_image);
		
		// These colour and image switches use the event's position, not the slot index found
		// above.
		if(event.position > 2) {
			featherVal.setTextColor(ContextCompat.getColor(this.getContext(), R.color.default_black));
			starVal.setTextColor(ContextCompat.getColor(this.getContext(), R.color.default_black));
			
			starImg.setImageResource(R.drawable.result_star_black);
			featherImg.setImageResource(R.drawable.result_feather_black);
		}
		
		SequenceAnimator resultAnimator = new SequenceAnimator();
		if(event.position <= 2) {

			if(event.position == 0){
				getApp().getUserPreferences().setWin();
			}

			// The spectacle starts at screen centre shifted by a quarter of the throne width.
			// Example: screen width 1080 and throne 800 give a distance of 200, so x is 740 for
			// position 0, 540 for 1 and 340 for 2.
			int [] position = new int[]{getApp().getDimensionManager().getScreenWidth() / 2,
					getApp().getDimensionManager().getScreenHeight() / 2};
			int distance = getApp().getDimensionManager().getResultThroneHolderWidth() / 4;
			position[0] += event.position == 0 ? distance : (event.position == 1 ? 0 : - distance);
			resultAnimator.addAnimator(buildWinnerSpectacleAnimation(event, position, starVal, starImg));
		} else {
			resultAnimator.addAnimator(buildLoserSpectacleAnimation(event, starVal, starImg));
		}

		// The booster step is added only when a booster applied and feathers were won, and it is
		// followed by a 1500 pause.
		if(event.boosterApplied && event.feathers > 0) {
			resultAnimator.addAnimator(getBoosterAnimator(event, featherVal));
			resultAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 1500));
		}

		resultAnimator.addAnimator(getAnimBuilder().getScaleElementFromCenterAnimator(lobbyBtn, 700));
		// This listener is attached to the whole sequence, so interaction returns only after every
		// step, including the lobby button scale, has ended.
		resultAnimator.addAnimationListener(new EndAnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				animateEnableGameInteraction();
			}
		});
		resultAnimator.play();
	}
	
	private void setPlayer(ScoreboardPlayerHolder holder, PlayerScore playerScore, int distance) {
		boolean isMe = distance == 0;
		LinearLayout.LayoutParams holderParams = (LinearLayout.LayoutParams) holder.getLayoutParams();
		// Each slot is one sixth of the throne width.
		holderParams.width = app.getDimensionManager().getResultThroneHolderWidth() / 6;
		holderParams.height = app.getDimensionManager().getResultPlayerHeight();
		holder.setLayoutParams(holderParams);
		// Scores are revealed only for the local player and for dead players; live opponents show
		// "?".
		holder.setScore(( isMe || playerScore.dead ) ? "" + playerScore.score : "?");
		holder.setResources(isMe);

		// Facebook players who are not bots get their profile picture, with the last flag true for
		// live opponents. Otherwise the local or dead players show their rank picture, and the
		// rest get an empty id with the flag true.
		if(playerScore.type == PlayerInfo.TypeFacebook && !SlagalicaUtil.isBot(playerScore.facebookIdString)) {
			holder.setPicture(app, playerScore.facebookIdString, !isMe && !playerScore.dead);
		} else if(isMe || playerScore.dead) {
			holder.setRankPicture(app, playerScore.rank);
		} else {
			holder.setPicture(app, "", true);
		}
	}

	@Override
	public boolean onBackConsumed() {
		returnToLobby();
		return true;
	}
	
	private void returnToLobby() {
		// The available game is cleared, then player info, the rating list and the ranking list
		// are requested, so the lobby can show the outcome of this game; friends are refreshed
		// only for Facebook players.
		app.getPlayerController().clearAvailableGame();
		app.getPlayerController().sendMessage(new RequestPlayerInfo());
		app.getPlayerController().sendMessage(new RaitingListRequest());
		app.getPlayerController().sendMessage(new LoadRangList());
		if(app.getPlayerController().getPlayerInfo().getType() == PlayerInfo.TypeFacebook) {
			app.getPlayerController().refreshFriends();
		}
		
		Bundle b = new Bundle();
		b.putBoolean("from_loading", false);
		Intent intent = new Intent(getParentActivity(), LobbyActivity.class);
		intent.putExtras(b);
		getParentActivity().startActivityWithNoTransition(intent);
	}
	
	private AbstractAnimator getBoosterAnimator(final GameSequenceFinished result, final FontTextView featherLbl) {
		SequenceAnimator seq = new SequenceAnimator();
		ImageView boosterImg = (ImageView) findViewById(R.id.result_booster_img);
		
		LinearLayout featherHolder = (LinearLayout) findViewById(R.id.result_reward_feather_holder);
		
		// The booster image scales from large to normal, then the feather holder blinks, then
		// after a 300 pause the label switches to feathers plus bonus.
		seq.addAnimator(getAnimBuilder().getScaleElementFromLargeToNormal(getApp(), boosterImg, 3, 500, 700));
		
		AlphaAnimation blink = new AlphaAnimation(1, 0);
		blink.setDuration(150);
		// Five repeats in REVERSE mode give six 150 ms runs (900 ms in all), alternating 1 to 0
		// and 0 to 1, so the holder ends fully visible.
		blink.setRepeatCount(5);
		blink.setRepeatMode(Animation.REVERSE);
		seq.addAnimator(new ViewAnimator(featherHolder, blink));
		seq.addAnimator(new Pause(getApp().getGlobalTimer(), 300).addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				featherLbl.setText("" + (result.feathers + result.feathersBonus));
			}
		}));
		
		return seq;
	}
	
	private AbstractAnimator buildWinnerSpectacleAnimation(GameSequenceFinished result, int [] from, FontTextView starLbl, 
						ImageView starImg) {
		SequenceAnimator ret = new SequenceAnimator();
		ViewGroup root = getParentActivity().getRootViewGroup();
		
		// The steps are the rays spectacle from the start point, a pause, star particles flying
		// from that point to the star image over 800, another pause, then the rating change with
		// the winner flag true.
		ret.addAnimator(getAnimBuilder().buildWinnerSpectacleAnimation(from, 
				getParentActivity().getAnimationSurface(), ((GameActivity)getParentActivity()).getRaysImage()));
		ret.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
		
		// The particle bitmap is decoded anew on each call.
		Bitmap starParticle = BitmapFactory.decodeResource(getResources(), R.drawable.anim_spectacle_star);
		ret.addAnimator(getAnimBuilder().buildWinnerRewardAnimation(starParticle, from, starImg, 
				getParentActivity().getAnimationSurface(), result.winRankingPoints, 800));
		ret.addAnimator(new Pause(getApp().getGlobalTimer(), 500));
		
		ret.addAnimator(getAnimBuilder().buildRatingChangeAnimationVersion2(root, starImg, 
				Locator.getCentralLocation(starImg), starLbl,
				new TitleBarVersion2(getParentActivity(), getApp().getSessionUser().getInfo()), getApp().getSessionUser().getInfo().getRank(), 
				getApp().getSessionUser().getInfo().getRankingPoints(), Math.abs(result.winRankingPoints), true));
		
		return ret;
	}

	private AbstractAnimator buildLoserSpectacleAnimation(GameSequenceFinished result, FontTextView starCountLabel,
														   ImageView starImage) {
		SequenceAnimator ret = new SequenceAnimator();
		ViewGroup root = getParentActivity().getRootViewGroup();
		// For a friendly match this returns an empty sequence, so the result goes straight to the
		// booster step or the lobby button.
		if(!result.friendltMatch) {
			ret.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
			ret.addAnimator(getAnimBuilder().buildRatingChangeAnimationVersion2(root, starImage,
					Locator.getCentralLocation(starImage), starCountLabel,
					new TitleBarVersion2(getParentActivity(), getApp().getSessionUser().getInfo()), getApp().getSessionUser().getInfo().getRank(),
					getApp().getSessionUser().getInfo().getRankingPoints(), Math.abs(result.winRankingPoints), false));
		}
		return ret;
	}
}
