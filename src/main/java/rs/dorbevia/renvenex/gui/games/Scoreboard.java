/*
 * Draws an eight-slot scoreboard of player columns whose heights follow their scores, plus a row
 * of saws that animate when players are eliminated. initScoreboard must run first, because it
 * supplies the ApplicationService that every later step reads sizes, sounds and the timer from.
 * Each setScore call builds the columns on first use, then may play the saw chop for newly dead
 * players or rescale and reorder the columns. State shared across calls is the player-id-to-holder
 * map, the list of players already cut, the last survivor count and a flag saying whether the saws
 * have slid in since the last chop.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ParallelAnimator;
import rs.dorbevia.renvenex.gui.animation.Pause;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.util.SlagalicaUtil;
import rs.renvenex.communication.message.PlayerScore;
import rs.renvenex.communication.message.Score;
import rs.renvenex.player.message.GameSequenceStarted;
import rs.renvenex.player.message.PlayerInfo;

public class Scoreboard extends RelativeLayout {

	/**
	 * Keyed by player id and filled once in playersInit, it finds a player's column wherever it
	 * sits in the layout, so ids in later Score messages must be ones seen there.
	 */
	private HashMap<Long, ScoreboardPlayerHolder> playerScoresMap = new HashMap<Long, ScoreboardPlayerHolder>();
	/**
	 * Slot i receives playerScores entry i in playersInit.
	 */
	private ScoreboardPlayerHolder[] holders = new ScoreboardPlayerHolder[NumOfPlayers];
	/**
	 * Only the first NumOfPlayers minus survivorsCount saws are shown and animated.
	 */
	private ScoreboardSawHolder[] sawHolders = new ScoreboardSawHolder[NumOfPlayers];
	private LinearLayout scoresHolder;
	private LinearLayout sawHolder;
	private ApplicationService app;

	/**
	 * Copied from each message in adjustScores; getSawFallingAnimator reads the value left by the
	 * previous adjustment to decide how many saws chop.
	 */
	private int survivorsCount;
	/**
	 * Moves from Uninitialized to PlayersInitialized in playersInit and to PlayersShown after the
	 * first showPlayers; nothing moves it back.
	 */
	private int state = Uninitialized;
	
	private static final int Uninitialized = 0;
	private static final int PlayersInitialized = 1;
	private static final int PlayersShown = 2;
	private static final int NumOfPlayers = 8;
	
	/**
	 * Ids of players whose chop sequence has finished; it grows only when a chop sequence ends.
	 */
	private ArrayList<Long> deadPlayers = new ArrayList<Long>();
	/**
	 * True once the saws have slid in from the left; cleared when a chop ends, so the next
	 * adjustment slides them in again instead of only resizing them.
	 */
	private boolean sawsAdjusted = false;
	
	
	public Scoreboard(Context context) {
		super(context);
		init(context);
	}

	public Scoreboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Scoreboard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * Runs from every constructor and only looks up child views, because sizing needs the
	 * ApplicationService that arrives later in initScoreboard.
	 */
	private void init(Context context) {
		View.inflate(context, R.layout.scoreboard, this);
		scoresHolder = (LinearLayout) findViewById(R.id.scoreboard_score_holder);
		holders[0] = (ScoreboardPlayerHolder) findViewById(R.id.player_1);
		holders[1] = (ScoreboardPlayerHolder) findViewById(R.id.player_2);
		holders[2] = (ScoreboardPlayerHolder) findViewById(R.id.player_3);
		holders[3] = (ScoreboardPlayerHolder) findViewById(R.id.player_4);
		holders[4] = (ScoreboardPlayerHolder) findViewById(R.id.player_5);
		holders[5] = (ScoreboardPlayerHolder) findViewById(R.id.player_6);
		holders[6] = (ScoreboardPlayerHolder) findViewById(R.id.player_7);
		holders[7] = (ScoreboardPlayerHolder) findViewById(R.id.player_8);
		sawHolders[0] = (ScoreboardSawHolder) findViewById(R.id.saw_1);
		sawHolders[1] = (ScoreboardSawHolder) findViewById(R.id.saw_2);
		sawHolders[2] = (ScoreboardSawHolder) findViewById(R.id.saw_3);
		sawHolders[3] = (ScoreboardSawHolder) findViewById(R.id.saw_4);
		sawHolders[4] = (ScoreboardSawHolder) findViewById(R.id.saw_5);
		sawHolders[5] = (ScoreboardSawHolder) findViewById(R.id.saw_6);
		sawHolders[6] = (ScoreboardSawHolder) findViewById(R.id.saw_7);
		sawHolders[7] = (ScoreboardSawHolder) findViewById(R.id.saw_8);
		sawHolder = (LinearLayout) findViewById(R.id.scoreboard_saw_holder);
	}
	
	/**
	 * Must be called before setScore, since playersInit and every animation read dimensions,
	 * sounds and the timer through app; the same start margin pads both sides.
	 */
	public void initScoreboard(GameSequenceStarted gssm, PlayerInfo myInfo, ApplicationService app) {
		this.app = app;
		setPadding(app.getDimensionManager().getScoreBoardStartMargin(), 0, app.getDimensionManager().getScoreBoardStartMargin(), 0);
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.scoreboard_background_line_color));
	}

	
	/**
	 * Example: with nobody recorded dead and a message marking two players dead, the saw animation
	 * plays and the columns are left alone for this call; with no new deaths and six dead, 8 - 6 =
	 * 2 > 1, so the columns are rescaled, while at seven dead nothing changes.
	 */
	public void setScore(Score scoreMessage, AbstractAnimator maskGameViewAnimator) {
		if(state == Uninitialized) {
			playersInit(scoreMessage);
		}
		int deadPlayersNumber = 0;
		for (PlayerScore ps : scoreMessage.playerScores)
			if (ps.dead)
				deadPlayersNumber++;
		// Once five players are recorded dead, isSawCuttingFinished is true and further deaths
		// only rescale the columns.
		if (deadPlayersNumber > deadPlayers.size() && !isSawCuttingFinished())
			getSawFallingAnimator(scoreMessage, maskGameViewAnimator).play();
		else if (NumOfPlayers - deadPlayersNumber > 1)
			adjustScores(scoreMessage);
	}	
	
	/**
	 * Builds the columns from the first message. Entries index straight into the eight-slot
	 * arrays, so playerScores can hold at most eight entries; slots past its size keep their
	 * layout defaults.
	 */
	private void playersInit(Score scoreMessage) {
		findViewById(R.id.scoreboard_background).setVisibility(View.VISIBLE);
		View[] backgrounds = new View[NumOfPlayers];
				
		backgrounds[0] = findViewById(R.id.scoreboard_fake_background_1);
		backgrounds[1] = findViewById(R.id.scoreboard_fake_background_2);
		backgrounds[2] = findViewById(R.id.scoreboard_fake_background_3);
		backgrounds[3] = findViewById(R.id.scoreboard_fake_background_4);
		backgrounds[4] = findViewById(R.id.scoreboard_fake_background_5);
		backgrounds[5] = findViewById(R.id.scoreboard_fake_background_6);
		backgrounds[6] = findViewById(R.id.scoreboard_fake_background_7);
		backgrounds[7] = findViewById(R.id.scoreboard_fake_background_8);
		
		ArrayList<PlayerScore> scores = scoreMessage.playerScores;
		// A single LayoutParams object, sized to the column width and the minimum height, is
		// passed to every holder.
		LayoutParams lpPlayersHolders = new LayoutParams(app.getDimensionManager().getScoreHolderWidth(), app.getDimensionManager().getScoreHolderMinSize());
		for (int i = scores.size() - 1; i >= 0; i--) {
			backgrounds[i].setLayoutParams(new LinearLayout.LayoutParams(app.getDimensionManager().getScoreHolderWidth(), LayoutParams.MATCH_PARENT));
			PlayerScore ps = scores.get(i);
			holders[i].setLayoutParams(lpPlayersHolders);
			holders[i].setScore(ps.score);
			// Highlights the column whose id matches the local player.
			holders[i].setResources(ps.id == app.getPlayerController().getPlayerInfo().getPlayerId());
			// Facebook players that are not bots show their profile picture; everyone else shows a
			// rank badge.
			if (ps.type == PlayerInfo.TypeFacebook && !SlagalicaUtil.isBot(ps.facebookIdString))
				holders[i].setPicture(app, ps.facebookIdString, false);
			else
				holders[i].setRankPicture(app, ps.rank);
			// A duplicate id overwrites the earlier mapping, leaving that holder unreachable by
			// id.
			playerScoresMap.put(ps.id, holders[i]);
		}
		// Every saw is sized now, whether or not it will be used, with its height set to the
		// tallest column size.
		for (ScoreboardSawHolder sawHolder : sawHolders) {
			sawHolder.updateSize(app.getDimensionManager().getScoreSawWidth(), app.getDimensionManager().getScoreSawHeight(), app.getDimensionManager().getScoreBoardHeight());
			sawHolder.getLayoutParams().height = app.getDimensionManager().getScoreHolderMaxSize();
		}
		state = PlayersInitialized;
	}	
	
	
	/**
	 * maxScore comes from the first entry, so playerScores is expected highest score first, while
	 * minScore is the lowest among players still alive. Holders are detached and re-added walking
	 * the list backwards, so the first entry ends up last in scoresHolder.
	 */
	private void adjustScores(Score scoreMessage) {
		survivorsCount = scoreMessage.surviversCount;
		ArrayList<PlayerScore> scores = scoreMessage.playerScores;
		int maxScore = scores.get(0).score;
		int minScore = maxScore;
		for (int i = scores.size() - 1; i >= 0; i--) {
			if (scores.get(i).score < minScore && !scores.get(i).dead)
				minScore = scores.get(i).score;
		}
		scoresHolder.removeAllViews();
		for (int i = scores.size() - 1; i >= 0; i--) {
			PlayerScore ps = scores.get(i);
			ScoreboardPlayerHolder holder = playerScoresMap.get(ps.id);
			holder.setScore(ps.score);
			holder.getLayoutParams().height = getScoreHeight(ps.score, maxScore, minScore);
			holder.setResources(ps.id == app.getPlayerController().getPlayerInfo().getPlayerId());
			scoresHolder.addView(holder);
		}
		// Saws are laid out only while cutting can still happen.
		if (!isSawCuttingFinished())
			adjustSaws();
		// The slide-in plays only on the first adjustment; later ones resize the columns in place.
		if (state == PlayersInitialized) {
			showPlayers(); 
			state = PlayersShown;
		}
	}
	
	/**
	 * After a chop, sawsAdjusted is false, so the saws slide in again; otherwise the first
	 * NumOfPlayers minus survivorsCount saws are resized and shown without animation, so six
	 * survivors shows saws 0 and 1.
	 */
	private void adjustSaws() {
		if (!sawsAdjusted)
			adjustSawsAnimationFromLeft();
		else
			for (int i = 0; i < NumOfPlayers - survivorsCount; i++) {
				sawHolders[i].updateSize(app.getDimensionManager().getScoreSawWidth(), app.getDimensionManager().getScoreSawHeight(), app.getDimensionManager().getScoreBoardHeight());
				sawHolders[i].setVisibility(VISIBLE);
			}
	}
	
	private void adjustSawsAnimationFromLeft() {
		sawsAdjusted = true;
		// Starts the saws to the left by eight saw heights plus the dead and survivor counts, then
		// slides them home in 500 ms; saw height 40, nobody dead and six survivors gives -326
		// pixels. One animation object is shared by all saws so they move together.
		TranslateAnimation showAll = new TranslateAnimation(- app.getDimensionManager().getScoreSawHeight()*8 - (deadPlayers.size() + survivorsCount) , 0, 0, 0);
		showAll.setDuration(500);
		showAll.setInterpolator(new FastOutSlowInInterpolator());
		ParallelAnimator showAllAnimator = new ParallelAnimator();
		for (int i = 0; i < NumOfPlayers - survivorsCount; i++)
			showAllAnimator.addAnimator(new ViewAnimator(sawHolders[i], showAll));
		// Size and visibility are applied at animation start, so the saws appear, together with
		// the chain sound, only once they begin moving.
		showAllAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				for (int i = 0; i < NumOfPlayers - survivorsCount; i++) {
					sawHolders[i].updateSize(app.getDimensionManager().getScoreSawWidth(), app.getDimensionManager().getScoreSawHeight(), app.getDimensionManager().getScoreBoardHeight());
					sawHolders[i].setVisibility(VISIBLE);
				}
				sawHolder.setVisibility(VISIBLE);
				app.getSoundManager().playChain();	
			}
		});
		showAllAnimator.play();
	}	
	
	/**
	 * Slides each used saw's top half down and its bottom half up into place; saws whose index is
	 * below the number of recorded dead stay invisible.
	 */
	private void adjustSawsAnimation() {
		TranslateAnimation showTopAnimation = new TranslateAnimation(0, 0, -app.getDimensionManager().getScoreSawHeight(), 0);
		showTopAnimation.setDuration(500);
		showTopAnimation.setInterpolator(new FastOutSlowInInterpolator());
		TranslateAnimation showBottomAnimation = new TranslateAnimation(0, 0, app.getDimensionManager().getScoreSawHeight(), 0);
		showBottomAnimation.setDuration(500);
		showBottomAnimation.setInterpolator(new FastOutSlowInInterpolator());
		ParallelAnimator showAllAnimator = new ParallelAnimator();
		for (int i = 0; i < NumOfPlayers - survivorsCount; i++) {
			showAllAnimator.addAnimator(new ViewAnimator(sawHolders[i].getTopSaw(), showTopAnimation));
			showAllAnimator.addAnimator(new ViewAnimator(sawHolders[i].getBottomSaw(), showBottomAnimation));
		}
		showAllAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				for (int i = 0; i < NumOfPlayers - survivorsCount; i++) {
					sawHolders[i].updateSize(app.getDimensionManager().getScoreSawWidth(), app.getDimensionManager().getScoreSawHeight(), app.getDimensionManager().getScoreBoardHeight());
					sawHolders[i].setVisibility((i < deadPlayers.size()) ? INVISIBLE : VISIBLE);
					sawHolder.setVisibility(VISIBLE);
				}
			}
		});
		showAllAnimator.play();
	}	
	
	private boolean isSawCuttingFinished() {
		return (NumOfPlayers - deadPlayers.size()) <= 3; // no more cutting once three or fewer players remain
	}
	
	/**
	 * Each of the eight holders waits 300 ms, then rises over 600 ms from one maximum column
	 * height below its place. The pauses run in parallel, so all columns rise together, and a
	 * holder becomes visible only when its rise starts.
	 */
	private void showPlayers() {
		TranslateAnimation showAnimation = new TranslateAnimation(0, 0, app.getDimensionManager().getScoreHolderMaxSize(), 0);
		showAnimation.setDuration(600);
		showAnimation.setInterpolator(new FastOutSlowInInterpolator());
		ParallelAnimator parallelAnimator = new ParallelAnimator();
		for (int i = 0; i < NumOfPlayers; i++) {
			final int j = i; 
			SequenceAnimator saInner = new SequenceAnimator();
			saInner.addAnimator(new Pause(app.getGlobalTimer(), 300));
			AbstractAnimator show = new ViewAnimator(holders[j], showAnimation);
			show.addAnimationListener(new StartAnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					holders[j].setVisibility(VISIBLE);			
				}
			});
			saInner.addAnimator(show);
			parallelAnimator.addAnimator(saInner);
		}
		parallelAnimator.play();
	}
	
	/**
	 * Maps a score linearly to a height between getScoreHolderMinSize and getScoreHolderMaxSize.
	 * With sizes 100 and 300 and scores from 10 to 90, pts 50 gives
	 * 100 + 200*40/80 = 200. The product is taken before the division, so integer division does
	 * not truncate the ratio to zero.
	 */
	private int getScoreHeight(int pts, int ptsMax, int ptsMin) {
		int minHeight = app.getDimensionManager().getScoreHolderMinSize();
		int maxHeight = app.getDimensionManager().getScoreHolderMaxSize();
		int heightRange = maxHeight - minHeight;
		// Equal max and min, as with all scores tied, would divide by zero, so the height is fixed
		// at 20 percent of the range: sizes 100 and 300 give 140.
		if (ptsMax == ptsMin)
			return (int)(minHeight + 0.2 * heightRange);
		else
			return minHeight + heightRange * (pts - ptsMin)/(ptsMax - ptsMin);
	}	
	
	/**
	 * Returns, unplayed, a 750 ms pause that shows "+addPoints" on the player's holder when it
	 * starts and hides and clears that label when it ends; the caller plays or chains it, and an
	 * unknown playerId changes nothing.
	 */
	public AbstractAnimator getCountUpPointsAnimator(final int addPoints, final long playerId) {
		AbstractAnimator showAndHide = new Pause(app.getGlobalTimer(), 750);

		showAndHide.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (playerScoresMap.get(playerId) != null) {
					playerScoresMap.get(playerId).getPlayerPointsJustWon().setText("+" + addPoints);
					playerScoresMap.get(playerId).getPlayerPointsJustWon().setVisibility(VISIBLE);
				}
			}
		});
		showAndHide.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (playerScoresMap.get(playerId) != null) {
					playerScoresMap.get(playerId).getPlayerPointsJustWon().setVisibility(INVISIBLE);
					playerScoresMap.get(playerId).getPlayerPointsJustWon().setText("");
				}
			}
		});
		return showAndHide;
	}
	
	public AbstractAnimator getSawFallingAnimator(Score scoreMessage, AbstractAnimator maskGameViewAnimator) {
		// Ids dead in this message but not yet recorded; they join deadPlayers only when the whole
		// sequence ends.
		final ArrayList<Long> newlyDeadPlayers = new ArrayList<Long>();
		for (PlayerScore ps : scoreMessage.playerScores)
			if (ps.dead && !deadPlayers.contains(ps.id))
				newlyDeadPlayers.add(ps.id);
		
		// Uses survivorsCount from the last adjustScores, not from this message.
		final int numOfPlayersToCut = NumOfPlayers - survivorsCount;
		// Order: 3 s pause, the caller's masking animator, 1 s pause, the chop, then the unchop.
		SequenceAnimator chopUnchopAnimator = new SequenceAnimator();
		chopUnchopAnimator.addAnimator(new Pause(app.getGlobalTimer(), 3000));
		chopUnchopAnimator.addAnimator(maskGameViewAnimator);
		chopUnchopAnimator.addAnimator(new Pause(app.getGlobalTimer(), 1000));
		
		// chopping down
		int choppingDistance = (app.getDimensionManager().getScoreBoardHeight() - app.getDimensionManager().getScoreSawHeight()) / 2 + 1;
		// Bottom halves start choppingDistance below and rise into place while top halves start
		// the same distance above and fall, so the two halves meet.
		Animation chopTranslateAnimationUp = new TranslateAnimation(0, 0, choppingDistance, 0);
		chopTranslateAnimationUp.setInterpolator(new AccelerateInterpolator());
		chopTranslateAnimationUp.setDuration(500);
		
		Animation chopTranslateAnimationDown = new TranslateAnimation(0, 0, -choppingDistance, 0);
		chopTranslateAnimationDown.setInterpolator(new AccelerateInterpolator());
		chopTranslateAnimationDown.setDuration(500);
		
		// The fake halves move the other way, from their place back out by choppingDistance.
		Animation chopTranslateAnimationFakeUp = new TranslateAnimation(0, 0, 0, -choppingDistance);
		chopTranslateAnimationFakeUp.setInterpolator(new FastOutSlowInInterpolator());
		chopTranslateAnimationFakeUp.setDuration(500);
		
		Animation chopTranslateAnimationFakeDown = new TranslateAnimation(0, 0, 0, choppingDistance);
		chopTranslateAnimationFakeDown.setInterpolator(new FastOutSlowInInterpolator());
		chopTranslateAnimationFakeDown.setDuration(500);
		
		ParallelAnimator chopAnimator = new ParallelAnimator();
		for (int i = 0; i < numOfPlayersToCut; i++) {
			chopAnimator.addAnimator(new ViewAnimator(sawHolders[i].getTopSawHolder(), chopTranslateAnimationDown, false));
			chopAnimator.addAnimator(new ViewAnimator(sawHolders[i].getBottomSawHolder(), chopTranslateAnimationUp, false));
		}
		chopAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				for (int i = 0; i < numOfPlayersToCut; i++) {
					sawHolders[i].getTopSawHolder().setVisibility(VISIBLE);
					sawHolders[i].getBottomSawHolder().setVisibility(VISIBLE);
				}
				app.getSoundManager().playCutPlayer();
			}
		});
		// Columns of the newly dead are hidden once the blades have closed.
		chopAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				for (Long playerId : newlyDeadPlayers)
					playerScoresMap.get(playerId).setVisibility(INVISIBLE);
			}
		});
		
		// unchop
		ParallelAnimator unchopAnimator = new ParallelAnimator();
		for (int i = 0; i < numOfPlayersToCut; i++) {
			unchopAnimator.addAnimator(new ViewAnimator(sawHolders[i].getTopSawHolderFake(), chopTranslateAnimationFakeUp, false));
			unchopAnimator.addAnimator(new ViewAnimator(sawHolders[i].getBottomSawHolderFake(), chopTranslateAnimationFakeDown, false));
		}
		// At unchop start the real halves are swapped for the fakes, which then open outward and
		// are hidden at the end, leaving every half invisible.
		unchopAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				for (int i = 0; i < numOfPlayersToCut; i++) {
					sawHolders[i].getTopSawHolderFake().setVisibility(VISIBLE);
					sawHolders[i].getTopSawHolder().setVisibility(INVISIBLE);
					sawHolders[i].getBottomSawHolderFake().setVisibility(VISIBLE);
					sawHolders[i].getBottomSawHolder().setVisibility(INVISIBLE);	
				}
			}
		});
		unchopAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				for (int i = 0; i < numOfPlayersToCut; i++) {
					sawHolders[i].getTopSawHolderFake().setVisibility(INVISIBLE);
					sawHolders[i].getBottomSawHolderFake().setVisibility(INVISIBLE);
				}
			}
		});
		chopUnchopAnimator.addAnimator(chopAnimator);
		chopUnchopAnimator.addAnimator(unchopAnimator);
		// Recording deaths only here keeps isSawCuttingFinished unchanged for the whole sequence;
		// clearing sawsAdjusted makes the next adjustScores slide the saws in afresh.
		chopUnchopAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				deadPlayers.addAll(newlyDeadPlayers);
				sawsAdjusted = false;
			}
		});
		
		return chopUnchopAnimator;
	}	
	

}
