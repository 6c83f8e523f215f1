/*
 * Runs the matching screen: eight player holders sit in a ring around a centered progress spinner,
 * fill as opponent updates arrive and empty as opponents leave. Slots are tracked by two shared
 * structures, a sorted list of free indices and a map from player id to index.
 * getShowMatchingAnimator resets both and puts the local player at index 0 before the show
 * animation runs. Server messages arrive through handlers registered in buildHandlers, and
 * outgoing messages go out only while the view is registered with the player controller, between
 * onResume and onPause. Back and decline each send a message and then play the close animator
 * supplied by the lobby activity.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rs.dorbevia.renvenex.PlayerController;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.ControlledView;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ParallelAnimator;
import rs.dorbevia.renvenex.gui.animation.Pause;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.renvenex.communication.message.PlayerAction;
import rs.renvenex.player.message.CancelPlayRandom;
import rs.renvenex.player.message.OpponentInfoUpdate;
import rs.renvenex.player.message.OpponentLeftMatching;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.message.StartGameResponse;

public class PlayerMatchingView extends ControlledView {

    private PlayerController playerController;

    /**
     * Exactly eight slots. Index i is placed by the constructor's layout rules and animated with
     * the i-th entries of the fly offset arrays, so these three must stay in step.
     */
    private PlayerMatchingHolder[] playerMatchingHolders = new PlayerMatchingHolder[8];
    /**
     * Maps player id to holder index. Once setMyInfo has run it includes the local player's own id
     * at index 0, and a size of 8 means every holder is taken.
     */
    private Map<Long, Integer> playerIndexes = new HashMap<>();
    /**
     * Free holder indices, kept in ascending order so position 0 is always the lowest free slot.
     * The remove(0) calls below remove by position, not by value.
     */
    private ArrayList<Integer> availablePlaces = new ArrayList<>();

    private RelativeLayout toolbar;
    private ImageView backBtn;
    private RelativeLayout playerHolderContainer;
    private ProgressBar arrowsProgress;

    /**
     * Sets up none of the children; only the LobbyActivity constructor inflates the layout and
     * assigns the view fields.
     */
    public PlayerMatchingView(Context context) {
        super(context);
    }

    public PlayerMatchingView(final LobbyActivity activity) {
        super(activity);

        inflate(activity, R.layout.player_matching_view, this);

        playerController = getApp().getPlayerController();

        toolbar = (RelativeLayout) findViewById(R.id.players_matching_toolbar);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                back();
            }
        });

        playerHolderContainer = (RelativeLayout) findViewById(R.id.player_holders_container);
        // The holder container is a square whose side is the screen width, centered vertically, so
        // the edge and corner placements below form a ring around its center.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getApp().getDimensionManager().getScreenWidth(), getApp().getDimensionManager().getScreenWidth());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        playerHolderContainer.setLayoutParams(layoutParams);
        // Clipping is off so holders can draw outside the container's bounds while they fly in and
        // out.
        playerHolderContainer.setClipChildren(false);
        playerHolderContainer.setClipToPadding(false);

        playerMatchingHolders[0] = (PlayerMatchingHolder) findViewById(R.id.player_matching_holder_1);
        playerMatchingHolders[1] = (PlayerMatchingHolder) findViewById(R.id.player_matching_holder_2);
        playerMatchingHolders[2] = (PlayerMatchingHolder) findViewById(R.id.player_matching_holder_3);
        playerMatchingHolders[3] = (PlayerMatchingHolder) findViewById(R.id.player_matching_holder_4);
        playerMatchingHolders[4] = (PlayerMatchingHolder) findViewById(R.id.player_matching_holder_5);
        playerMatchingHolders[5] = (PlayerMatchingHolder) findViewById(R.id.player_matching_holder_6);
        playerMatchingHolders[6] = (PlayerMatchingHolder) findViewById(R.id.player_matching_holder_7);
        playerMatchingHolders[7] = (PlayerMatchingHolder) findViewById(R.id.player_matching_holder_8);

        RelativeLayout.LayoutParams holderLayoutParams;
        int marginIndex;
        int[] playerHolderMargins = {getApp().getDimensionManager().getPlayerHolderEdgeMargin(), getApp().getDimensionManager().getPlayerHolderMarginCornerPosition()};
        for (int i = 0; i < 8; i++) {
            holderLayoutParams = new RelativeLayout.LayoutParams(
                    getApp().getDimensionManager().getPlayerHolderSize(),
                    getApp().getDimensionManager().getPlayerHolderSize());

            // Vertical rule: i = 0, 1 and 7 align to the top, 2 and 6 to the vertical center, and
            // 3, 4 and 5 to the bottom. Together with the horizontal rule this places the holders
            // clockwise, starting from top center.
            holderLayoutParams.addRule(i % 7 < 2 ? RelativeLayout.ALIGN_PARENT_TOP
                    : i % 4 == 2 ? RelativeLayout.CENTER_VERTICAL
                    : RelativeLayout.ALIGN_PARENT_BOTTOM);

            // Horizontal rule: 0 and 4 are centered, 5, 6 and 7 align left, and 1, 2 and 3 align
            // right; for example i = 3 ends up bottom-right.
            holderLayoutParams.addRule(i % 4 == 0 ? RelativeLayout.CENTER_HORIZONTAL
                    : i > 4 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);

            // Even indices (the middles of each side) take the first margin value, and odd indices
            // (the corners) take the second.
            marginIndex = i % 2;
            holderLayoutParams.setMargins(playerHolderMargins[marginIndex], playerHolderMargins[marginIndex], playerHolderMargins[marginIndex], playerHolderMargins[marginIndex]);
            playerMatchingHolders[i].setLayoutParams(holderLayoutParams);

            int imageMargin = getApp().getDimensionManager().getPlayerHolderImageMargin();
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageLayoutParams.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
            playerMatchingHolders[i].setImageParams(imageLayoutParams, getApp().getDimensionManager().getPlayerHolderImageSize() / 2);
        }

        arrowsProgress = (ProgressBar) findViewById(R.id.player_matching_progressbar);
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(getApp().getDimensionManager().getArrowsSize(), getApp().getDimensionManager().getArrowsSize());
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrowsProgress.setLayoutParams(progressLayoutParams);
        arrowsProgress.setInterpolator(new FastOutSlowInInterpolator());

        // Starts with all eight indices free and no players mapped.
        resetAvailablePlaces();
    }

    private void resetAvailablePlaces() {
        availablePlaces.clear();
        playerIndexes.clear();
        for (int i = 0; i < 8; i++) {
            availablePlaces.add(i);
        }
    }

    /**
     * Sends a DECLINED start-game response and closes, without the back-button guard that back()
     * uses.
     */
    public void declineAndBack() {
        StartGameResponse response = new StartGameResponse();
        response.response = StartGameResponse.DECLINED;
        sendMessage(response);

        getApp().getSoundManager().playClick();
        playAnimation(((LobbyActivity) getParentActivity()).getCloseMatchingViewAnimator());
    }

    public void back() {
        // The enabled state doubles as a guard, so repeated taps send only one cancel message and
        // start the close animation only once.
        if (backBtn.isEnabled()) {
            backBtn.setEnabled(false); // it gets enabled when the show animation finishes
            sendMessage(new CancelPlayRandom());
            playAnimation(((LobbyActivity) getParentActivity()).getCloseMatchingViewAnimator());
        }
    }

    @Override
    public void buildHandlers() {
        registerHandler(OpponentInfoUpdate.class, new MessageHandler<OpponentInfoUpdate>() {
            @Override
            public void onMessage(OpponentInfoUpdate event) {
                setNextPlayerInfo(event);
            }
        });

        registerHandler(OpponentLeftMatching.class, new MessageHandler<OpponentLeftMatching>() {
            @Override
            public void onMessage(OpponentLeftMatching event) {
                // The local player's own leave notice is ignored, so slot 0 stays filled.
                if (event.playerLeftId != playerController.getPlayerInfo().getPlayerId()) {
                    removePlayer(event.playerLeftId);
                }
            }
        });
    }

    private void setNextPlayerInfo(OpponentInfoUpdate info) {
        // Drops the update when all eight slots are taken; both checks test that same full state,
        // one from each structure.
        if (playerIndexes.size() > 7 || availablePlaces.isEmpty()) return;

        // Takes the lowest free index. Example: with the local player at 0 and opponents at 1 and
        // 2, the next update takes index 3 and the free list becomes [4, 5, 6, 7].
        int nextAvailablePlace = getNextAvailablePlace();

        playerMatchingHolders[nextAvailablePlace].setPlayerImage(getApp().getImageManager(),
                info, getApp().getDimensionManager().getPlayerHolderImageSize());

        playerIndexes.put(info.id, nextAvailablePlace);
        // Removes the entry at position 0, which is the index just used because the list is
        // sorted.
        availablePlaces.remove(0);
    }

    /**
     * Unknown ids are ignored. The freed index goes back into the list, which is re-sorted so that
     * index is reused first. For example, if the opponent at 1 leaves while 3 to 7 are free, the
     * list becomes [1, 3, 4, 5, 6, 7] and the next opponent lands at 1.
     */
    private void removePlayer(long playerLeftId) {
        if (playerIndexes.containsKey(playerLeftId)) {
            int emptyIndex = playerIndexes.get(playerLeftId);
            playerIndexes.remove(playerLeftId);
            playerMatchingHolders[emptyIndex].clearPlayerImage();

            availablePlaces.add(emptyIndex);
            Collections.sort(availablePlaces);
        }
    }

    private int getNextAvailablePlace() {
        return availablePlaces.get(0);
    }

    /**
     * Must run right after resetAvailablePlaces. It assumes position 0 of the free list holds
     * index 0, which holds only for a fresh list, and claims that slot for the local player with a
     * distinct background.
     */
    private void setMyInfo() {
        PlayerInfo myInfo = playerController.getPlayerInfo();
        playerMatchingHolders[0].setPlayerImage(getApp().getImageManager(),
                myInfo, getApp().getDimensionManager().getPlayerHolderImageSize());
        playerMatchingHolders[0].setBackgroundResource(R.drawable.player_matching_holder_background_me);

        availablePlaces.remove(0);
        playerIndexes.put(myInfo.getPlayerId(), 0);
    }

    /**
     * Order matters here: the slots are cleared and reseeded before the sequence is built. The
     * back button stays disabled until the sequence's end listener re-enables it and shows the
     * spinner. The sequence is a short pause, then the toolbar sliding down from above, then all
     * eight holders flying in at once.
     */
    public AbstractAnimator getShowMatchingAnimator() {
        resetOpponentsInfo();
        setMyInfo();
        backBtn.setEnabled(false); // until the show sequence below ends

        final SequenceAnimator seq = new SequenceAnimator();
        seq.addAnimator(new Pause(getApp().getGlobalTimer(), 100));

        Interpolator accelerate = new AccelerateInterpolator(1.5f);
        TranslateAnimation toolbarAnimation = new TranslateAnimation(0, 0, -getResources().getDimension(R.dimen.anim_matching_toolbar), 0);
        toolbarAnimation.setInterpolator(accelerate);
        ViewAnimator toolbarExpand = new ViewAnimator(toolbar, toolbarAnimation, 250, false);
        toolbarExpand.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start because the hide animator leaves the toolbar
                // invisible.
                toolbar.setVisibility(VISIBLE);
            }
        });

        // Each offset pair is three image sizes in the direction of that holder's placement. For
        // example, index 1 (top-right) gets (+flyOffset, -flyOffset) and index 6 (center-left)
        // gets (-flyOffset, 0).
        int flyOffset = getApp().getDimensionManager().getPlayerHolderImageSize() * 3;
        final int[] toX = {0, flyOffset, flyOffset, flyOffset, 0, -flyOffset, -flyOffset, -flyOffset};
        final int[] toY = {-flyOffset, -flyOffset, 0, flyOffset, flyOffset, flyOffset, 0, -flyOffset};

        ParallelAnimator expand = new ParallelAnimator();
        for (int i = 0; i < 8; i++) {
            expand.addAnimator(getApp().getAnimationBuilder().getFlyInAnimator(playerMatchingHolders[i], toX[i], toY[i]));
        }

        seq.addAnimator(toolbarExpand);
        seq.addAnimator(expand);

        seq.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                backBtn.setEnabled(true);
                arrowsProgress.setVisibility(VISIBLE);
            }
        });

        return seq;
    }

    /**
     * Mirrors the show sequence in reverse. All holders fly out together using the same offsets,
     * then the toolbar slides up by the same distance and is made invisible when that ends; the
     * spinner is hidden as soon as the sequence starts.
     */
    public AbstractAnimator getHideMatchingAnimator(int height, boolean fillAfter) {
        SequenceAnimator seq = new SequenceAnimator();
        int flyOffset = getApp().getDimensionManager().getPlayerHolderImageSize() * 3;
        final int[] toX = {0, flyOffset, flyOffset, flyOffset, 0, -flyOffset, -flyOffset, -flyOffset};
        final int[] toY = {-flyOffset, -flyOffset, 0, flyOffset, flyOffset, flyOffset, 0, -flyOffset};

        ParallelAnimator collapse = new ParallelAnimator();
        for (int i = 0; i < 8; i++) {
            collapse.addAnimator(getApp().getAnimationBuilder().getFlyOutAnimator(playerMatchingHolders[i], toX[i], toY[i]));
        }

        seq.addAnimator(collapse);

        Interpolator accelerate = new AccelerateInterpolator(1.5f);
        TranslateAnimation toolbarAnimation = new TranslateAnimation(0, 0, 0, -getResources().getDimension(R.dimen.anim_matching_toolbar));
        toolbarAnimation.setInterpolator(accelerate);
        ViewAnimator toolbarCollapse = new ViewAnimator(toolbar, toolbarAnimation, 250, false);
        toolbarCollapse.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                toolbar.setVisibility(INVISIBLE);
            }
        });

        seq.addAnimator(toolbarCollapse);

        seq.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                arrowsProgress.setVisibility(INVISIBLE);
            }
        });

        return seq;
    }

    /**
     * Messages sent while the view is not registered with the player controller, which means
     * outside onResume to onPause, are dropped rather than queued.
     */
    protected void sendMessage(PlayerAction message) {
        if (playerController.isRegisteredListener(this)) {
            playerController.sendMessage(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playerController.registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        playerController.unregisterListener(this);
    }

    /**
     * Empties every holder image and frees all eight indices. To show the local player again,
     * setMyInfo must follow, as getShowMatchingAnimator does.
     */
    public void resetOpponentsInfo() {
        for (PlayerMatchingHolder playerMatchingHolder : playerMatchingHolders) {
            playerMatchingHolder.clearPlayerImage();
        }

        resetAvailablePlaces();
    }
}
