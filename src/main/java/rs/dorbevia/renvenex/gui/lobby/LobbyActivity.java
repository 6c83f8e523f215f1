/*
 * Runs the lobby screen and switches between four child views (lobby, tournament, achievements and
 * player matching) inside one FrameLayout, with activeViewType recording which one is in front.
 * Each switch is built as an animator whose start and end listeners add or remove views, change
 * visibility, update activeViewType and block touches through a glass overlay while views slide.
 * The activity registers with the player controller in onResume and unregisters in onPause.
 * Handlers set up in buildMessageHandlers start a game, show a kick-off dialog, show pending
 * notifications or request achievement rewards. Back presses close the first open item in a fixed
 * order: tooltip, overlay dialog, dialog, tournament or achievements panel, matching view, and
 * finally an exit dialog.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Collection;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.PlayerController;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.LoadingActivity;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ParallelAnimator;
import rs.dorbevia.renvenex.gui.animation.Pause;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.gui.dialog.DialogBasic;
import rs.dorbevia.renvenex.gui.games.GameActivity;
import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementsViewVersion4;
import rs.dorbevia.renvenex.gui.lobby.tournament.TournamentViewVersion2;
import rs.dorbevia.renvenex.gui.widget.DialogButton;
import rs.renvenex.communication.message.GcmRegistrationInfo;
import rs.renvenex.player.achievements.message.AchievementInfo;
import rs.renvenex.player.message.GameSequenceStarted;
import rs.renvenex.player.message.LogOffDone;
import rs.renvenex.player.message.NotifRead;
import rs.renvenex.player.message.NotifStatus;
import rs.renvenex.player.message.Notification;

public class LobbyActivity extends BaseActivity {

    /**
     * Values of activeViewType, one for each child view that can be in front.
     */
    private final static int LOBBY = 0;

    private final static int TOURNAMENT = 1;

    private final static int ACHIEVEMENTS = 2;

    private final static int MATCHING = 3;

    private LobbyView lobbyView;

    private TournamentViewVersion2 tournamentView;

    private AchievementsViewVersion4 achievementsView;

    private PlayerMatchingView matchingView;

    private FrameLayout container;

    private View glassContainer;

    /**
     * Changed in the start listeners of the open and close animators, so it already names the
     * target view while a transition is still running.
     */
    private int activeViewType = LOBBY;

    /**
     * Taken from the launching intent's "intro_music" extra and cleared once the intro has played,
     * so later resumes do not replay it.
     */
    private boolean playIntroMusic = false;

    private PlayerController playerController;

    /**
     * Only the most recently shown tooltip is tracked; showTooltip closes it before replacing it.
     */
    private TooltipVersion2 tooltip;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playIntroMusic = bundle.getBoolean("intro_music");
        }

        // When the application is not initialized, it is restarted and this activity finishes
        // before any child view is built, which is why onDestroy checks lobbyView for null.
        if (!getApp().isInitialized()) {
            getApp().restartApplication();
            finish();
            return;
        }

        playerController = getApp().getPlayerController();

        setContentView(R.layout.lobby_activity);
        // The height of this root group is used later as the distance the matching view slides
        // when it hides.
        setRootViewGroup((ViewGroup) findViewById(R.id.lobby_container));
        setPopUpTopContainer((FrameLayout) findViewById(R.id.pop_up_top_container));

        lobbyView = new LobbyView(this);
        tournamentView = new TournamentViewVersion2(this);
        achievementsView = new AchievementsViewVersion4(this);
        matchingView = new PlayerMatchingView(this);

        container = (FrameLayout) findViewById(R.id.root_container);

        // Only the lobby and matching views are attached here. The tournament and achievements
        // views are added when their open animation starts and removed when their close animation
        // ends.
        container.addView(lobbyView);

        // The matching view stays attached but hidden until getOpenMatchingViewAnimator makes it
        // visible.
        matchingView.setVisibility(View.GONE);
        container.addView(matchingView);

        // Overlay whose clickable state is toggled by enableUserInteraction and
        // disableUserInteraction.
        glassContainer = findViewById(R.id.glass_container);

        buildMessageHandlers();

        // The Firebase token is sent as GcmRegistrationInfo only if one is already available; when
        // getToken returns null, nothing is sent from here.
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            playerController.sendMessage(new GcmRegistrationInfo(FirebaseInstanceId.getInstance().getToken()));

            Log.i("GCM Registration", "FCB Registration code sent");
        }

        refreshConnectionStatus();
        // Shows dialogs for notifications already queued in the player controller before this
        // activity existed.
        refreshNotifications();
    }

    @Override
    public void onResume() {
        // The controller delivers to this activity only between this call and the unregister call
        // in onPause.
        playerController.registerListener(this);
        super.onResume();
        // Connection status is refreshed again because it may have changed while the activity was
        // paused.
        refreshConnectionStatus();
        lobbyView.onResume();
        tournamentView.onResume();
        achievementsView.onResume();
        matchingView.onResume();

        if (playIntroMusic) {
            // The intro sound starts 500 ms after resume. The Pause is timed by the app's global
            // timer and runs through the animation executor.
            Pause pause = new Pause(getApp().getGlobalTimer(), 500);
            pause.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation a) {
                    getApp().getSoundManager().playGameIntro();
                    playIntroMusic = false;
                }
            });
            getAnimExecutor().scheduleAnimation(pause);
        }
        // also requested when a new achievement is received
        playerController.requestAchievementsRewards();
    }

    @Override
    public void onPause() {
        // The listener is removed first, so no message reaches the child views after they have
        // been paused.
        playerController.unregisterListener(this);
        lobbyView.onPause();
        tournamentView.onPause();
        achievementsView.onPause();
        matchingView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // views are not created when the activity finishes early in onCreate
        if (lobbyView != null) {
            lobbyView.onDestroy();
            tournamentView.onDestroy();
            achievementsView.onDestroy();
            matchingView.onDestroy();
        }
        super.onDestroy();
    }

    private void showNotification(final Notification notification) {
        // Only notifications with status StatusNew get a dialog; null entries and any other status
        // are skipped.
        if (notification != null && notification.status == Notification.StatusNew) {
            View.OnClickListener onAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getApp().getSoundManager().playClick();
                    ((DialogButton) v).closeParentDialog();

                    // The NotifRead holds just this one notification, so each dialog marks only
                    // its own notification as read.
                    NotifRead read = new NotifRead();
                    read.notifs = new ArrayList<Notification>();
                    read.notifs.add(notification);

                    playerController.sendMessage(read);
                }
            };

            DialogBasic dialog = getApp().getDialogBuilder().buildNotificationDialog(this, notification.text, onAction);
            showDialog(dialog);
        }
    }

    private void buildMessageHandlers() {
        registerHandler(GameSequenceStarted.class, new MessageHandler<GameSequenceStarted>() {
            @Override
            public void onMessage(GameSequenceStarted message) {
                // The matching view slides away by the root height. Only after that hide ends is
                // the view set to GONE and GameActivity launched, with "reconnect" set to false.
                AbstractAnimator hide = matchingView.getHideMatchingAnimator(getRootViewGroup().getHeight(), true);
                hide.addAnimationListener(new EndAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation a) {
                        matchingView.setVisibility(View.GONE);

                        Intent intent = new Intent(LobbyActivity.this, GameActivity.class);
                        intent.putExtra("reconnect", false);
                        LobbyActivity.this.startActivity(intent);
                    }
                });
                animExecutor.scheduleAnimation(hide);
            }
        });

        registerHandler(LogOffDone.class, new MessageHandler<LogOffDone>() {
            @Override
            public void onMessage(LogOffDone message) {
                // A completed log-off from the server shows the kick-off dialog.
                showDialog(getApp().getDialogBuilder().buildKickOffDialog(LobbyActivity.this));
            }
        });

        registerHandler(NotifStatus.class, new MessageHandler<NotifStatus>() {
            @Override
            public void onMessage(NotifStatus message) {
                // A notification status change pulls the controller's queue again through
                // refreshNotifications.
                refreshNotifications();
            }
        });

        registerHandler(AchievementInfo.class, new MessageHandler<AchievementInfo>() {

            @Override
            public void onMessage(AchievementInfo message) {
                // Each new achievement triggers the same rewards request that onResume makes.
                playerController.requestAchievementsRewards();
            }
        });
    }

    protected void refreshNotifications() {
        // Each entry goes to showNotification, then the controller's list is cleared so the same
        // ones are not shown twice. If the collection is null, the controller is left untouched.
        Collection<Notification> notif = playerController.getNotifications();
        if (notif != null) {
            for (Notification notification : notif) {
                showNotification(notification);
            }
            playerController.clearNotifications();
        }
    }

    /**
     * The animator is returned without being scheduled. Its start listener hides the lobby and
     * shows the matching view on the first frame, so the matching view is visible while it
     * animates in.
     */
    public AbstractAnimator getOpenMatchingViewAnimator() {
        AbstractAnimator show = matchingView.getShowMatchingAnimator();
        show.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                lobbyView.setVisibility(View.GONE);
                matchingView.setVisibility(View.VISIBLE);
                activeViewType = MATCHING;
            }
        });
        return show;
    }

    public AbstractAnimator getCloseMatchingViewAnimator() {

        // Builds a sequence that hides the matching view, with the flag false here unlike the
        // game-start handler, and then runs the lobby's own show animation. Touches are blocked
        // from the start of the sequence until it ends.
        AbstractAnimator show = lobbyView.buildShowAnimator();
        show.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                matchingView.setVisibility(View.GONE);
                // Opponent info is reset when the lobby comes back, so the next matching session
                // starts empty.
                matchingView.resetOpponentsInfo();
                lobbyView.setVisibility(View.VISIBLE);
                activeViewType = LOBBY;
            }
        });

        SequenceAnimator seq = new SequenceAnimator();
        seq.addAnimator(matchingView.getHideMatchingAnimator(getRootViewGroup().getHeight(), false));
        seq.addAnimator(show);

        seq.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                disableUserInteraction();
            }
        });

        seq.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                enableUserInteraction();
            }
        });

        return seq;
    }

    @SuppressLint("NewApi")
    public AbstractAnimator getOpenAchievementsAnimator() {
        // Achievements slide in from the right while the lobby slides out to the left, both taking
        // the 300 ms set on the parallel animator. For example, with a lobby 1080 px wide,
        // achievements move from x=1080 to 0 and the lobby from 0 to -1080.
        int distance = lobbyView.getWidth();

        TranslateAnimation translateIn = new TranslateAnimation(distance, 0, 0, 0);
        translateIn.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator translatorIn = new ViewAnimator(achievementsView, translateIn);
        translatorIn.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                closeTooltip();
                disableUserInteraction();
                // Added only when the animation starts and removed again in
                // getCloseAchievementsAnimator. Adding a view that already has a parent throws
                // IllegalStateException, so opens and closes must alternate.
                container.addView(achievementsView);
                achievementsView.setPreAnimationAlpha();
                activeViewType = ACHIEVEMENTS;
            }
        });

        TranslateAnimation translateOut = new TranslateAnimation(0, -distance, 0, 0);
        translateOut.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator translatorOut = new ViewAnimator(lobbyView, translateOut);

        translatorOut.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Touches are re-enabled when the lobby's slide-out ends.
                enableUserInteraction();
            }
        });

        ParallelAnimator paral = new ParallelAnimator();
        paral.addAnimator(translatorIn);
        paral.addAnimator(translatorOut);
        paral.setDuration(300);
        paral.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                // The lobby is hidden only after both slides finish, so it stays visible while it
                // moves out; the item flip then plays on the settled panel.
                lobbyView.setVisibility(View.GONE);
                achievementsView.playFlipItemsAnimation();
            }
        });

        return paral;
    }

    @SuppressLint("NewApi")
    public AbstractAnimator getCloseAchievementsAnimator() {
        // The width here comes from the achievements view, while the open animation uses the
        // lobby's width.
        int distance = achievementsView.getWidth();

        TranslateAnimation translateOut = new TranslateAnimation(0, distance, 0, 0);
        translateOut.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator translatorOut = new ViewAnimator(achievementsView, translateOut);
        translatorOut.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                enableUserInteraction();
            }
        });

        TranslateAnimation translateIn = new TranslateAnimation(-distance, 0, 0, 0);
        translateIn.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator translatorIn = new ViewAnimator(lobbyView, translateIn);
        translatorIn.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                closeTooltip();
                disableUserInteraction();
                // The lobby is made visible on the first frame, so it can be seen while it slides
                // back in from the left.
                lobbyView.setVisibility(View.VISIBLE);
                activeViewType = LOBBY;
            }
        });

        ParallelAnimator paral = new ParallelAnimator();
        paral.addAnimator(translatorIn);
        paral.addAnimator(translatorOut);
        paral.setDuration(300);
        paral.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                // Detaching the panel at the end lets the next open add it again.
                container.removeView(achievementsView);
            }
        });
        return paral;
    }

    public AbstractAnimator getOpenTournamentAnimator() {
        // This is the mirror of the achievements case: the tournament view enters from the left
        // and the lobby leaves to the right, both sliding by the container width.
        int distance = container.getWidth();

        TranslateAnimation translateIn = new TranslateAnimation(-distance, 0, 0, 0);
        translateIn.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator translatorIn = new ViewAnimator(tournamentView, translateIn);
        translatorIn.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                closeTooltip();
                disableUserInteraction();
                // The same rule applies as for achievements: the view must not already be in the
                // container, and getCloseTournamentAnimator removes it.
                container.addView(tournamentView);
                tournamentView.setPreAnimationAlpha();
                activeViewType = TOURNAMENT;
            }
        });

        TranslateAnimation translateOut = new TranslateAnimation(0, distance, 0, 0);
        translateOut.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator translatorOut = new ViewAnimator(lobbyView, translateOut);

        translatorOut.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                enableUserInteraction();
            }
        });

        ParallelAnimator paral = new ParallelAnimator();
        paral.addAnimator(translatorIn);
        paral.addAnimator(translatorOut);
        paral.setDuration(300);
        paral.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                // The lobby is hidden only after both slides end, and then the tournament items
                // flip.
                lobbyView.setVisibility(View.GONE);
                tournamentView.playFlipItemsAnimation();
            }
        });

        return paral;
    }

    public AbstractAnimator getCloseTournamentAnimator() {

        // Reverses the open animation: the tournament view leaves to the left and the lobby
        // returns from the right.
        int distance = container.getWidth();

        TranslateAnimation translateOut = new TranslateAnimation(0, -distance, 0, 0);
        translateOut.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator translatorOut = new ViewAnimator(tournamentView, translateOut);
        translatorOut.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                enableUserInteraction();
            }
        });

        TranslateAnimation translateIn = new TranslateAnimation(distance, 0, 0, 0);
        translateIn.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator translatorIn = new ViewAnimator(lobbyView, translateIn);
        translatorIn.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                closeTooltip();
                disableUserInteraction();
                lobbyView.setVisibility(View.VISIBLE);
                activeViewType = LOBBY;
            }
        });

        ParallelAnimator paral = new ParallelAnimator();
        paral.addAnimator(translatorIn);
        paral.addAnimator(translatorOut);
        paral.setDuration(300);
        paral.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                // Removing the tournament view at the end lets the next open add it again.
                container.removeView(tournamentView);
            }
        });
        return paral;
    }

    public void logOut() {
        // Logs the account out, then opens LoadingActivity with "logout" set to true and finishes
        // this activity.
        getApp().getLoginManager().logoutCurrentAccount();

        Intent intent = new Intent(this, LoadingActivity.class);
        intent.putExtra("logout", true);
        startActivity(intent);

        // overridePendingTransition applies the reverse slide to the startActivity just made.
        overridePendingTransition(R.anim.translate_back_in, R.anim.translate_back_out);
        finish();
    }

    public void showTooltip(TooltipVersion2 tooltipToShow) {
        // The previous tooltip is closed first, so at most one tooltip is shown; the new one is
        // then tracked for back presses.
        closeTooltip();

        tooltip = tooltipToShow;
        tooltip.show();
    }

    public void closeTooltip() {
        if (tooltip != null && tooltip.isShown) {
            tooltip.close();
        }
    }

    /**
     * Closes the friend info tooltip if it is open.
     */
    protected void closeChallengeFriendTooltip() {
        // Any other kind of tooltip stays open.
        if (tooltip != null && tooltip.isShown && (tooltip instanceof FriendInfoTooltipVersion2)) {
            tooltip.close();
        }
    }

    public void goToWordsForDiamondsMarket() {
        // Opens a store listing through an ACTION_VIEW intent with a market URI, launched by
        // startNewActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.dorbevia.pinkpanter.en&referrer=utm_source%3Dwordrace%26utm_campaign%3DwordraceCamp"));
        startNewActivity(intent);
    }

    public FrameLayout getMainContainer() {
        return container;
    }

    public PlayerMatchingView getPlayerMatchingView() {
        return matchingView;
    }

    public TournamentViewVersion2 getTournamentView() {
        return tournamentView;
    }

    public LobbyView getLobbyView() {
        return lobbyView;
    }

    public void showBuyTokensDialog() {
        // Token purchases are passed on to the payment component; no dialog is built here.
        getPayment().requestTokenPurchase();
    }

    public void enableUserInteraction() {
        // While clickable, the glass overlay takes touch events instead of the views below it, so
        // turning clickability off lets touches through again.
        glassContainer.setClickable(false);
    }

    public void disableUserInteraction() {
        glassContainer.setClickable(true);
    }

    protected boolean isAchievementsOpen() {
        return activeViewType == ACHIEVEMENTS;
    }

    protected boolean isTournamentOpen() {
        return activeViewType == TOURNAMENT;
    }

    protected boolean isMatchingOpen() {
        return activeViewType == MATCHING;
    }

    @Override
    public void onConnectionBreak() {
        // If the connection breaks during matching, matching is backed out before the status
        // display is refreshed.
        if (isMatchingOpen()) {
            getPlayerMatchingView().back();
        }

        super.refreshConnectionStatus();
    }

    @Override
    public void onBackPressed() {
        // Each back press closes only the first open item in this chain, so several presses may be
        // needed to reach the exit dialog.
        if (tooltip != null && tooltip.isShown) {
            closeTooltip();
        } else if (activeDialogOver != null) {
            closeDialogOverLayout();
        } else if (activeDialog != null) {
            activeDialog.onBackPressed();
        } else if (activeViewType == TOURNAMENT) {
            getCloseTournamentAnimator().play();
        } else if (activeViewType == ACHIEVEMENTS) {
            getCloseAchievementsAnimator().play();
        } else if (activeViewType == MATCHING) {
            getPlayerMatchingView().back();
        } else {
            showDialog(getApp().getDialogBuilder().buildExitGameDialog(this));
        }
    }

}
