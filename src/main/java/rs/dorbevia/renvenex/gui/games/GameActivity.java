/*
 * Runs the screen for one game sequence. It first checks that the app is initialized, then wires
 * up the scoreboard, status bar, timer bar and containers, registers message handlers and tells
 * the player controller it is ready. A StartControllerEvent builds the matching game view, and
 * that view slides in on the shared animation executor. A GameSequenceFinished or GameResumed with
 * an end status swaps in a ResultView. currentGameView is the state these paths share: it changes
 * when a slide animation ends or when showGameResult runs. The listener is registered in onResume
 * and removed in onPause, so messages are only handled while the screen is in the foreground.
 */
package rs.dorbevia.renvenex.gui.games;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.PlayerController;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.ControlledView;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ParallelAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.gui.games.concat.ConcatView;
import rs.dorbevia.renvenex.gui.games.puzzle.PuzzleView;
import rs.dorbevia.renvenex.gui.games.renvenex.RenveNexView;
import rs.dorbevia.renvenex.gui.games.wordsearch.WordSearchView;
import rs.dorbevia.renvenex.gui.widget.SquareSizedImageView;
import rs.renvenex.communication.message.GameAvailable;
import rs.renvenex.communication.message.GameResumed;
import rs.renvenex.communication.message.ResumeGame;
import rs.renvenex.communication.message.StartControllerEvent;
import rs.renvenex.player.message.GameReadyToStart;
import rs.renvenex.player.message.GameSequenceFinished;
import rs.renvenex.player.message.LogOffDone;

public class GameActivity extends BaseActivity {
    /**
     * Source of all sequence messages handled below, and the sink for GameReadyToStart and
     * ResumeGame.
     */
    private PlayerController playerController;

    private Scoreboard scoreBoard;
    private StatusBar statusBar;
    private FrameLayout gameContainer;
    private RelativeLayout animationContainer;
    /**
     * The view currently inside gameContainer. It is null until the first slide-in animation ends,
     * and afterwards it is either a game view or the ResultView.
     */
    private ControlledView currentGameView;

    private TimerBar timerBar;
    private SquareSizedImageView raysImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player controller and session user read below come from the app. An uninitialized
        // app is restarted and this activity closes, and the return skips every view lookup.
        if (!getApp().isInitialized()) {
            getApp().restartApplication();
            finish();
            return;
        }

        playerController = getApp().getPlayerController();

        setContentView(R.layout.game_activity_version_2);
        setRootViewGroup((ViewGroup) findViewById(R.id.bottom_container));

        scoreBoard = (Scoreboard) findViewById(R.id.semafor);
        // The scoreboard is seeded from the sequence-start event the controller already holds,
        // plus the session user's info.
        scoreBoard.initScoreboard(playerController.getGameSequenceStartedEvent(), getApp().getSessionUser().getInfo(), getApp());
        statusBar = (StatusBar) findViewById(R.id.status_bar);

        gameContainer = (FrameLayout) findViewById(R.id.game_container);
        timerBar = (TimerBar) findViewById(R.id.timer_bar);
        timerBar.setApp(getApp());

        raysImage = (SquareSizedImageView) findViewById(R.id.rays_image);
        animationContainer = (RelativeLayout) findViewById(R.id.animation_container);

        // Handlers exist before GameReadyToStart is sent. Replies that arrive once onResume
        // registers the listener will find a handler.
        buildMessagesHandler();

