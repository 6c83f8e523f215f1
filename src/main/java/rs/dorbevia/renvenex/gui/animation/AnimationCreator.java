package rs.dorbevia.renvenex.gui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.SoundManager;
import rs.dorbevia.renvenex.gui.animation.explode.ExplodeAnimation;
import rs.dorbevia.renvenex.gui.games.LetterButton;
import rs.dorbevia.renvenex.gui.games.Scoreboard;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.dorbevia.renvenex.gui.lobby.LobbyView;
import rs.dorbevia.renvenex.gui.lobby.TitleBarVersion2;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.gui.widget.MagicTextView;
import rs.dorbevia.renvenex.gui.widget.TextButton;
import rs.dorbevia.renvenex.util.Locator;

/**
 * AnimationCreator is a factory used for building various Animation objects from
 * basic animation classes.
 */
public class AnimationCreator {
	
	// Regular resources
	private Resources res;
	// Global timer used for creating animation timers
	private Timer globalTimer;
	// Sound manager for playing sound effects
	private SoundManager soundManager;
	
	// Default font used
	public static Typeface DefaultFont;
	// Regular text size for animation labels
	public static int AnimationTextSizeInDp = R.dimen.anim_points_text_size;
	
	/**
	 * Builds an AnimatorCreator using Resources, a sound manager and a global timer
	 * 
	 * @param res Resources for loading common Android resources
	 * @param soundManager Sound manager for playing sound effects
	 * @param globalTimer Universal timer object
	 */
	public AnimationCreator(Resources res, SoundManager soundManager, Timer globalTimer) {
		// This timer drives every timer-based animator built here.
		this.res = res;
		this.soundManager = soundManager;
		this.globalTimer = globalTimer;
	}
	
