/*
 * Base for the game screens placed in GameActivity. A view shares the activity's scoreboard,
 * status bar, timer bar and animation executor, and keeps its own executor for interaction-mask
 * fades. Outside show mode it attaches to the app's current game controller and sends ReadyEvent.
 * StartGame then slides the intro out and the game in, Score updates the scoreboard, and
 * FinishGame locks interaction, shows a transition status with a timer and detaches from the
 * controller. Interaction is locked by making gameTopContainer clickable and tinting it, and
 * helper methods compute pixel positions for points animations.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.TimeoutHandlerIF;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.ControlledView;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.AnimationExecutor;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ParallelAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.util.Locator;
import rs.renvenex.communication.message.FinishGame;
import rs.renvenex.communication.message.GameIntroFinished;
import rs.renvenex.communication.message.PlayerScore;
import rs.renvenex.communication.message.ReadyEvent;
import rs.renvenex.communication.message.Score;
import rs.renvenex.communication.message.StartGame;

public class GameView extends ControlledView {
    protected static final int PUZZLE = 0;
    protected static final int CONCAT = 1;
    protected static final int WORDSEARCH = 2;
    protected static final int RENVENEX = 3;
    public static final int NO_ACTIVE = -1;
    public static final int SAME_PLAYER = 2;
    /**
     * The ARGB strings give a translucent black tint for the blurred lock and a fully transparent
     * one otherwise.
     */
    protected static int BLUR_COLOR = Color.parseColor("#90000000");
    protected static int GLASS_COLOR = Color.parseColor("#00000000");
    protected TransitionView gameIntro;
    protected Scoreboard scoreBoard;

    protected StatusBar statusBar;
    protected TimerBar timerBar;
    protected ViewGroup gameInnerContainer;
    protected FrameLayout gameFinishedMaskContainer;
    /**
     * Tracks which of the two tints gameTopContainer currently shows, so repeated lock calls can
     * tell whether anything changes.
     */
    protected boolean isBlur = false;
    protected AnimationExecutor animationExecutor;
    /**
     * Kept apart from the activity's executor, so mask fades queue independently of view
     * transitions.
     */
    protected AnimationExecutor interactionAnimationExecutor;
    protected RelativeLayout gameTopContainer;
    protected GameController controller;

    /**
     * The default handler does nothing on timeout. FinishGame passes it to the transition timer.
     */
    protected TimeoutHandlerIF gameFinalization;

    public GameView(Context context) {
        super(context);
    }

    // u showMode se ne povezuje kontroler partije
    public GameView(GameActivity parentActivity, Scoreboard scoreBoard, StatusBar statusBar, TimerBar timerBar,
                    boolean showMode) {
        super(parentActivity);
        this.scoreBoard = scoreBoard;
        this.statusBar = statusBar;
        this.timerBar = timerBar;
        this.animationExecutor = parentActivity.getAnimExecutor();
        this.interactionAnimationExecutor = new AnimationExecutor("interaction-animator", getApp());
        gameTopContainer = (RelativeLayout) parentActivity.findViewById(R.id.game_top_container);

        gameFinalization = new TimeoutHandlerIF() {

            @Override
            public void onTimeout() {
            }
        };
        // In show mode controller stays null, which is why onDestroy checks it.
        if (!showMode) {
            controller = getApp().getCurrentGameController();
            controller.registerListener(this);
            // The listener is registered before ReadyEvent, so the controller's replies reach this
            // view's handlers.
            controller.sendMessage(new ReadyEvent());
        }
    }

    public GameView(GameActivity parentActivity, Scoreboard scoreBoard, StatusBar statusBar, TimerBar timerBar) {
        this(parentActivity, scoreBoard, statusBar, timerBar, false);
    }

    @Override
    protected void buildHandlers() {
        super.buildHandlers();
        registerHandler(Score.class, new MessageHandler<Score>() {
            @Override
            public void onMessage(Score event) {
                if (scoreBoard != null) {
                    // Each score update comes with a fresh fade-in animator for the game-finished
                    // mask.
                    scoreBoard.setScore(event, getGameFinishedMaskAnimator());
                }
            }
        });

        registerHandler(StartGame.class, new MessageHandler<StartGame>() {
            @Override
            public void onMessage(StartGame msg) {
                // The intro-to-game slide is queued behind any pending activity animations, while
                // the PLAYING status is set at once.
                getAnimExecutor().scheduleAnimation(getChangeGameIntroAnimator());
                getApp().setGameStatus(ApplicationService.GameStatus.PLAYING);
            }
        });

        registerHandler(FinishGame.class, new MessageHandler<FinishGame>() {
            @Override
            public void onMessage(FinishGame event) {
                // The lock uses the transparent tint. The status and transition timer change only
                // while the app's game is not finished. onGameFinish runs in every case.
                animateDisableGameInteraction(false);
                if (!getApp().isGameFinished()) {
                    if (!event.lastGameInSequence) {
                        setTransitionGameState(getResources().getString(R.string.game_status_wait_next_game),
                                controller.calculateClientTimeout(event), gameFinalization);
                    } else {
                        setTransitionGameState(getResources().getString(R.string.game_status_complete),
                                controller.calculateClientTimeout(event), gameFinalization);
                    }
                }
                onGameFinish();
            }
        });
    }

    /**
     * Finds the entry whose id matches this player, and the loop stops at the first match. It
     * returns true only if that entry is not dead, so a missing entry gives false.
     */
    private boolean amIAlive(Score event) {
        boolean alive = false;
        long id = parentActivity.getApp().getPlayerController().getPlayerInfo().getPlayerId();
        for (PlayerScore ps : event.playerScores) {
            if (ps.id != id) {
                continue;
            }
            if (!ps.dead) {
                alive = true;
            }
            break;
        }
        return alive;
    }

    @Override
    public void onDestroy() {
        // In show mode there is no controller to leave.
        if (controller != null) {
            controller.unregisterListener(this);
        }
        super.onDestroy();
    }

    public void setGameState(int statusResource, int timeout) {
        setGameState(getResources().getString(statusResource), timeout, SAME_PLAYER, true);
    }

    public void setGameState(int statusResource, int timeout, boolean soundsEnabled) {
        setGameState(getResources().getString(statusResource), timeout, SAME_PLAYER, soundsEnabled);
    }

    public void setGameState(String status, int timeout, int activePlayer, boolean soundsEnabled) {
        setGameState(status, timeout, activePlayer, null, soundsEnabled);
    }

    public void setGameState(int statusResource, int timeout, int activePlayer, TimeoutHandlerIF timeoutHandler, boolean soundsEnabled) {
        setGameState(getResources().getString(statusResource), timeout, activePlayer, timeoutHandler, soundsEnabled);
    }

    /**
     * Every overload ends here, and the resource-id ones read the string first. A timeout of 0 or
     * less leaves the timer untouched, but the status text is still replaced.
     */
    public void setGameState(String status, int timeout, int activePlayer, TimeoutHandlerIF timeoutHandler, boolean soundsEnabled) {
        if (timeout > 0) {
            timerBar.startTimer(timeout, timeoutHandler, soundsEnabled);
        }
        statusBar.setStatus(status);
    }

    protected void animateEnableGameInteraction() {
        // Acts only while locked. The my-turn sound plays only when leaving a blurred lock, not a
        // transparent one.
        if (gameTopContainer.isClickable()) {
            if (isBlur) {
                getApp().getSoundManager().playMyTurn();
            }
            gameTopContainer.setClickable(false);
            isBlur = false;
            gameTopContainer.setBackgroundColor(isBlur ? BLUR_COLOR : GLASS_COLOR);
        }
    }

    protected void animateDisableGameInteraction(boolean blur) {
        // Acts when unlocked or when the tint changes. A transparent lock followed by a call with
        // true switches to blur and fades the container in over 200 ms, and a repeated identical
        // call does nothing.
        if (!gameTopContainer.isClickable() || isBlur != blur) {
            gameTopContainer.setClickable(true);
            isBlur = blur;
            gameTopContainer.setBackgroundColor(isBlur ? BLUR_COLOR : GLASS_COLOR);
            if (blur) {
                ParallelAnimator fader = new ParallelAnimator();
                fader.addAnimator(new ViewAnimator(gameTopContainer, new AlphaAnimation(0.0f, 1.0f), 200, false));
                interactionAnimationExecutor.scheduleAnimation(fader);
            }
        }
    }

    /**
     * x is the view's left edge minus half the points width plus the move offset, and y centres
     * the points vertically. A view at (100, 400) with height 60, points size 40×20 and move 10
     * gives (90, 420).
     */
    protected int[] getPointsLeftPosition(View view) {
        int[] pos = Locator.getLocation(view);
        pos[0] = pos[0] - getDimen(R.dimen.anim_points_width) / 2 + getDimen(R.dimen.anim_points_move);
        pos[1] = pos[1] + (view.getHeight() - getDimen(R.dimen.anim_points_height)) / 2;
        return pos;
    }

    protected int[] getPointsRightPosition(View view) {
        return getPointsRightPosition(view, 0);
    }

    /**
     * This mirrors the left position against the right edge, subtracting the move offset and
     * adding xDelta. With the view above at width 200 and xDelta 0, x is 100+200-20-10 = 270.
     */
    protected int[] getPointsRightPosition(View view, int xDelta) {
        int[] pos = Locator.getLocation(view);
        pos[0] = pos[0] + view.getWidth() - getDimen(R.dimen.anim_points_width) / 2 - getDimen(R.dimen.anim_points_move) + xDelta;
        pos[1] = pos[1] + (view.getHeight() - getDimen(R.dimen.anim_points_height)) / 2;
        return pos;
    }

    protected int getDimen(int id) {
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        return (int) getResources().getDimension(id);
    }

    public AbstractAnimator getChangeGameIntroAnimator() {
        // The intro's width sets the distance. The intro leaves to the left as the inner container
        // enters from the right. The container becomes visible when the slide starts, and the
        // intro is removed from this view when it ends.
        int translateDist = gameIntro.getWidth();
        ParallelAnimator translator = new ParallelAnimator();
        translator.setDuration(1000);
        translator.addAnimator(new ViewAnimator(gameIntro, new TranslateAnimation(0, -translateDist, 0, 0), 500, false, true));
        translator.addAnimator(new ViewAnimator(gameInnerContainer, new TranslateAnimation(translateDist, 0, 0, 0), 500, false, true));
        translator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                gameInnerContainer.setVisibility(VISIBLE);
            }
        });
        translator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                removeView(gameIntro);
            }
        });
        return translator;
    }

    protected void startGameIntro(final int gameNum, final int objectiveRes, final int timeout) {
        // When the intro starts it launches the transition timer with no handler and resets the
        // status. When it ends, GameIntroFinished tells the controller the game can begin.
        AbstractAnimator intro = gameIntro.getIntroAnimation(gameNum, getApp(), objectiveRes);
        intro.addAnimationListener(new StartAnimationListener() {

            public void onAnimationStart(Animation animation) {
                timerBar.startTransitionTimer(timeout, null);
                statusBar.resetStatus();
            }
        });
        intro.addAnimationListener(new EndAnimationListener() {

            public void onAnimationEnd(Animation animation) {
                controller.sendMessage(new GameIntroFinished());
            }
        });
        getAnimExecutor().scheduleAnimation(intro);
    }

    protected AbstractAnimator getPointsAnimator(int[] pos, int count, long playerId) {
        // The player id is compared with this player's own id to tell the builder whose points
        // these are.
        return getAnimBuilder().buildAddPointsAnimatorVersion2(((GameActivity) getParentActivity()).getAnimationContainer(),
                playerId == getApp().getPlayerController().getPlayerInfo().getPlayerId(), count, pos, scoreBoard, playerId);
    }

    public void setTransitionGameState(String status, int timeout, TimeoutHandlerIF timeoutHandler) {
        // With no status bar nothing changes. The transition timer starts only when a timer bar
        // exists and the timeout is positive.
        if (statusBar != null) {
            statusBar.setStatus(status);
            if (timerBar != null && timeout > 0) {
                timerBar.startTransitionTimer(timeout, timeoutHandler);
            }
        }
    }

    protected AbstractAnimator getGameFinishedMaskAnimator() {
        // Fades the mask from invisible to opaque over 350 ms with an ease-out curve. The
        // container is made visible as the fade starts so the fade can be seen.
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setInterpolator(new FastOutSlowInInterpolator());
        alpha.setDuration(350);
        AbstractAnimator fade = new ViewAnimator(gameFinishedMaskContainer, alpha);
        fade.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                gameFinishedMaskContainer.setVisibility(VISIBLE);
            }
        });
        return fade;
    }

    protected void onGameFinish() {
        // After FinishGame this view no longer receives controller messages.
        controller.unregisterListener(this);
    }
}