        refreshConnectionStatus();
        playerController.sendMessage(new GameReadyToStart());
        getApp().getTracker().trackAction(this, "game_started");
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops message handling while paused. onResume
        // registers again.
        playerController.unregisterListener(this);
        super.onPause();
    }

    private void buildMessagesHandler() {
        registerHandler(StartControllerEvent.class, new MessageHandler<StartControllerEvent>() {
            // The controller name picks one of four game views, and an unknown name is ignored,
            // which keeps the current view. The view is built right away; its constructor
            // registers it with the app's current game controller and sends ReadyEvent. Only the
            // slide-in is queued.
            public void onMessage(StartControllerEvent sce) {
                if ("PuzzleController".equals(sce.getControllerName())) {
                    getAnimExecutor().scheduleAnimation(
                            getChangeGameViewAnimator(new PuzzleView(GameActivity.this, scoreBoard, statusBar, timerBar)));
                } else if ("ConcatController".equals(sce.getControllerName())) {
                    getAnimExecutor().scheduleAnimation(
                            getChangeGameViewAnimator(new ConcatView(GameActivity.this, scoreBoard, statusBar, timerBar)));
                } else if ("WordSearchController".equals(sce.getControllerName())) {
                    getAnimExecutor().scheduleAnimation(
                            getChangeGameViewAnimator(new WordSearchView(GameActivity.this, scoreBoard, statusBar, timerBar)));
                } else if ("RenveNexController".equals(sce.getControllerName())) {
                    getAnimExecutor().scheduleAnimation(
                            getChangeGameViewAnimator(new RenveNexView(GameActivity.this, scoreBoard, statusBar, timerBar)));
                }
            }

        });

        registerHandler(GameSequenceFinished.class, new MessageHandler<GameSequenceFinished>() {
            public void onMessage(final GameSequenceFinished event) {
                // The status is set before the delayed result, so the app reports FINISHED while
                // the last game view is still showing.
                getApp().setGameStatus(ApplicationService.GameStatus.FINISHED);
                // Posted on the game container, as no game view may have slid in yet. Finishing
                // positions below 3 show the result after 1000 ms. Position 3 or higher waits
                // 6250 ms with the knocked-out status showing.
                gameContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timerBar.stopTimer();
                        showGameResult(event);
                    }
                }, event.position < 3 ? 1000L : 6250L);
                // From position 3 upward the knocked-out text shows at once and stays until the
                // delayed result replaces the screen.
                if (event.position >= 3) {
                    statusBar.setStatus(getResources().getString(R.string.game_status_knocked_out));
                }
            }
        });

        registerHandler(GameResumed.class, new MessageHandler<GameResumed>() {
            @Override
            public void onMessage(final GameResumed event) {
                // A non-null endStatus means the sequence already ended; a null one leaves the
                // screen as it is. The post to the main looper makes the view changes in
                // showGameResult run on the UI thread.
                if (event.endStatus != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showGameResult(event.endStatus);
                        }
                    });
                }
            }
        });
        registerHandler(GameAvailable.class, new MessageHandler<GameAvailable>() {
            @Override
            public void onMessage(GameAvailable event) {
                // Each GameAvailable is answered with a ResumeGame request.
                playerController.sendMessage(new ResumeGame());
            }
        });
        registerHandler(LogOffDone.class, new MessageHandler<LogOffDone>() {
            @Override
            public void onMessage(LogOffDone event) {
                // On log-off the kick-off dialog is shown over whatever view is current.
                showDialog(getApp().getDialogBuilder().buildKickOffDialog(GameActivity.this));
            }
        });
    }

    @Override
    public void onResume() {
        // Registration happens before super.onResume, and the connection status is refreshed after
        // it.
        playerController.registerListener(this);
        super.onResume();
        refreshConnectionStatus();
    }

    @Override
    public void onBackPressed() {
        // Back is offered first to an open dialog, then to the current view. If neither consumes
        // it, including when no view has slid in yet, pending animations are cancelled and the
        // exit dialog appears.
        if (activeDialog != null) {
            activeDialog.onBackPressed();
        } else if (currentGameView == null || !currentGameView.onBackConsumed()) {
            getAnimExecutor().cancel();
            showDialog(getApp().getDialogBuilder().buildExitGameDialog(this));
        }
    }

    /**
     * Builds the slide that swaps game views, using the container width as the distance. With a
     * width of 1080 the old view moves from 0 to -1080 while the new one enters from 1080 to 0.
     * The new view joins the container only when the animation starts. The old one is removed and
     * currentGameView replaced only when it ends, so both are present during the slide.
     */
    public AbstractAnimator getChangeGameViewAnimator(final GameView gameView) {
        int translateDist = gameContainer.getWidth();
        ParallelAnimator translator = new ParallelAnimator();
        translator.setDuration(1000);
        // On the first game there is no old view, so only the entry animation runs.
        if (currentGameView != null) {
            translator.addAnimator(new ViewAnimator(currentGameView, new TranslateAnimation(0, -translateDist, 0, 0), 500, false, true));
        }
        translator.addAnimator(new ViewAnimator(gameView, new TranslateAnimation(translateDist, 0, 0, 0), 500, false, true));
        translator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                gameContainer.addView(gameView);
            }
        });
        translator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentGameView != null) {
                    gameContainer.removeView(currentGameView);
                }
                currentGameView = gameView;
            }
        });
        return translator;
    }

    public RelativeLayout getAnimationContainer() {
        return animationContainer;
    }

    /**
     * Removal happens only while the observer is alive. Below Jelly Bean the older
     * removeGlobalOnLayoutListener name is used, because removeOnGlobalLayoutListener exists only
     * from API 16, which is why NewApi is suppressed.
     */
    @SuppressLint("NewApi")
    public void removeGlobalListener(ViewTreeObserver vObserver,
                                     ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (vObserver.isAlive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                vObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
            } else {
                vObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    /**
     * Reached from the delayed GameSequenceFinished runnable and from GameResumed. It drops the
     * current view, hides the scoreboard, status and timer bars, and fills the container with a
     * ResultView.
     */
    public void showGameResult(GameSequenceFinished event) {
        if (currentGameView != null) {
            gameContainer.removeView(currentGameView);
        }
        ResultView resultView = new ResultView(this, getApp());
        scoreBoard.setVisibility(View.GONE);
        statusBar.setVisibility(View.GONE);
        timerBar.setVisibility(View.GONE);
        gameContainer.addView(resultView);
        // init runs after addView, so the result view is already attached when it fills itself
        // from the event.
        resultView.init(event);
        resultView.animateEnableGameInteraction();
        gameContainer.setClickable(false);
        // The result view becomes current, so later back presses go through its onBackConsumed.
        currentGameView = resultView;
        getApp().getTracker().trackAction(this, "game_finished");
    }

    public View getRaysImage() {
        return raysImage;
    }

}