	/**
	 * Creates an animator object used to show points for temporary semaphore boosters
	 * 
	 * @param animateText View whose animation is being built
	 * @param count Points amount to be served while animating
	 * @return Animator object that shows points for temporary semaphore booster
	 */
	public AbstractAnimator buildSemaphoreTempPointsAnimator(final TextView animateText, final int count) {
		// A single pulse. The text is set and shown only when the pulse starts, so until then the
		// label keeps its old content.
		AbstractAnimator animator = buildMultiplePopUpAndBackAnimator(animateText,1);
		
		// Show bonus points text right before animation starts
		animator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Zero and positive counts get a plus sign, while negatives already carry their
				// minus. So 5 gives "+5", 0 gives "+0" and -3 gives "-3".
				animateText.setText(count < 0 ? ""+count : "+"+count);
				animateText.setVisibility(View.VISIBLE);
			}
		});

		// Hides the bonus label after the animation has finished
		animator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden again once the pulse is over.
				animateText.setVisibility(View.INVISIBLE);
			}
		});
		
		return animator;
	}
	
	/**
	 * Creates an Animator object that fades a {@link TextView} up and then fades it out at the
	 * same time while it is floating upwards
	 * 
	 * @param text {@link TextView} whose annimation is being built
	 * @param duration Duration of the animation
	 * @return Animator object that fades a TextView up and out
	 */
	public AbstractAnimator buildFadeUpAndOut(final TextView text, int duration) {
		//Combine move-up and fade-out animation
		AnimationSet fadeUp = new AnimationSet(false);
		// Floats up by the anim_fade_up_distance dimension while fading to transparent, both over
		// the same duration.
		fadeUp.addAnimation(new TranslateAnimation(0f,0f,0f,-text.getContext().getResources().getDimension(R.dimen.anim_fade_up_distance)));
		fadeUp.addAnimation(new AlphaAnimation(1f,0f));
		
		AbstractAnimator fader = new ViewAnimator(text, fadeUp, duration, false);
		fader.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				text.setVisibility(View.INVISIBLE);
			}
		});
		return fader;
	}
	
	/**
	 * Creates an Animator object that pops up a {@link TextView} for a number of times equal to a specified 
	 * amount
	 * 
	 * @param animateView Text popuped out
	 * @param count Number of pop ups
	 * @return Animator popping up the {@link TextView} a specific number of times
	 */
	public AbstractAnimator buildMultiplePopUpAndBackAnimator(final View animateView, final int count) {
		SequenceAnimator seq = new SequenceAnimator();
		
		// Each pulse takes 200 ms up to 110% and 200 ms back, scaled about the view's centre.
		// count pulses last count × 400 ms, and count 0 gives an empty sequence.
		for (int i = 0; i < count; i++) {
			//Animating pop up and down after delay
			seq.addAnimator(new ViewAnimator(animateView, new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f), 200, false));
			seq.addAnimator(new ViewAnimator(animateView, new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f), 200, false, true));
		}
		
		return seq;
	}
	
	/**
	 * Builds a {@link TextView} that contains a points label stroked with the given color
	 * 
	 * @param animationLayer Layer with points the points label is added to; is used to calculate size and shape
	 * @param count Number of points in the {@link TextView}
	 * @param colorRes Resource holding the stroke color of the label
	 * @param pos Position of the label
	 * @return Points label built according to the specified parameters
	 */
	private TextView buildPointsLabel(final RelativeLayout animationLayer, final int count, final int colorRes, final int[] pos) {
		//Create bonus points label
		final MagicTextView addedPoints = new MagicTextView(animationLayer.getContext());
		addedPoints.setTypeface(((ApplicationService)animationLayer.getContext().getApplicationContext()).getDefaultFont());
		addedPoints.setGravity(Gravity.CENTER);
		// getDimension already returns pixels, hence COMPLEX_UNIT_PX. An SP unit would scale the
		// size a second time.
		addedPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(AnimationTextSizeInDp));
		addedPoints.setTextColor(Color.WHITE);
		addedPoints.setStroke((int)animationLayer.getContext().getResources().getDimension(R.dimen.stroke_width), res.getColor(colorRes));
		// Same sign rule as buildSemaphoreTempPointsAnimator.
		addedPoints.setText(count < 0 ? ""+count : "+"+count);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) animationLayer.getContext().getResources().getDimension(R.dimen.anim_points_width), (int) animationLayer.getContext().getResources().getDimension(R.dimen.anim_points_height));
		// pos holds the left and top margins in pixels and needs at least two entries.
		params.setMargins(pos[0], pos[1], 0, 0);
		addedPoints.setLayoutParams(params);
		
		return addedPoints;
	}
	
	/**
	 * Creates a {@link TextView} object that indicates change in player's points based on a specified
	 * amount
	 * 
	 * @param animationLayer Layer to which the label is added
	 * @param count Points count shown by the label
	 * @param colorRes Color resource of the label
	 * @param pos Position of the text on the layer
	 * @param textSizeRes Size resource of the label
	 * @return Points label built according to the specified parameters
	 */
	private TextView buildPointsLabelVersion3(final ViewGroup animationLayer, final int count, final int colorRes, final int[] pos, final int textSizeRes) {
		//Create bonus points label
		final FontTextView addedPoints = new FontTextView(animationLayer.getContext());
		addedPoints.setTypeface(((ApplicationService)animationLayer.getContext().getApplicationContext()).getDefaultFont());
		addedPoints.setGravity(Gravity.CENTER);
		addedPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(textSizeRes));
		addedPoints.setTextColor(ContextCompat.getColor(animationLayer.getContext(), colorRes));
		// Same sign rule as buildSemaphoreTempPointsAnimator.
		addedPoints.setText(count < 0 ? ""+count : "+"+count);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) animationLayer.getContext().getResources().getDimension(R.dimen.anim_points_width), (int) animationLayer.getContext().getResources().getDimension(R.dimen.anim_points_height));
		params.setMargins(pos[0], pos[1], 0, 0);
		addedPoints.setLayoutParams(params);
		
		return addedPoints;
	}
	
	/**
	 * Builds an animator that can add points to a player to a scoreboard.
	 * 
	 * @param animationLayer Layer on which the points label is added
	 * @param isMe Whether the player whose points are increased is the current player
	 * @param count Number of points that get counted to the player
	 * @param pos Position of the points label on the animation layer
	 * @param scoreboard Scoreboard on which the points are updated
	 * @param playerId Id of the player whose text is updated
	 * @return Animator that adds the points to a scoreboard
	 */
	public AbstractAnimator buildAddPointsAnimatorVersion2(final RelativeLayout animationLayer, boolean isMe, final int count, final int[] pos, final Scoreboard scoreboard, final long playerId) {
		SequenceAnimator mainAnimator = new SequenceAnimator();
		// Other players only get the scoreboard count-up. The current player also gets a floating
		// label.
		if (!isMe) {
			mainAnimator.addAnimator(scoreboard.getCountUpPointsAnimator(count, playerId));
		}
		else {
			//Bonus point animations
			final TextView label = buildPointsLabel(animationLayer, count, R.color.semafor_blue_background, pos);
			AbstractAnimator popUpAnimator = buildMultiplePopUpAndBackAnimator(label, 1);
			popUpAnimator.addAnimationListener(new StartAnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The label joins the layer only when the pop-up starts, so building the
					// animator leaves the layout untouched. Afterwards it is only hidden, not
					// removed.
					animationLayer.addView(label);
				}
			});
			mainAnimator.addAnimator(popUpAnimator);
			
			ParallelAnimator countUpAnimator = new ParallelAnimator();
			AbstractAnimator moveUpAndFade = buildFadeUpAndOut(label, 500);
			moveUpAndFade.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					label.setVisibility(View.INVISIBLE);
				}
			});
			countUpAnimator.addAnimator(moveUpAndFade);
			// The label floats away while the scoreboard counts.
			countUpAnimator.addAnimator(scoreboard.getCountUpPointsAnimator(count, playerId));
			mainAnimator.addAnimator(countUpAnimator);
		}
		
		return mainAnimator;
	}
	
	/**
	 * Builds an animator object that pops up a points label on a layer and then fades it out
	 * 
	 * @param animationLayer Layer which holds the points label to which the points are added
	 * @param colorRes Color resource holding the color of the text
	 * @param count Number of points added
	 * @param pos Position of the label that shows the points on the layer
	 * @param textSizeRes Size resource holding the size of the text
	 * @return Animator object used for adding points to a particular player
	 */
	public AbstractAnimator buildAddPointsAnimatorVersion3(final ViewGroup animationLayer, final int colorRes, final int count, final int[] pos, final int textSizeRes) {
		//Bonus point animations
		final TextView label = buildPointsLabelVersion3(animationLayer, count, colorRes, pos, textSizeRes);
		
		SequenceAnimator mainAnimator = new SequenceAnimator();
		
		// Two pulses here, against one in buildAddPointsAnimatorVersion2.
		AbstractAnimator popUpAnimator = buildMultiplePopUpAndBackAnimator(label, 2);
		popUpAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animationLayer.addView(label);
			}
		});
		mainAnimator.addAnimator(popUpAnimator);
		
		ParallelAnimator countUpAnimator = new ParallelAnimator();
		AbstractAnimator moveUpAndFade = buildFadeUpAndOut(label, 500);
		moveUpAndFade.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				label.setVisibility(View.INVISIBLE);
			}
		});
		countUpAnimator.addAnimator(moveUpAndFade);
		mainAnimator.addAnimator(countUpAnimator);
		
		return mainAnimator;
	}

	/**
	 * Creates an Animator object that alters the alpha of an object periodically.
	 *
	 * @param background Object whose alpha is glowed
	 * @param count Number of glows
	 * @return Animator object that glows an object for a certain number of times
	 */
	public static AbstractAnimator getBackgroundGlowAnimator(View background, int count) {
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(300);
		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(300);
		// false: the children do not share an interpolator, so each keeps its own timing.
		AnimationSet glowAnimation = new AnimationSet(false);
		glowAnimation.addAnimation(fadeIn);
		// The fade-out begins when the fade-in ends, so one glow cycle goes from 0 to 1 and back
		// to 0 over 600 ms.
		fadeOut.setStartOffset(300);
		glowAnimation.addAnimation(fadeOut);
		glowAnimation.setRepeatCount(count);
		glowAnimation.setRepeatMode(Animation.RESTART);
		
		return new ViewAnimator(background, glowAnimation);
	}
	
	/**
	 * Builds an empty sequence animator for the cup and pedestal
	 *
	 * @param cup View object used to display the cup
	 * @param pedestal View object used to display the pedestal
	 * @return Empty sequence animator
	 */
	public static AbstractAnimator getSpectacleAnimator(View cup, View pedestal) {
		return new SequenceAnimator();
	}
	
	/**
	 * Builds an Animator object that hides all the elements of the lobby and reveals more space for the match field
	 * 
	 * @param activity Activity whose tooltip is closed when the animation starts
	 * @param lobbyView View on which the animation happens
	 * @param toolbarContainer Container moved up off the screen
	 * @param lobbyCenterContainer Container of the lobby center elements, moved up off the screen
	 * @param settingsContainer Container moved to the left off the screen
	 * @param friendsContainer Container moved down off the screen
	 * @param adsContainer Container moved down off the screen
	 * @param tournamentBtn Button leading to tournament options
	 * @param achievementsBtn Button leading to achievements
	 * @param settingsButton Settings button
	 * @param settingsBar Settings bar
	 * @return Animator that hides all the lobby center elements and reveals more space for the match field
	 */
	public AbstractAnimator buildStartGameAnimation(final LobbyActivity activity, final LobbyView lobbyView, 
			View toolbarContainer, View lobbyCenterContainer, View settingsContainer, View friendsContainer, View adsContainer, View tournamentBtn, View achievementsBtn, RelativeLayout settingsButton, View settingsBar) {
		SequenceAnimator fullAnim = new SequenceAnimator();
		
		Interpolator accelerate = new AccelerateInterpolator(2);
		
		//Hide buttons
		ParallelAnimator hideButtons = new ParallelAnimator();
		// The two buttons slide out sideways in opposite directions for 300 ms before the
		// containers move.
		TranslateAnimation hideTournamentbtn = new TranslateAnimation(0, res.getDimension(R.dimen.anim_lobby_hide_button), 0, 0);
		hideTournamentbtn.setDuration(300);
		hideTournamentbtn.setInterpolator(accelerate);
		hideButtons.addAnimator(new ViewAnimator(tournamentBtn,hideTournamentbtn));
		TranslateAnimation hideAchBtn= new TranslateAnimation(0, -res.getDimension(R.dimen.anim_lobby_hide_button), 0, 0);
		hideAchBtn.setDuration(300);
		hideAchBtn.setInterpolator(accelerate);
		hideButtons.addAnimator(new ViewAnimator(achievementsBtn,hideAchBtn));
		// Collapse the settings bar if it is expanded
		if (lobbyView.getSettingsBarState() == LobbyView.settingsExpanded) {
			hideButtons.addAnimator(lobbyView.buildCollapseSettingsAnimator());
		}
		// Order: buttons out (300 ms), then all containers out together (600 ms).
		fullAnim.addAnimator(hideButtons);
		
		//Moving up toolbar and lobbyContainer
		ParallelAnimator collapse = new ParallelAnimator();
		TranslateAnimation moveToolbarTop = new TranslateAnimation(0, 0, 0, -res.getDimension(R.dimen.anim_lobby_hide_tooolbar));
		moveToolbarTop.setDuration(600);
		moveToolbarTop.setInterpolator(accelerate);
		TranslateAnimation moveLobbyContainerTop = new TranslateAnimation(0, 0, 0, -res.getDimension(R.dimen.anim_lobby_hide_lobby_container));
		moveLobbyContainerTop.setDuration(600);
		moveLobbyContainerTop.setInterpolator(accelerate);
		collapse.addAnimator(new ViewAnimator(toolbarContainer,moveToolbarTop));
		collapse.addAnimator(new ViewAnimator(lobbyCenterContainer,moveLobbyContainerTop));
		
		//Moving bottom containers
		TranslateAnimation moveBottom = new TranslateAnimation(0, 0, 0, res.getDimension(R.dimen.anim_lobby_hide_friends));
		moveBottom.setDuration(600);
		moveBottom.setInterpolator(accelerate);
		collapse.addAnimator(new ViewAnimator(friendsContainer,moveBottom));
		collapse.addAnimator(new ViewAnimator(adsContainer,moveBottom));
		//Moving settings container
		TranslateAnimation moveLeft = new TranslateAnimation(0, -res.getDimension(R.dimen.anim_lobby_hide_settings), 0, 0);
		moveLeft.setDuration(600);
		collapse.addAnimator(new ViewAnimator(settingsContainer,moveLeft));
		fullAnim.addAnimator(collapse);
		
		//Hide tooltip if its active
		fullAnim.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				activity.closeTooltip();					
			}
		});
		fullAnim.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The lobby is hidden only after the whole sequence, so the slide-out stays
				// visible.
				lobbyView.setVisibility(View.INVISIBLE);
			}
		});
		return fullAnim;
	}
	
	/**
	 * Builds an animation used to bring the lobby elements back onto the screen
	 * 
	 * @param lobbyView View whose elements are pushed down or up
	 * @param toolbarContainer Container moved back down from the top
	 * @param lobbyCenterContainer Container of the lobby center elements, moved back down from the top
	 * @param settingsContainer Container moved back from the left
	 * @param settingsButton Settings button
	 * @param friendsContainer Container moved back up from the bottom
	 * @param adsContainer Container moved back up from the bottom
	 * @param tournamentBtn Button leading to tournament options
	 * @param achievementsBtn Button leading to achievements
	 * @return Animator that brings up the lobby elements
	 */
	public AbstractAnimator buildCancelGameAnimation(LobbyView lobbyView, 
			View toolbarContainer, View lobbyCenterContainer, View settingsContainer, RelativeLayout settingsButton, View friendsContainer, View adsContainer, View tournamentBtn, View achievementsBtn) {
		SequenceAnimator fullAnim = new SequenceAnimator();
		
		Interpolator decelerate = new DecelerateInterpolator(1.5f);
		
		//Hide buttons temporaraly
		ParallelAnimator hideButtonsTemporarily = new ParallelAnimator();
		TranslateAnimation hideTournamentbtn = new TranslateAnimation(0, res.getDimension(R.dimen.anim_lobby_hide_button), 0, 0);
		// Zero-length moves to the same offsets the start animation used, run alongside the
		// slide-in. showButtons then slides the buttons back from those offsets once the
		// containers have arrived.
		hideTournamentbtn.setDuration(0);
		hideButtonsTemporarily.addAnimator(new ViewAnimator(tournamentBtn,hideTournamentbtn));
		TranslateAnimation hideAchBtn= new TranslateAnimation(0, -res.getDimension(R.dimen.anim_lobby_hide_button), 0, 0);
		hideAchBtn.setDuration(0);
		hideButtonsTemporarily.addAnimator(new ViewAnimator(achievementsBtn,hideAchBtn));
		
		//Moving up toolbar and lobbyContainer
		ParallelAnimator collapse = new ParallelAnimator();
		TranslateAnimation moveToolbarTop = new TranslateAnimation(0, 0, -res.getDimension(R.dimen.anim_lobby_hide_tooolbar), 0);
		moveToolbarTop.setDuration(400);
		moveToolbarTop.setInterpolator(decelerate);
		TranslateAnimation moveLobbyContainerTop = new TranslateAnimation(0, 0, -res.getDimension(R.dimen.anim_lobby_hide_lobby_container), 0);
		moveLobbyContainerTop.setDuration(400);
		moveLobbyContainerTop.setInterpolator(decelerate);
		collapse.addAnimator(new ViewAnimator(toolbarContainer,moveToolbarTop));
		collapse.addAnimator(new ViewAnimator(lobbyCenterContainer,moveLobbyContainerTop));
		collapse.addAnimator(hideButtonsTemporarily);
		
		//Moving bottom containers
		TranslateAnimation moveBottom = new TranslateAnimation(0, 0, res.getDimension(R.dimen.anim_lobby_hide_friends), 0);
		moveBottom.setDuration(400);
		moveBottom.setInterpolator(decelerate);
		collapse.addAnimator(new ViewAnimator(friendsContainer,moveBottom));
		collapse.addAnimator(new ViewAnimator(adsContainer,moveBottom));
		//Moving settings container
		TranslateAnimation moveLeft = new TranslateAnimation(-res.getDimension(R.dimen.anim_lobby_hide_settings), 0, 0, 0);
		moveLeft.setDuration(400);
		collapse.addAnimator(new ViewAnimator(settingsContainer,moveLeft));
		fullAnim.addAnimator(collapse);
		
		//Show tournament and achievement buttons
		ParallelAnimator showButtons = new ParallelAnimator();
		TranslateAnimation showTournamentbtn = new TranslateAnimation(res.getDimension(R.dimen.anim_lobby_hide_button), 0, 0, 0);
		showTournamentbtn.setDuration(400);
		showButtons.addAnimator(new ViewAnimator(tournamentBtn,showTournamentbtn));
		TranslateAnimation showAchBtn= new TranslateAnimation(-res.getDimension(R.dimen.anim_lobby_hide_button), 0, 0, 0);
		showAchBtn.setDuration(400);
		showButtons.addAnimator(new ViewAnimator(achievementsBtn,showAchBtn));
		// Order: containers and button offsets together (400 ms), then the buttons slide back in
		// (400 ms).
		fullAnim.addAnimator(showButtons);
		
		return fullAnim;
	}
	
	/**
	 * Animator that slides the matching frame down from the top of the screen
	 * 
	 * @param container Matching frame container
	 * @param height Height of the container frame
	 * @return Animator object moving the container frame on the lobby
	 */
	public AbstractAnimator buildShowMatchingFrame(final View container, int height) {
		TranslateAnimation move = new TranslateAnimation(0, 0, -height, 0);
		move.setDuration(800);
		move.setInterpolator(new DecelerateInterpolator(1));
		AbstractAnimator show = new ViewAnimator(container, move);
		show.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible as the slide starts, so the frame is drawn from the first frame of
				// the 800 ms move.
				container.setVisibility(View.VISIBLE);
			}
		});
		return show;
	}
	
	/**
	 * Animator that retracts the matching frame into the top of the screen
	 * 
	 * @param container Matching frame container
	 * @param height Height of the container frame
	 * @param fillAfter Whether the animation should be kept after it's over
	 * @return Animator object moving the container frame off the lobby
	 */
	public AbstractAnimator buildHideMatchingFrame(final View container, int height, boolean fillAfter) {
		TranslateAnimation move = new TranslateAnimation(0, 0, 0, -height);
		move.setDuration(500);
		move.setInterpolator(new DecelerateInterpolator(1));
		AbstractAnimator hideFrame = new ViewAnimator(container, move, fillAfter);
		hideFrame.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE rather than INVISIBLE, so the frame also stops taking layout space.
				container.setVisibility(View.GONE);
			}
		});
		return hideFrame;
	}
	
	/**
	 * Animator that animates the settings container after it is requested to spread out on the lobby
	 * 
	 * @param settingsButton Button that was pressed to spread out the settings container
	 * @param settingsContainer Container holding the different settings the user can choose from
	 * @return Animator object that moves the settings container and the button itself for the same amount of
	 * time
	 */
	public AbstractAnimator buildShowSettingsAnimation (View settingsButton, final View settingsContainer) {
		int betweenSpace = (int)res.getDimension(R.dimen.settings_between_buttons);
		int duration = 400;
		
		ParallelAnimator ret = new ParallelAnimator();
		// The container slides in from three button gaps to the left while the button turns 90°,
		// both over 400 ms.
		TranslateAnimation move = new TranslateAnimation(-betweenSpace*3, 0, 0, 0);
		move.setInterpolator(new DecelerateInterpolator(1));
		ViewAnimator animator = new ViewAnimator(settingsContainer, move, duration, false);
		animator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				settingsContainer.setVisibility(View.VISIBLE);
			}
		});
		ret.addAnimator(animator);
		
		RotateAnimation rotateSettings = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateSettings.setInterpolator(new DecelerateInterpolator(1));
		rotateSettings.setDuration(duration);
		ret.addAnimator(new ViewAnimator(settingsButton, rotateSettings));
		
		return ret;
	}
	
	/**
	 * Animator that animates the settings container after it is requested to collapse back onto itself
	 * 
	 * @param lobbyView View on which the animations are carried out
	 * @param settingsButton Button that was pressed to retract the settings container
	 * @param settingsContainer Container holding the different settings the user can choose from
	 * @return Animator object that moves the settings container and the button itself for the same amount of
	 * time
	 */
	public AbstractAnimator buildHideSettingsAnimation (final LobbyView lobbyView, ImageView settingsButton, final View settingsContainer) {
		int betweenSpace = (int)res.getDimension(R.dimen.settings_between_buttons);
		int duration = 400;
		
		ParallelAnimator ret = new ParallelAnimator();
		TranslateAnimation move = new TranslateAnimation(0, -betweenSpace*3, 0, 0);
		move.setInterpolator(new DecelerateInterpolator(1));
		ViewAnimator animator = new ViewAnimator(settingsContainer, move, duration, false);
		animator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden only after the slide, so the container stays visible while it moves.
				settingsContainer.setVisibility(View.INVISIBLE);
			}
		});
		ret.addAnimator(animator);
		
		RotateAnimation rotateSettings = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateSettings.setInterpolator(new DecelerateInterpolator(1));
		rotateSettings.setDuration(duration);
		ret.addAnimator(new ViewAnimator(settingsButton, rotateSettings));
		return ret;
	}
	
	/**
	 * Builds an animation that makes an array of {@link LetterButton}s show certain letter combinations one after the other
	 * for a fixed interval
	 * 
	 * @param buttons Array of {@link LetterButton}s that get scrambled
	 * @return Animation that makes an array of letter buttons show certain letter combinations for a fixed interval one after the other
	 */
	public AbstractAnimator buildScrambleLettersAnimation(LetterButton[] buttons) {
		// Runs every 50 ms for up to 10 s.
		return new CountDownAnimator(globalTimer, 10000, 50) {
			private Random random = new Random();
			private String[] letters = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","R","S","T","U","V","Z"}; 
			
			@Override
			public void onTick(long millisUntilFinished) {
				for (LetterButton button : buttons) {
					// Each button draws its letter independently, so letters can repeat.
					button.setText(letters[random.nextInt(letters.length)]);
				}
			}
		};
	}
	
	/**
	 * Builds an animator that makes certain view objects "shake" or "tremble" on the screen
	 * 
	 * @param object Object whose animation is created
	 * @param duration Duration of the animation
	 * @param trashing Amount of shaking the object suffers
	 * @return Animator that makes specific view objects shake or tremble on screen
	 */
	public AbstractAnimator buildTrashingAnimator(View object, int duration, double trashing) {
		//Basic animations
		TranslateAnimation move1 = new TranslateAnimation(0,0,0, Math.round(-trashing));
		move1.setInterpolator(new DecelerateInterpolator());
		move1.setDuration(duration);
		// Each segment starts where the previous one ended, with alternating sign and shrinking
		// size (1, 0.6, 0.42, 0.3, 0.18, 0.09, 0), so the view bounces back to rest. Example:
		// trashing 20 gives -20, 12, -8, 6, -4, 2, 0 px.
		TranslateAnimation move2 = new TranslateAnimation(0,0,Math.round(-trashing), Math.round(0.60*trashing));
		move2.setInterpolator(new AccelerateDecelerateInterpolator());
		move2.setDuration(duration);
		TranslateAnimation move3 = new TranslateAnimation(0,0,Math.round(0.60*trashing), Math.round(-0.42*trashing));
		move3.setInterpolator(new AccelerateDecelerateInterpolator());
		move3.setDuration(duration);
		TranslateAnimation move4 = new TranslateAnimation(0,0, Math.round(-0.42*trashing), Math.round(0.30*trashing));
		move4.setInterpolator(new AccelerateDecelerateInterpolator());
		move4.setDuration(duration);
		
		TranslateAnimation move5 = new TranslateAnimation(0,0,Math.round(0.30*trashing),Math.round(-0.18*trashing));
		move5.setInterpolator(new AccelerateDecelerateInterpolator());
		move5.setDuration(duration);
		TranslateAnimation move6 = new TranslateAnimation(0,0,Math.round(-0.18*trashing), Math.round(0.09*trashing));
		move6.setInterpolator(new AccelerateDecelerateInterpolator());
		move6.setDuration(duration);
		TranslateAnimation move7 = new TranslateAnimation(0,0,Math.round(0.09*trashing), 0);
		move7.setInterpolator(new AccelerateDecelerateInterpolator());
		move7.setDuration(duration);
		
		//Building sequence animation
		SequenceAnimator seq = new SequenceAnimator();
		// Seven segments of duration each, so the whole shake lasts 7 × duration.
		seq.addAnimator(new ViewAnimator(object,move1));
		seq.addAnimator(new ViewAnimator(object,move2));
		seq.addAnimator(new ViewAnimator(object,move3));
		seq.addAnimator(new ViewAnimator(object,move4));
		seq.addAnimator(new ViewAnimator(object,move5));
		seq.addAnimator(new ViewAnimator(object,move6));
		seq.addAnimator(new ViewAnimator(object,move7));
		
		return seq;
	}
	
	/**
	 * Builds an animator that makes certain view objects shake along the X coordinate
	 * 
	 * @param object Object whose animation is created
	 * @param duration Duration of the animation
	 * @param trashing Amount of shaking the object suffers
	 * @return Animator that makes specific view objects shake on screen
	 */
	public AbstractAnimator buildTrashingAnimatorHorizontal(View object, int duration, double trashing) {
		//Basic animations
		TranslateAnimation move2 = new TranslateAnimation(Math.round(-trashing),0,0,0);
		move2.setInterpolator(new AccelerateInterpolator());
		// The cast to long truncates. Example: duration 100 gives steps of 80, 64, 64, 51, 51, 40,
		// 40, 32, 32, 26 and 26 ms, about 506 ms in all.
		move2.setDuration((long) (0.80f*duration));
		// Each pair moves out and back, with the size halving per pair (0.4, 0.2, 0.1, 0.05, 0.025
		// of trashing), all on the negative X side. Step times shrink by about 0.8 per pair.
		TranslateAnimation move3 = new TranslateAnimation(0,Math.round(-0.40*trashing),0,0);
		move3.setInterpolator(new DecelerateInterpolator());
		move3.setDuration((long) (0.64f*duration));
		TranslateAnimation move4 = new TranslateAnimation(Math.round(-0.40*trashing),0,0,0);
		move4.setInterpolator(new AccelerateInterpolator());
		move4.setDuration((long) (0.64f*duration));
		
		TranslateAnimation move5 = new TranslateAnimation(0,Math.round(-0.20*trashing),0,0);
		move5.setInterpolator(new DecelerateInterpolator());
		move5.setDuration((long) (0.512f*duration));
		TranslateAnimation move6 = new TranslateAnimation(Math.round(-0.20*trashing),0,0,0);
		move6.setInterpolator(new AccelerateInterpolator());
		move6.setDuration((long) (0.512f*duration));
		TranslateAnimation move7 = new TranslateAnimation(0,Math.round(-0.1*trashing),0,0);
		move7.setInterpolator(new DecelerateInterpolator());
		move7.setDuration((long) (0.4096f*duration));
		
		TranslateAnimation move8 = new TranslateAnimation(Math.round(-0.1*trashing), 0,0,0);
		move8.setInterpolator(new AccelerateInterpolator());
		move8.setDuration((long) (0.4096f*duration));
		TranslateAnimation move9 = new TranslateAnimation(0,Math.round(-0.05*trashing),0,0);
		move9.setInterpolator(new DecelerateInterpolator());
		move9.setDuration((long) (0.3258f*duration));
		TranslateAnimation move10 = new TranslateAnimation(Math.round(-0.05*trashing), 0,0,0);
		move10.setInterpolator(new AccelerateInterpolator());
		move10.setDuration((long) (0.3258f*duration));
		
		TranslateAnimation move11 = new TranslateAnimation(0,Math.round(-0.025*trashing),0,0);
		move11.setInterpolator(new DecelerateInterpolator());
		move11.setDuration((long) (0.26f*duration));
		TranslateAnimation move12 = new TranslateAnimation(Math.round(-0.025*trashing), 0,0,0);
		move12.setInterpolator(new AccelerateInterpolator());
		move12.setDuration((long) (0.26f*duration));

		//Building sequence animation
		SequenceAnimator seq = new SequenceAnimator();
		seq.addAnimator(new ViewAnimator(object,move2));
		seq.addAnimator(new ViewAnimator(object,move3));
		seq.addAnimator(new ViewAnimator(object,move4));
		seq.addAnimator(new ViewAnimator(object,move5));
		seq.addAnimator(new ViewAnimator(object,move6));
		seq.addAnimator(new ViewAnimator(object,move7));
		seq.addAnimator(new ViewAnimator(object,move8));
		seq.addAnimator(new ViewAnimator(object,move9));
		seq.addAnimator(new ViewAnimator(object,move10));
		seq.addAnimator(new ViewAnimator(object,move11));
		seq.addAnimator(new ViewAnimator(object,move12));
		
		return seq;
	}
	
	/**
	 * Builds an animator that in turn shows a particular view as a badge on the screen and then
	 * shakes another element
	 * 
	 * @param badge Badge object whose animation is defined
	 * @param destination Object whose movement is initiated after badge animation
	 * @param shakeStepDuration Duration of each shaking step of the destination object after the badge becomes visible
	 * @return Animator that initiates badge and element movement sequentially
	 */
	public AbstractAnimator buildBadgeAnimator(final View badge, final View destination, int shakeStepDuration) {
		AnimationSet together = new AnimationSet(false);
		ScaleAnimation scale = new ScaleAnimation(30f, 1f, 30f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setInterpolator(new AccelerateInterpolator());
		scale.setDuration(300);
		together.addAnimation(scale);
		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(300);
		together.addAnimation(alpha);
		
		SequenceAnimator ret = new SequenceAnimator();
		ret.addAnimator(new ViewAnimator(badge, together));
		ret.addAnimator(buildTrashingAnimator(destination, shakeStepDuration,res.getDimension(R.dimen.puzzle_anim_field_thrashing)));
		ret.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The badge is made visible and the sound plays when the sequence starts. The
				// badge then shrinks from 30× to normal size while fading in over 300 ms, and the
				// destination shakes in seven steps of shakeStepDuration ms each.
				badge.setVisibility(View.VISIBLE);
				soundManager.playFlyBy();
			}
		});
		
		return ret;
	}
	
	/**
	 * Builds an animation that fills out a field by a text gradually
	 * 
	 * @param field Field the target {@param text} is inserted into
	 * @param text String that is sourced into the {@param field}
	 * @return Animation that fills out a field by a text gradually
	 */
	public AbstractAnimator buildWriteIntoFieldAnimator(final TextView field, final String text) {
		AbstractAnimator ret;
		// An empty text gets a plain 100 ms pause. Callers always receive an animator, and the
		// field is left as it was.
		if (text.length() == 0) {
			ret = new Pause(globalTimer, 100);
		} else {
			// One more letter every 100 ms, within a 10 s limit. The end listener below writes the
			// whole text in case the ticks stop before the last letter.
			ret = new CountDownAnimator(globalTimer, 10000, 100) {
				int current = 0;
				
				@Override
				public void onTick(long millisUntilFinished) {
					if (current > text.length()) {
						end();
					} else {
						field.setText(text.subSequence(0, current));
						current++;
					}
				}
			};
			ret.addAnimationListener(new StartAnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Cleared at start, so the field does not show its previous contents before
					// the first tick.
					field.setText("");
				}
			});
			ret.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					field.setText(""+text);
				}
			});
		}
		
		return ret;
	}
	
	/**
	 * Builds an animation used to build and animate text one letter at a time over the course of
	 * {@param duration}
	 * 
	 * @param field Field where the animation occurs
	 * @param text Text that is animated
	 * @param duration Duration of the animation
	 * @return Animator object typing the text one letter at a time
	 */
	public AbstractAnimator buildTypeWriterAnimator(final TextView field, final String text, final int duration) {
		AbstractAnimator ret;
		// An empty text would divide by zero in the tick interval below, so a 100 ms pause is
		// returned instead.
		if (text.length() == 0) {
			ret = new Pause(globalTimer, 100);
		} else {
			// The tick interval is duration / text.length() with integer division, so 1000 ms for
			// "HELLO" gives 200 ms per letter. Ticks show 0 up to length characters, and the tick
			// after that ends the animator.
			ret = new CountDownAnimator(globalTimer, duration, duration / text.length()) {
				int current = 0;
				
				@Override
				public void onTick(long millisUntilFinished) {
					if (current > text.length()) {
						end();
					} else {
						field.setText(text.subSequence(0, current));
						current++;
					}
				}
			};
			ret.addAnimationListener(new StartAnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					field.setText("");
				}
			});
			ret.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					field.setText(""+text);
				}
			});
		}
		
		return ret;
	}
	
	/**
	 * Builds an animation that takes several numbers and randomly scrambles them over a given time-frame
	 * 
	 * @param target Target number label
	 * @param d1 First digit
	 * @param d2 Second digit
	 * @param d3 Third digit
	 * @param d4 Fourth digit
	 * @param n1 First number
	 * @param n2 Second number
	 * @return Animation that scrambles six number buttons and a {@link FontTextView} one at the same time
	 */
	public AbstractAnimator buildScrambleNumbersAnimation(final FontTextView target, final TextButton d1, final TextButton d2, final TextButton d3, final TextButton d4, final TextButton n1, final TextButton n2) {
		return new CountDownAnimator(globalTimer, 10000, 50) {
			private Random random = new Random();
			private String[] digits = {"1","2","3","4","5","6","7","8","9"};
			private String[] numbers1 = {"10","15","20"};
			private String[] numbers2 = {"25","50","75","100"};
			
			@Override
			public void onTick(long millisUntilFinished) {
				// nextInt(999) + 1 gives a value from 1 to 999.
				target.setText(""+(random.nextInt(999)+1));
				d1.setText(digits[random.nextInt(digits.length)]);
				d2.setText(digits[random.nextInt(digits.length)]);
				d3.setText(digits[random.nextInt(digits.length)]);
				d4.setText(digits[random.nextInt(digits.length)]);
				n1.setText(numbers1[random.nextInt(numbers1.length)]);
				n2.setText(numbers2[random.nextInt(numbers2.length)]);
			}
		};
	}
	
	/**
	 * Builds an animation for the resulting number button 
	 * 
	 * @param target Resulting number button
	 * @param stepDuration Duration of a zoom-in and zoom-out pair
	 * @param steps Steps of zooming-in and out
	 * @return Animation that gives the reward number a puff during the interval specified by {@param steps} * {@param stepDuration}
	 * milliseconds
	 */
	public AbstractAnimator buildResultEffectAnimation(FontTextView target, long stepDuration, int steps) {
		SequenceAnimator ret = new SequenceAnimator();
		for (int i = 0; i < steps; i++) {
			ScaleAnimation zoomIn = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// Each step is split into two halves. An odd stepDuration loses 1 ms to integer
			// division; for example, 301 gives 150 + 150.
			zoomIn.setDuration(stepDuration / 2);
			ret.addAnimator(new ViewAnimator(target, zoomIn));
			ScaleAnimation zoomOut = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			zoomOut.setDuration(stepDuration / 2);
			ret.addAnimator(new ViewAnimator(target, zoomOut));
		}
		
		return ret;
	}
	
	/**
	 * Builds an animator that animates a view in and out using the alpha channel
	 * 
	 * @param surface View whose animation is being built
	 * @param stepDuration Duration of each step
	 * @param steps Number of steps
	 * @return Animator that animates a view using its alpha channel
	 */
	public AbstractAnimator buildAlphaEffectAnimation(final View surface, long stepDuration, int steps) {
		AlphaAnimation blink = new AlphaAnimation(0f, 1f);
		blink.setDuration(stepDuration);
		// REVERSE with a repeat count of steps plays steps + 1 passes, alternating 0→1 and 1→0.
		// fillAfter keeps the last pass, so an even steps ends visible and an odd steps ends
		// transparent.
		blink.setRepeatMode(Animation.REVERSE);
		blink.setRepeatCount(steps);
		blink.setFillAfter(true);
		ViewAnimator anim = new ViewAnimator(surface, blink);
		anim.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				surface.setVisibility(View.VISIBLE);
			}
		});
		
		return anim;
	}
	
	/**
	 * Animation that visualises the process in which the matching words are solved
	 * 
	 * @param matchWords Buttons displaying word pairs displaced to a dissorted order
	 * @param mapping List that holds match values of all button words
	 * @return Animator that makes the word pairs make new, correct alignment, showing that they have been correctly solved
	 */
	public AbstractAnimator buildMatchingSolvingAnimation(final TextButton[] matchWords, ArrayList<Integer> mapping) {
		ParallelAnimator matchAnswers = new ParallelAnimator();
		// mapping.get(i) is the index of the button to move into row i. It moves by the Y gap
		// between its own row and row i. Locations are read at build time, so the buttons must
		// already be laid out.
		for (int i=0;i<mapping.size();i++) {
			float currentY = Locator.getLocation(matchWords[mapping.get(i)])[1];
			float targetY = Locator.getLocation(matchWords[i])[1];
			matchAnswers.addAnimator(new ViewAnimator(matchWords[mapping.get(i)],new TranslateAnimation(0,0,0,targetY-currentY)));
		}
		matchAnswers.setDuration(1000);
		
		return matchAnswers;
	}
	
	/**
	 * Builds an animator that gradually fades in the cup image
	 * 
	 * @param cupImage Cup image object
	 * @return Animator that fades in the cup image
	 */
	public AbstractAnimator buildCupAlphaAnimation(final ImageView cupImage) {
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new AccelerateInterpolator(1));
		ViewAnimator fadeInAnim = new ViewAnimator(cupImage, fadeIn, 500, false);
		fadeInAnim.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				cupImage.setVisibility(View.VISIBLE);
			}
		});
		return fadeInAnim;
	}
	
	/**
	 * Builds a particle explosion animation
	 * 
	 * @param from Centre of the explosion
	 * @param animationSurface Surface on which the animation is carried off
	 * @param rays Rays to show and rotate after the explosion
	 * @return Explosion animator
	 */
	public AbstractAnimator buildWinnerSpectacleAnimation(int[] from, SurfaceView animationSurface, final View rays) {
		ExplodeAnimation explode = new ExplodeAnimation(animationSurface.getHolder(), BitmapFactory.decodeResource(res, R.drawable.anim_spectacle_star), from);
		explode.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				soundManager.playFireworks();
			}
		});
		// The rays start only after the explosion has ended. They are played here, outside the
		// returned animator, so the returned animator ends before the rays appear.
		explode.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Builds rotating rays
				AnimationSet set = new AnimationSet(false);
				
				// One full turn every 20 s at constant speed, repeating without end, alongside a 3
				// s fade-in.
				RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(20000);
				rotate.setRepeatMode(Animation.INFINITE);
				rotate.setRepeatCount(Animation.INFINITE);
				rotate.setInterpolator(new LinearInterpolator());
				set.addAnimation(rotate);
				
				AlphaAnimation alpha = new AlphaAnimation(0, 1);
				alpha.setDuration(3000);
				set.addAnimation(alpha);
				
				ViewAnimator showRays = new ViewAnimator(rays, set, false);
				showRays.addAnimationListener(new StartAnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						rays.setVisibility(View.VISIBLE);
					}
				});
				showRays.play();
			}
		});
		return explode;
	}
	
	/**
	 * Builds a particle explosion animation of 300 particles
	 * 
	 * @param particle Particle bitmap used for the explosion
	 * @param startPos Position of the explosion
	 * @param icon Icon view
	 * @param animationSurface Surface on which the animation is carried off
	 * @param count Count value
	 * @param duration Duration of the explosion
	 * @return Particle explosion animation
	 */
	public AbstractAnimator buildWinnerRewardAnimation(Bitmap particle, int[] startPos, final View icon, SurfaceView animationSurface, double count, long duration) {
		ExplodeAnimation explode = new ExplodeAnimation(animationSurface.getHolder(), particle, startPos);
		// 300 particles, with the fireworks sound at the start.
		explode.setParticleCount(300);
		explode.setDuration(duration);
		
		explode.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				soundManager.playFireworks();
			}
		});
		
		return explode;
	}
	
	/**
	 * Position of star in the top bar of the lobby screen version 2
	 * 
	 * @return Position of star in the top bar of the lobby screen
	 */
	private int[] starPositionVersion2() {
		//Object positions
		float startX = res.getDimension(R.dimen.toolbar_margine_side) + res.getDimension(R.dimen.toolbar_title_margin_version_2) + res.getDimension(R.dimen.toolbar_icon_version_2) + res.getDimension(R.dimen.toolbar_star_size_version_2) / 2f;
		// Centre of the star: x is the side margin + title margin + icon + half the star size, and
		// y is half the toolbar height.
		float startY = res.getDimension(R.dimen.toolbar_height) / 2f;
		
		return new int[] {Math.round(startX), Math.round(startY)};
	}
	
	/**
	 * Adds the titlebar to a layout version two
	 * 
	 * @param rootContainer Container on which the titlebar is pined
	 * @param titlebar Titlebar
	 */
	private void addTitlebarToLayoutVersion2(ViewGroup rootContainer, TitleBarVersion2 titlebar) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rootContainer.getWidth(), Math.round(res.getDimension(R.dimen.toolbar_height)));
		params.setMargins(0, 0, 0, 0);
		titlebar.setVisibility(View.INVISIBLE);
		titlebar.setLayoutParams(params);
		rootContainer.addView(titlebar);
	}
	
	/**
	 * Animation that draws player attention to the gaining of points and changing of ratings
	 * 
	 * @param rootContainer Container where the titlebar resides
	 * @param object Object animated
	 * @param posStart Start position of the particle
	 * @param ratingCountLabel Rating label whose count is flying/drained
	 * @param titlebar Version 2 titlebar
	 * @param rank Rank of the player
	 * @param ratingStart Start rating of the player
	 * @param ratingChange Rating inflowing into the player or outflowing out
	 * @param isWinner Whether the player is the winner
	 * @return Animation that visualises the gaining of points and changing of ratings
	 */
	public AbstractAnimator buildRatingChangeAnimationVersion2(final ViewGroup rootContainer, ImageView object, int[] posStart, final TextView ratingCountLabel, final TitleBarVersion2 titlebar, final int rank, final int ratingStart, final int ratingChange, boolean isWinner) {
		// The titlebar is added to rootContainer while the animator is being built, before it
		// plays. It must not have a parent yet, because addView rejects a child that already has
		// one.
		addTitlebarToLayoutVersion2(rootContainer, titlebar);
		SequenceAnimator seq = new SequenceAnimator();
		seq.addAnimator(buildShowTitleBarAnimationVersion2(rootContainer, titlebar));
		// New rating value
		int ratingTarget = 0;
		// A winner gains ratingChange. A loser drops by ratingChange, but the target stays 0 when
		// the result would be 0 or below; for example, start 40 with change 50 gives 0.
		if (isWinner) {
			ratingTarget = ratingStart + ratingChange;
		}
		else {
			if (ratingStart - ratingChange > 0) {
				ratingTarget = ratingStart - ratingChange;
			}
		}
		
		// Star position
		int[] starPos = starPositionVersion2();
		// Animation duration
		long duration = 2000;
		
		// Four things run together for 2000 ms: the particle flight, ratingCountLabel counting
		// ratingChange down to 0, the titlebar text and the bar fill. They sit between a 500 ms
		// slide-in and a 500 ms slide-out of the titlebar.
		ParallelAnimator ret = new ParallelAnimator();
		ret.addAnimator(buildParticleFlyAnimation(rootContainer, object, posStart, starPos, duration));
		ret.addAnimator(buildCountUpIntAnimator(ratingCountLabel, ratingChange, 0, duration));
		ret.addAnimator(buildTitleBarRatingCountUpAnimatorVersion2(titlebar, rank, ratingStart, ratingTarget, (ratingStart / 100 + 1) * 100, duration));
		ret.addAnimator(buildTitleBarRatingFillAnimator(titlebar.getProgressBar(), ratingStart, ratingTarget, rank, duration));
		seq.addAnimator(ret);
		seq.addAnimator(buildHideTitleBarAnimationVersion2(rootContainer, titlebar));
		
		return seq;
	}
	
	/**
	 * Increases the progress text in the 2nd version titlebar
	 * 
	 * @param titleBar Titlebar for version two
	 * @param rank Rank of the player
	 * @param startValue Start rating of the player
	 * @param targetValue Target rating of the player
	 * @param maxValue Max value of the slider which corresponds to the point levels
	 * @param duration Duration of the animation
	 * @return Count up animation of player rating in the version two titlebar
	 */
	private AbstractAnimator buildTitleBarRatingCountUpAnimatorVersion2(final TitleBarVersion2 titleBar, final int rank, final int startValue, final int targetValue, final int maxValue, long duration) {
		// Rank is the rating divided by 100 with integer division, so 420 gives 4.
		int targetRank = targetValue / 100;
		AbstractAnimator animator;
		
		if (targetRank <= rank) {
			// Same or lower rank: a single count shown against (rank + 1) * 100, for example "380
			// / 400" for rank 3.
			animator = buildCountUpIntFractionAnimator(titleBar.getProgressText(), startValue, targetValue, (rank + 1) * 100, duration);
		}
		else {
			SequenceAnimator sequence = new SequenceAnimator();
			animator = sequence;
			
			Pause pause = new Pause(globalTimer, duration / 6);
			pause.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// The titles change at the end of the pause, right after the first count has
					// reached the boundary and before the second count begins.
					titleBar.setCurrentTitle(targetRank);
					titleBar.setNextTitle(targetRank + 1);
				}
			});
			
			// Moving up a rank: count to the boundary, shown as "400 / 400". Then pause while the
			// titles switch, then count on against the next boundary, for example "420 / 500".
			// This path takes duration/3 + duration/6 + duration/3, about five sixths of duration.
			sequence.addAnimator(buildCountUpIntFractionAnimator(titleBar.getProgressText(), startValue, targetRank * 100, targetRank * 100, duration / 3));
			sequence.addAnimator(pause);
			sequence.addAnimator(buildCountUpIntFractionAnimator(titleBar.getProgressText(), targetRank * 100, targetValue, (targetRank + 1) * 100, duration / 3));
		}
		
		return animator;
	}
	
	/**
	 * Animation that fills up the progress bar and changes the title of the player
	 * 
	 * @param ratingBar Progress bar that represents player rank
	 * @param ratingStart Start rating of the player
	 * @param ratingTarget Target rating of the player
	 * @param rank Rank of the player
	 * @param duration Animation duration
	 * @return Animator that moves the player rating progress visualised by the progress bar of the titlebar
	 */
	private AbstractAnimator buildTitleBarRatingFillAnimator(final ProgressBar ratingBar, final double ratingStart, final double ratingTarget, final int rank, long duration) {
		int targetRank = (int) ratingTarget / 100;
		AbstractAnimator animator;
		
		// A target in the same rank or a lower one fills in one linear segment. Only a move into a
		// higher rank takes the split path below.
		if (targetRank <= rank) {
			animator = buildRatingFillAnimation(ratingBar, ratingStart, ratingTarget - ratingStart, duration);
		}
		else {
			SequenceAnimator sequence = new SequenceAnimator();
			animator = sequence;
			
			// Splits the fill at the rank boundary. Example: ratingStart 350 and ratingTarget 420
			// give targetRank 4, firstChange 50 (350 to 400) and secondChange 20 (400 to 420).
			final int firstChange = targetRank * 100 - (int) ratingStart;
			final int secondChange = (int) (ratingTarget - ratingStart) - firstChange;
			AbstractAnimator animOne = new CountDownAnimator(globalTimer, duration / 3, 50) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Current rating
					double currentRating = ratingStart + firstChange * (duration - millisUntilFinished) / duration;
					ratingBar.setProgress((int) Math.round(currentRating));
				}
			};
			animOne.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Pins the bar to its current maximum, so the first segment ends exactly full
					// whatever the last tick rounded to.
					ratingBar.setProgress(ratingBar.getMax());
				}
			});
			
			AbstractAnimator animTwo = new CountDownAnimator(globalTimer, duration / 3, 50) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Current rating
					double currentRating = targetRank * 100 + secondChange * (duration - millisUntilFinished) / duration;
					ratingBar.setProgress((int) Math.round(currentRating));
				}
			};
			animTwo.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					ratingBar.setProgress((int) Math.round(ratingTarget));
				}
			});
			
			Pause pause = new Pause(globalTimer, duration / 6);
			pause.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// The maximum is raised only after the bar has shown full, for example to 500
					// for targetRank 4. The second segment then fills the range of the next rank.
					ratingBar.setMax((targetRank + 1) * 100);
				}
			});
			
			// The segments take duration/3, duration/6, duration/6 and duration/3, so together
			// about duration: 666 + 333 + 333 + 666 = 1998 ms for 2000.
			sequence.addAnimator(animOne);
			sequence.addAnimator(pause);
			sequence.addAnimator(new Pause(globalTimer, duration / 6));
			sequence.addAnimator(animTwo);
		}
		
		return animator;
	}
	
	/**
	 * Builds an animator used for auto-sliding down a version two title bar 
	 * 
	 * @param rootContainer Layout which hosts all lobby elements
	 * @param titlebar Version two titlebar that is shown 
	 * @return Animator used for auto-sliding down a rank animation
	 */
	private AbstractAnimator buildShowTitleBarAnimationVersion2(final ViewGroup rootContainer, final TitleBarVersion2 titlebar) {
		ViewAnimator anim = new ViewAnimator(titlebar, new TranslateAnimation(0, 0, -res.getDimension(R.dimen.toolbar_height), 0));
		anim.setDuration(500);
		return anim;
	}
	
	/**
	 * Builds an animator used for auto-sliding up a version two title bar 
	 * 
	 * @param rootContainer Layout which hosts all the elements of the lobby 
	 * @param titlebar Rank identifier on the top of the screen
	 * @return Animator that slides up the title bar of lobby version 2
	 */
	private AbstractAnimator buildHideTitleBarAnimationVersion2(final ViewGroup rootContainer, final TitleBarVersion2 titlebar) {
		ViewAnimator anim = new ViewAnimator(titlebar, new TranslateAnimation(0, 0, 0, -res.getDimension(R.dimen.toolbar_height)));
		anim.setDuration(500);
		anim.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				titlebar.setVisibility(View.GONE);
			}
		});
		return anim;
	}
	
	/**
	 * Visualises change in booster value for a player
	 * 
	 * @param rootContainer Container on which the booster is changed
	 * @param object Object whose image clones fly to the end position
	 * @param posStart Start position for particles
	 * @param posEnd End position for particles
	 * @param boosterCount Text counting the booster change down to zero
	 * @param boosterBar Booster bar
	 * @param boosterProgressCount Progrest count of the booster
	 * @param boosterStart Start value of the booster
	 * @param boosterChange Booster change
	 * @return Booster changing animator
	 */
	public AbstractAnimator buildBoosterChangeAnimation(
			final ViewGroup rootContainer,
			ImageView object,
			int[] posStart,
			int[] posEnd,
			final TextView boosterCount,
			final ProgressBar boosterBar,
			final TextView boosterProgressCount,
			final double boosterStart,
			double boosterChange) {
		// Animation duration
		long duration = 2000;
		
		double boosterTarget = boosterStart + boosterChange;
		// Same lower bound of 1 that buildBoosterFillAnimation applies to the bar.
		if (boosterTarget < 1) {
			boosterTarget = 1;
		}
		if (boosterTarget > 4) {
			boosterTarget = 4;
		}
		
		ParallelAnimator ret = new ParallelAnimator();
		ret.addAnimator(buildParticleFlyAnimation(rootContainer, object, posStart, posEnd, duration));
		// The change label counts from boosterChange down to 0, while the progress label counts
		// from boosterStart to the clamped target.
		ret.addAnimator(buildCountUpDoubleAnimator(boosterCount, boosterChange, 0, 0.1,  duration, "x"));
		ret.addAnimator(buildCountUpDoubleAnimator(boosterProgressCount, boosterStart, boosterTarget, 0.1, duration, "x"));
		ret.addAnimator(buildBoosterFillAnimation(boosterBar, boosterStart, boosterChange, duration));
		
		return ret;
	}
	
	/**
	 * Builds animation visualising the buying of a booster
	 * 
	 * @param boosterBar Progress bar holding the booster value
	 * @param boosterProgressCount Progress text indicating the current booster value
	 * @param boosterStart Start of the booster
	 * @param boosterChange Change in booster
	 * @return Animator visualising the buying of a particular booster
	 */
	public AbstractAnimator buildBuyBoosterAnimation(final ProgressBar boosterBar, final TextView boosterProgressCount, final double boosterStart, final double boosterChange) {
		final long duration = 1000;
		
		ParallelAnimator paral = new ParallelAnimator();
		// The label stops at 4, the top of the bar's 0 to 4 scale used in
		// buildBoosterFillAnimation.
		paral.addAnimator(buildCountUpDoubleAnimator(boosterProgressCount, boosterStart, boosterStart + boosterChange > 4 ? 4 : boosterStart + boosterChange, 0.1,  duration, "x"));
		paral.addAnimator(buildBoosterFillAnimation(boosterBar, boosterStart, boosterChange, duration));
		
		return paral;
	}
	
	/**
	 * Builds an animator that fills up a booster
	 * 
	 * @param boosterBar Booster bar
	 * @param boosterStart Start of the booster
	 * @param boosterChange Amount by which the booster changes
	 * @param duration Duration of the animation
	 * @return Booster fill animation
	 */
	public AbstractAnimator buildBoosterFillAnimation(final ProgressBar boosterBar, final double boosterStart, final double boosterChange, long duration) {
		AbstractAnimator anim = new CountDownAnimator(globalTimer, duration, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Current booster
				double currentBooster = boosterStart + boosterChange * (duration - millisUntilFinished) / duration;
				if (currentBooster < 1) {
					currentBooster = 1;
				}
				// The booster scale 0 to 4 is mapped onto 0 to max, and values below 1 are lifted
				// to 1. Example: with max 100, booster 2.5 gives round(62.5) = 63 and booster 0.5
				// shows as 25.
				boosterBar.setProgress((int) Math.round(boosterBar.getMax() * currentBooster / 4.0));
			}
		};
				
		anim.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Writes the exact final fill, with the same lower bound of 1, so the bar ends on
				// the target even if the last tick fell short of it.
				double currentBooster = boosterStart + boosterChange;
				if (currentBooster < 1) {
					currentBooster = 1;
				}
				boosterBar.setProgress((int) Math.round(boosterBar.getMax() * currentBooster / 4));
			}
		});
		
		return anim;
	}
	
	/**
	 * Builds an animator that fills up a rating bar
	 * 
	 * @param ratingBar Rating bar which holds and visualises the current rating of the player
	 * @param ratingStart Start rating
	 * @param ratingChange Rating change after battle
	 * @param duration Duration of the animation
	 * @return Rating fill animation
	 */
	public AbstractAnimator buildRatingFillAnimation(final ProgressBar ratingBar, final double ratingStart, final double ratingChange, long duration) {
		AbstractAnimator anim = new CountDownAnimator(globalTimer, duration, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Current rating
				double currentRating = ratingStart + ratingChange * (duration - millisUntilFinished) / duration;
				// Linear: start + change × elapsed / duration. Example: start 350, change 30,
				// duration 2000 and 500 ms elapsed give 357.5, shown as 358.
				ratingBar.setProgress((int) Math.round(currentRating));
			}
		};
				
		anim.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Writes the exact target at the end, because ticks can stop short of it.
				// ProgressBar clamps values outside 0 to max itself.
				ratingBar.setProgress((int) Math.round(ratingStart + ratingChange));
			}
		});
		
		return anim;
	}
	
	/**
	 * Builds an animation in which clones of an image fly one after another from the start
	 * towards the end position
	 * 
	 * @param rootContainer Container on which the animation unfolds
	 * @param object Object whose image is cloned
	 * @param posStart Start position
	 * @param posEnd End position
	 * @param duration Animation duration
	 * @return Particle fly animation
	 */
	public AbstractAnimator buildParticleFlyAnimation(final ViewGroup rootContainer, ImageView object, int[] posStart, int[] posEnd, final long duration) {
		ParallelAnimator ret = new ParallelAnimator();
		
		final int count = 10;
		final ImageView[] clones = new ImageView[count]; 
		for (int i=0;i<count;i++) {
			final int j = i;
			clones[i] = new ImageView(object.getContext());
			clones[i].setImageDrawable(object.getDrawable());
			// Clones start at the source view's location read at build time. The source must
			// already be laid out, and a later move of it is not followed.
			int[] location = Locator.getLocation(object);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(object.getWidth(), object.getHeight(), Gravity.TOP);
			params.setMargins(location[0], location[1], 0, 0);
			clones[i].setLayoutParams(params);
			// The offsets passed are the differences posEnd - posStart, so only the distance
			// between the two points enters the path. Both arrays need at least two entries.
			BezierTranslateAnimation bezier = new BezierTranslateAnimation(
					0,
					posEnd[0]-posStart[0],
					0, 
					posEnd[1]-posStart[1],
					0,
					posEnd[1]-posStart[1]);
			bezier.setInterpolator(new AccelerateInterpolator(1));
			bezier.setDuration(duration / 2);
			bezier.setFillAfter(false);
			
			SequenceAnimator seq = new SequenceAnimator();
			// Staggered start: clone i waits (duration / 2 / count) * i. With duration 2000 and 10
			// clones the delays are 0, 100 … 900 ms and each flight lasts 1000 ms, so the last
			// clone lands at 1900 ms, inside the total duration.
			seq.addAnimator(new Pause(globalTimer,(duration/2/count)*i));
			ViewAnimator move = new ViewAnimator(clones[i],bezier, false);
			move.addAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// A clone joins the container only when its own delayed flight starts, so
					// clones that are still waiting are not drawn at the start point.
					rootContainer.addView(clones[j]);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Finished clones are set GONE and stay children of rootContainer.
					clones[j].setVisibility(View.GONE);
				}
			});
			seq.addAnimator(move);
			ret.addAnimator(seq);
		}
		
		return ret;
	}
	
	/**
	 * Builds an animator that counts up integer values into a specified {@link Integer} value
	 * 
	 * @param tView Text view showing the current value
	 * @param startValue Start value of the text view count
	 * @param targetValue Specifies the end value of the number
	 * @param duration Duration of the animation
	 * @return Animation that counts up integer values from a start value to end value
	 */
	public AbstractAnimator buildCountUpIntAnimator(final TextView tView, final int startValue, final int targetValue, long duration) {
		AbstractAnimator anim = new CountDownAnimator(globalTimer, duration, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Current value
				double delta = targetValue - startValue;
				// Linear interpolation from startValue to targetValue. For example, 10 to 0 over
				// 2000 ms shows round(7.5) = 8 when 1500 ms are left.
				double currentValue = startValue + (duration - millisUntilFinished) * delta / duration;
				tView.setText(""+Math.round(currentValue));
			}
		};
				
		anim.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The exact target is written at the end, so the label does not stay on a rounded
				// intermediate value.
				tView.setText(""+targetValue);
			}
		});
		
		return anim;
	}
	
	/**
	 * Builds an animator that counts up integer values into a specified {@link Integer} value
	 * and shows them as a fraction of a maximum value
	 * 
	 * @param tView Text view showing the current value
	 * @param startValue Start value of the text view count
	 * @param targetValue Specifies the end value of the number
	 * @param maxValue Maximum value shown after the count
	 * @param duration Duration of the animation
	 * @return Animation that counts up integer values from a start value to end value
	 */
	public AbstractAnimator buildCountUpIntFractionAnimator(final TextView tView, final int startValue, final int targetValue, final int maxValue, long duration) {
		
		AbstractAnimator anim = new CountDownAnimator(globalTimer, duration, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Current value
				double delta = targetValue - startValue;
				double currentValue = startValue + (duration - millisUntilFinished) * delta / duration;
				// The text has the form "value / max", for example "380 / 400".
				tView.setText(Math.round(currentValue) + " / " + maxValue);
			}
		};
				
		anim.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				tView.setText(targetValue + " / " + maxValue);
			}
		});
		
		return anim;
	}
	
	/**
	 * Builds an animator that counts up double values into a specified {@link Double} value
	 * 
	 * @param tView Text view showing the current value
	 * @param startValue Start value of the text view count
	 * @param targetValue Specifies the end value of the number
	 * @param stepInterval Amount the value changes by per step
	 * @param duration Duration of the animation
	 * @param preText Text shown before the value
	 * @return Animation that counts up double values from a start value to end value
	 */
	public AbstractAnimator buildCountUpDoubleAnimator(final TextView tView, final double startValue, final double targetValue, final double stepInterval, long duration, final String preText) {
		AbstractAnimator anim = new CountDownAnimator(globalTimer, duration, 50) {
			// Current value of the text view
			private double currentValue = startValue;
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Percentage of time until end
				double pUntilEnd = Math.abs((targetValue - currentValue) / (targetValue - startValue));
				// Advances one stepInterval only when the remaining share of time has fallen to or
				// below the remaining share of the value, so the label moves in fixed steps but
				// keeps pace with the clock. Example: start 1.0, target 2.0, duration 2000. At
				// value 1.4 the remaining share is 0.6, so the step to 1.5 waits until at most
				// 1200 ms are left.
				if (millisUntilFinished * 1.0 / duration <= pUntilEnd) {
					if (targetValue > startValue) { 
						currentValue += stepInterval;
					}
					else { 
						currentValue -= stepInterval;
					}
					// Locale.US with ",.1f" gives a comma grouping separator and one decimal on
					// any device locale. For example, 1234.56 with preText "x" is shown as "x
					// 1,234.6".
					tView.setText(preText + " " + String.format(Locale.US, "%1$,.1f", currentValue));
				}
			}
		};
				
		anim.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				tView.setVisibility(View.VISIBLE);
			}
		});
		anim.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				tView.setText(preText + " " + String.format(Locale.US, "%1$,.1f", targetValue));
			}
		});
		
		return anim;
	}
	
	/**
	 * Shows the dialog background and content in a fly-in animations
	 * 
	 * @param container Container into which the dialog elements are added
	 * @param dialogContent Content of the dialog comprising the message and the buttons
	 * @param dialogBackground Dialog background
	 * @param moveAnimation Whether the content flies in from above the container
	 * @return Animator used for flying-in the dialog into the view
	 */
	public AbstractAnimator buildShowDialogAnimator(final ViewGroup container, final View dialogContent, final View dialogBackground, boolean moveAnimation) {
		ParallelAnimator ret = new ParallelAnimator();
		
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		ViewAnimator alphaAnim = new ViewAnimator(dialogBackground, alpha);
		ret.addAnimator(alphaAnim);
		
		// With moveAnimation the content drops in from one container height above. Otherwise the
		// content stays in place and only the background fades in.
		TranslateAnimation move = new TranslateAnimation(0, 0, moveAnimation ? -container.getHeight() : 0, 0);
		move.setInterpolator(new DecelerateInterpolator());
		ViewAnimator moveAnim = new ViewAnimator(dialogContent, move);
		ret.addAnimator(moveAnim);
		
		ret.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// "#C0000000" is ARGB: black at alpha 0xC0, about 75% opaque.
				dialogBackground.setBackgroundColor(Color.parseColor("#C0000000"));
				// The background is added before the content, so the content draws above it. Both
				// are added only when the animation starts, so neither may have a parent yet.
				container.addView(dialogBackground);
				container.addView(dialogContent);
			}
		});
		
		ret.setDuration(150);
		
		return ret;
	}
	
	/**
	 * Hides the dialog background and content in a dissapearing animations
	 * 
	 * @param container Container into which the dialog elements are added
	 * @param dialogContent Content of the dialog comprising the message and the buttons
	 * @param dialogBackground Dialog background
	 * @return Animator used for dissapearing dialog elements off the view
	 */
	public AbstractAnimator buildHideDialogAnimator(final ViewGroup container, final View dialogContent, final View dialogBackground) {
		ParallelAnimator ret = new ParallelAnimator();
		
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		ViewAnimator alphaAnim = new ViewAnimator(dialogBackground, alpha);
		ret.addAnimator(alphaAnim);
		
		// The content drops by one container height while the background fades out.
		TranslateAnimation move = new TranslateAnimation(0, 0, 0, container.getHeight());
		move.setInterpolator(new AccelerateInterpolator());
		ViewAnimator moveAnim = new ViewAnimator(dialogContent, move);
		ret.addAnimator(moveAnim);
		
		ret.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				dialogBackground.setBackgroundColor(Color.parseColor("#C0000000"));
				// Both views are removed only after the animation has ended, so the fade and the
				// drop stay visible to the end.
				container.removeView(dialogBackground);
				container.removeView(dialogContent);
			}
		});
		
		ret.setDuration(150);
		
		return ret;
	}
	
	/**
	 * Shows the dialog background and content by scaling the content up from a position
	 * 
	 * @param container Container into which the dialog elements are added
	 * @param dialogContent Content of the dialog comprising the message and the buttons
	 * @param dialogBackground Dialog background
	 * @param position Absolute pivot position of the scaling
	 * @return Animator used for showing the dialog in the view
	 */
	public AbstractAnimator buildShowDialogOverAnimator(ViewGroup container, View dialogContent, View dialogBackground, int[] position) {
		ParallelAnimator ret = new ParallelAnimator();
		
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		ViewAnimator alphaAnim = new ViewAnimator(dialogBackground, alpha);
		ret.addAnimator(alphaAnim);
		
		// Animation.ABSOLUTE pivots are pixels measured from the content's own left and top, so
		// position is given in dialogContent coordinates.
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.ABSOLUTE, position[0], Animation.ABSOLUTE, position[1]);
		scale.setInterpolator(new DecelerateInterpolator());
		ViewAnimator scaleAnim = new ViewAnimator(dialogContent, scale);
		ret.addAnimator(scaleAnim);
		
		ret.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				dialogBackground.setBackgroundColor(Color.parseColor("#C0000000"));
				container.addView(dialogBackground);
				container.addView(dialogContent);
			}
		});
		
		ret.setDuration(150);
		
		return ret;
	}
	
	/**
	 * Hides the dialog background and content in a dissapearing animations
	 * 
	 * @param container Container into which the dialog elements are added
	 * @param dialogContent Content of the dialog comprising the message and the buttons
	 * @param dialogBackground Dialog background
	 * @param position Absolute pivot position of the scaling
	 * @return Animator used for dissapearing dialog elements off the view
	 */
	public AbstractAnimator buildHideDialogOverAnimator(final ViewGroup container, final View dialogContent, final View dialogBackground, int[] position) {
		ParallelAnimator ret = new ParallelAnimator();
		
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		ViewAnimator alphaAnim = new ViewAnimator(dialogBackground, alpha);
		ret.addAnimator(alphaAnim);
		
		ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, Animation.ABSOLUTE, position[0], Animation.ABSOLUTE, position[1]);
		scale.setInterpolator(new AccelerateInterpolator());
		ViewAnimator scaleAnim = new ViewAnimator(dialogContent, scale);
		ret.addAnimator(scaleAnim);
		
		ret.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				dialogBackground.setBackgroundColor(Color.parseColor("#C0000000"));
				container.removeView(dialogBackground);
				container.removeView(dialogContent);
			}
		});
		
		ret.setDuration(150);
		
		return ret;
	}
	
	/**
	 * Builds an animator for flipping a card view around the Y axis to the left
	 * 
	 * @param top Front view of the card
	 * @param bottom Back view of the card
	 * @param duration Duration of the animation
	 * @return Animator for flipping a card view to the left
	 */
	public AnimatorSet buildLeftCardFlipAnimator(final View top, final View bottom, int duration) {
		AnimatorSet flipLeftIn = new AnimatorSet();
        // The front starts hidden and turned to -180°, so it rotates into view over the flip.
        ObjectAnimator hideTop = ObjectAnimator.ofFloat(top, "alpha", 1f, 0f);
        hideTop.setDuration(0);

        ObjectAnimator rotateTopIn = ObjectAnimator.ofFloat(top, "rotationY",-180f, 0f);
        rotateTopIn.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateTopIn.setDuration(duration);

        ObjectAnimator showTop = ObjectAnimator.ofFloat(top, "alpha", 0.0f, 1f);
        showTop.setDuration(1);
        // The accelerate-decelerate curve is symmetric, so at duration / 2 the rotations are
        // halfway: -90° for the front and 90° for the back. Both faces are edge-on when the 1 ms
        // alpha switches run, so the mirrored side of either face is not seen.
        showTop.setStartDelay(duration / 2);
        flipLeftIn.play(hideTop).with(rotateTopIn).with(showTop);
        
        AnimatorSet flipLeftOut = new AnimatorSet();
        ObjectAnimator rotateBottomOut = ObjectAnimator.ofFloat(bottom, "rotationY", 0f, 180f);
        rotateBottomOut.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateBottomOut.setDuration(duration);
        
        ObjectAnimator hideBottom = ObjectAnimator.ofFloat(bottom, "alpha", 1f, 0f);
        hideBottom.setStartDelay(duration / 2);
        hideBottom.setDuration(1);

        flipLeftOut.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The front takes clicks from the moment the flip towards it starts.
				top.setClickable(true);
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {}
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
        
        // The front's set plays together with the back's rotation, so both views turn over the
        // same duration.
        flipLeftOut.play(rotateBottomOut).with(hideBottom).with(flipLeftIn);
        return flipLeftOut;
	}
	
	/**
	 * Builds an animator for flipping a card view around the Y axis to the right
	 * 
	 * @param top Front view of the card
	 * @param bottom Back view of the card
	 * @param duration Duration of the animation
	 * @return Animator for flipping a card view to the right
	 */
	public AnimatorSet buildRightCardFlipAnimator(final View top, final View bottom, int duration) {
		AnimatorSet flipRightIn = new AnimatorSet();
        ObjectAnimator hideBottom = ObjectAnimator.ofFloat(bottom, "alpha", 1f, 0f);
        hideBottom.setDuration(0);

        ObjectAnimator rotateBottomIn = ObjectAnimator.ofFloat(bottom, "rotationY",180f, 0f);
        rotateBottomIn.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateBottomIn.setDuration(duration);

        ObjectAnimator showBottom = ObjectAnimator.ofFloat(bottom, "alpha", 0.0f, 1f);
        showBottom.setDuration(1);
        showBottom.setStartDelay(duration / 2);
        flipRightIn.play(hideBottom).with(rotateBottomIn).with(showBottom);
        
        AnimatorSet flipRightOut = new AnimatorSet();
        ObjectAnimator rotateTopOut = ObjectAnimator.ofFloat(top, "rotationY", 0f, -180f);
        rotateTopOut.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateTopOut.setDuration(duration);

        
        ObjectAnimator hideTop = ObjectAnimator.ofFloat(top, "alpha", 1f, 0f);
        hideTop.setStartDelay(duration / 2);
        hideTop.setDuration(1);

        flipRightOut.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) {
				// The front stops taking clicks only after the flip away from it has finished.
				top.setClickable(false);  
			}
			@Override public void onAnimationCancel(Animator animation) {}
		});
        
        flipRightOut.play(rotateTopOut).with(hideTop).with(flipRightIn);
        return flipRightOut;
	}
	
	/**
	 * Builds an animator for flipping a card view around the X axis towards the top
	 * 
	 * @param top Front view of the card
	 * @param bottom Back view of the card
	 * @param duration Duration of the animation
	 * @return Animator for flipping a card view towards the top
	 */
	public AnimatorSet buildTopCardFlipAnimator(final View top, final View bottom, int duration) {
		// Same timing as buildLeftCardFlipAnimator, rotating about the X axis instead of the Y
		// axis.
		AnimatorSet flipLeftIn = new AnimatorSet();
        ObjectAnimator hideTop = ObjectAnimator.ofFloat(top, "alpha", 1f, 0f);
        hideTop.setDuration(0);

        ObjectAnimator rotateTopIn = ObjectAnimator.ofFloat(top, "rotationX",-180f, 0f);
        rotateTopIn.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateTopIn.setDuration(duration);

        ObjectAnimator showTop = ObjectAnimator.ofFloat(top, "alpha", 0.0f, 1f);
        showTop.setDuration(1);
        showTop.setStartDelay(duration / 2);
        flipLeftIn.play(hideTop).with(rotateTopIn).with(showTop);
        
        AnimatorSet flipLeftOut = new AnimatorSet();
        ObjectAnimator rotateBottomOut = ObjectAnimator.ofFloat(bottom, "rotationX", 0f, 180f);
        rotateBottomOut.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateBottomOut.setDuration(duration);
        
        ObjectAnimator hideBottom = ObjectAnimator.ofFloat(bottom, "alpha", 1f, 0f);
        hideBottom.setStartDelay(duration / 2);
        hideBottom.setDuration(1);

        flipLeftOut.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				top.setClickable(true);
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {}
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
        
        flipLeftOut.play(rotateBottomOut).with(hideBottom).with(flipLeftIn);
        return flipLeftOut;
	}
	
	/**
	 * Builds an animator for flipping a card view around the X axis towards the bottom
	 * 
	 * @param top Front view of the card
	 * @param bottom Back view of the card
	 * @param duration Animation duration
	 * @return Animator for flipping a card view towards the bottom
	 */
	public AnimatorSet buildBottomCardFlipAnimator(final View top, final View bottom, int duration) {
		// Same timing as buildRightCardFlipAnimator, rotating about the X axis instead of the Y
		// axis.
		AnimatorSet flipRightIn = new AnimatorSet();
        ObjectAnimator hideBottom = ObjectAnimator.ofFloat(bottom, "alpha", 1f, 0f);
        hideBottom.setDuration(0);

        ObjectAnimator rotateBottomIn = ObjectAnimator.ofFloat(bottom, "rotationX",180f, 0f);
        rotateBottomIn.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateBottomIn.setDuration(duration);

        ObjectAnimator showBottom = ObjectAnimator.ofFloat(bottom, "alpha", 0.0f, 1f);
        showBottom.setDuration(1);
        showBottom.setStartDelay(duration / 2);
        flipRightIn.play(hideBottom).with(rotateBottomIn).with(showBottom);
        
        AnimatorSet flipRightOut = new AnimatorSet();
        ObjectAnimator rotateTopOut = ObjectAnimator.ofFloat(top, "rotationX", 0f, -180f);
        rotateTopOut.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateTopOut.setDuration(duration);

        
        ObjectAnimator hideTop = ObjectAnimator.ofFloat(top, "alpha", 1f, 0f);
        hideTop.setStartDelay(duration / 2);
        hideTop.setDuration(1);

        flipRightOut.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) {
				top.setClickable(false);  
			}
			@Override public void onAnimationCancel(Animator animation) {}
		});
        
        flipRightOut.play(rotateTopOut).with(hideTop).with(flipRightIn);
        return flipRightOut;
	}
	
	/**
	 * Builds an animator that scales the VS image up from its center
	 * 
	 * @param vsImage VS image
	 * @return Animator that shows the VS image
	 */
	public AbstractAnimator buildShowVsAnimator(final ImageView vsImage) {
		// Scales up from zero about the centre over 500 ms. The view is made visible as it starts.
		ScaleAnimation scaler = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaler.setInterpolator(new AccelerateDecelerateInterpolator());
		AbstractAnimator showvs = new ViewAnimator(vsImage, scaler, 500, false);
		showvs.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				vsImage.setVisibility(View.VISIBLE);
			}
		});
		return showvs;
	}
	
	/**
	 * Animation that shrinks a view into its center, then hides and disables it
	 * 
	 * @param view View whose visibility is removed
	 * @param duration Duration of the animation
	 * @return Animator that removes the view by scaling it
	 */
	public AbstractAnimator getScaleElementToCenter(final View view, int duration) {
		ScaleAnimation shrinker = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shrinker.setDuration(duration);
		shrinker.setInterpolator(new AccelerateInterpolator());
		AbstractAnimator remover = new ViewAnimator(view,shrinker, false);
		remover.addAnimationListener(new EndAnimationListener() {
			@Override public void onAnimationEnd(Animation animation) {
				// The view is hidden and disabled. getScaleElementFromCenterAnimator only restores
				// visibility, so re-enabling is up to the caller.
				view.setVisibility(View.INVISIBLE);
				view.setEnabled(false);
			}
		});
		
		return remover;
	}
	
	/**
	 * Gets an animator that scales a view back into its normal size
	 * 
	 * @param view View object whose scale is changed
	 * @param duration Duration of the animation
	 * @return Animator that scales a view back into its normal size
	 */
	public AbstractAnimator getScaleElementFromCenterAnimator(final View view, int duration) {
		ScaleAnimation spread = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spread.setDuration(duration);
		spread.setInterpolator(new AccelerateInterpolator());
		ViewAnimator spreadAnimator = new ViewAnimator(view,spread, false);
		spreadAnimator.addAnimationListener(new StartAnimationListener() {
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			};
		});
		
		return spreadAnimator;
	}
	
	/**
	 * Gets an animator that scales a view back into its normal size
	 * 
	 * @param app App service providing the global timer
	 * @param view View object whose scale is changed
	 * @param enlargedFactor Enlargement factor for the scaling
	 * @param waitDuration Time duration in milliseconds until the scale back starts
	 * @param duration Duration of the animation
	 * @return Animator that scales a view back into its normal size
	 */
	public AbstractAnimator getScaleElementFromLargeToNormal(ApplicationService app, final View view, float enlargedFactor, int waitDuration, int duration) {
		// Enlarged at build time, so the view already shows at enlargedFactor during the leading
		// pause.
		view.setScaleX(enlargedFactor);
		view.setScaleY(enlargedFactor);
		
		ScaleAnimation spread = new ScaleAnimation(enlargedFactor, 1, enlargedFactor, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// duration is the total, including the wait. For example, duration 800 with wait 300
		// leaves 500 ms for the shrink. A waitDuration above duration gives a negative value,
		// which setDuration rejects.
		spread.setDuration(duration - waitDuration);
		spread.setInterpolator(new AccelerateInterpolator());
		ViewAnimator spreadAnimator = new ViewAnimator(view,spread, false);
		
		SequenceAnimator seq = new SequenceAnimator();
		seq.addAnimationListener(new StartAnimationListener() {
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			};
		});
		spreadAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The view's own scale is reset to 1 as the scale animation starts, because the
				// animation now supplies the enlargement. Keeping both would multiply them, for
				// example 2 × 2 = 4 on the first frame.
				view.setScaleX(1);
				view.setScaleY(1);
			}
		});
		// The pause uses the timer from the app argument, not the globalTimer field.
		seq.addAnimator(new Pause(app.getGlobalTimer(), waitDuration));
		seq.addAnimator(spreadAnimator);
		
		return seq;
	}
	
	/**
	 * Creates an Animator that animates a view from an offset by its current location or specified
	 * by a point (fromX and fromY)
	 * 
	 * @param view View that is animated
	 * @param fromX Source X of space occurence
	 * @param fromY Source Y of space occurence
	 * @return Animator that animates a view from an offset by its current location or specified
	 * by a point
	 */
	public AbstractAnimator getFlyInAnimator(View view, int fromX, int fromY) {
		TranslateAnimation translateIn = new TranslateAnimation(fromX, 0, fromY, 0);
		// fromX and fromY are offsets from the laid-out position, and the view slides to that
		// position in 1000 ms.
		translateIn.setInterpolator(new FastOutSlowInInterpolator());
		translateIn.setDuration(1000);
		AbstractAnimator flyIn = new ViewAnimator(view, translateIn);
		flyIn.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}
		});
		
		return flyIn;
	}
	
	/**
	 * Creates an Animator that animates a view from its current location into a location of
	 * offset by (toX and toY)
	 * 
	 * @param view View that is animated
	 * @param toX X offset to which the view is translated
	 * @param toY Y offset to which the view is translated
	 * @return Animator that animates a view from its current location to a location of
	 * offset by (toX and toY)
	 */
	public AbstractAnimator getFlyOutAnimator(View view, int toX, int toY) {
		TranslateAnimation translateOut = new TranslateAnimation(0, toX, 0, toY);
		translateOut.setInterpolator(new FastOutLinearInInterpolator());
		translateOut.setDuration(500);
		AbstractAnimator flyOut = new ViewAnimator(view, translateOut);
		flyOut.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden only after the 500 ms move has finished.
				view.setVisibility(View.INVISIBLE);
			}
		});
		
		return flyOut;
	}
}
