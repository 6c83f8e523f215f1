/*
 * Builds and drives the lobby screen. It inflates the layout, wires every button, toggle and swipe
 * to sounds, dialogs, tooltips, animations and outgoing messages, and redraws itself from data
 * cached in the PlayerController. The constructor registers this view as a controller listener.
 * Once all views and listeners exist, it calls the refresh and handle methods so that data already
 * received shows at once. buildHandlers routes later messages to those same methods, which read
 * the controller rather than the message. Guest players get a reduced view from setGuestView, and
 * settingsBarState, which changes only when an expand or collapse animation ends, decides which
 * settings animation a click plays.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.PlayerController;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.UserPreferences;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.ControlledView;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.dialog.DialogDailyTokensVersion2;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.util.HorizontalListView;
import rs.dorbevia.renvenex.util.Locator;
import rs.dorbevia.renvenex.util.OnSwipeTouchListener;
import rs.renvenex.communication.message.GameAvailable;
import rs.renvenex.player.achievements.message.AchievementReward;
import rs.renvenex.player.achievements.message.RequestAchievementInfo;
import rs.renvenex.player.league.PreviousLeagueInfo;
import rs.renvenex.player.league.message.ListPositionMaximum;
import rs.renvenex.player.message.CancelResumeGame;
import rs.renvenex.player.message.FriendStatusUpdate;
import rs.renvenex.player.message.FriendsStatus;
import rs.renvenex.player.message.LoadRangList;
import rs.renvenex.player.message.PlayNowRandom;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.message.ServerStatus;
import rs.renvenex.player.reward.message.DailyRewards;
import rs.renvenex.player.reward.message.RankChanged;
import rs.renvenex.player.reward.message.Reward;
import rs.renvenex.player.store.Item;
import rs.renvenex.player.store.message.ActivateItem;
import rs.renvenex.player.store.message.DeactivateItem;
import rs.renvenex.player.store.message.StorageContent;

/**
 * Layout references are looked up once in the constructor and kept in fields. setGuestView looks
 * up the two guest-only views, fbLoginSticker and fbLoginBtn, itself.
 */
public class LobbyView extends ControlledView {

    private ImageView achievementsBtn;
    private ImageView tournamentBtn;
    private RelativeLayout startGameBtn;
    private RelativeLayout lobbyCenterContainer;
    private RelativeLayout settingsContainer;
    private RelativeLayout settingsBar;

    private FontTextView feathersCount;
    private RelativeLayout goldCoinsContainer;
    private FontTextView goldCoinsLabel;
    private ImageView goldCoinsIcon;
    private RelativeLayout boostItemsContainer;
    private FontTextView boostItemsLabel;
    private ImageView boostItemsIcon;
    private ImageView buyTokensBtn;
    private ImageView buyBoostBtn;

    private RelativeLayout friendsContainer;
    private HorizontalListView friendsList;
    private FontTextView playersOnline;

    private RelativeLayout toolbarContainer;
    private RelativeLayout settingsButtonContainer;
    private ImageView settingsButton;
    private ToggleButton soundsButton;
    private ToggleButton notifButton;
    private ImageView logoutButton;

    private ImageView fbLoginSticker;
    private RelativeLayout fbLoginBtn;

    private View boosterOnOffBtn;
    private RelativeLayout adsContainer;
    private FriendsAdapter friendsAdapter;

    private ImageView currentTitleIcon;
    private ImageView nextTitleIcon;
    private ProgressBar titleProgress;
    private FontTextView titleBarProgressText;

    private PlayerController playerController;

    /**
     * These are the bounds of friendsContainer used by isTouchOnFriendsList. They stay 0 until the
     * first intercepted touch computes them, and a friendsBarEndX of 0 is read as not yet
     * computed.
     */
    private int friendsBarStartX = 0;
    private int friendsBarStartY = 0;
    private int friendsBarEndX = 0;
    private int friendsBarEndY = 0;

    /**
     * Only settingsCollapsed and settingsExpanded are used. The value changes when a settings
     * animation ends, or through setSettingsBarState.
     */
    private int settingsBarState = settingsCollapsed;

    public static final int settingsCollapsed = 0;
    public static final int settingsExpanded = 1;

    private OnSwipeTouchListener onSwipeTouchListener;

    /**
     * This map is handed to each FriendInfoTooltipVersion2 this view opens, so all such tooltips
     * share one map that lives as long as the view.
     */
    private HashMap<Long,Integer> invitations = new HashMap();
    /**
     * Holds the last toast shown by showToast, so that the next call can cancel it.
     */
    private Toast toast;

    /**
     * Nothing is inflated here and all view fields stay null, so an instance built this way has no
     * lobby content.
     */
    public LobbyView(Context context) {
        super(context);
    }

    public LobbyView(final LobbyActivity activity) {
        super(activity);

        // Inflation must come before the findViewById calls below; otherwise they find nothing.
        View.inflate(activity, R.layout.lobby_main_version_2, this);
        playerController = getApp().getPlayerController();

        // Entering the lobby marks the game as NOT_STARTED.
        getApp().setGameStatus(ApplicationService.GameStatus.NOT_STARTED);

        // Pairs with the unregisterListener call in onDestroy.
        playerController.registerListener(this);
        toolbarContainer = (RelativeLayout)findViewById(R.id.lobby_main_toolbar);
        achievementsBtn = (ImageView) findViewById(R.id.achievements_btn);
        tournamentBtn = (ImageView) findViewById(R.id.tournament_btn);

        lobbyCenterContainer = (RelativeLayout) findViewById(R.id.lobby_center_layout);
        buyTokensBtn = (ImageView) findViewById(R.id.buy_tokens_btn);
        buyBoostBtn = (ImageView) findViewById(R.id.buy_boost_btn);
        startGameBtn = (RelativeLayout) findViewById(R.id.start_game_btn);

        feathersCount = (FontTextView) findViewById(R.id.feathers_count);
        goldCoinsContainer = (RelativeLayout) findViewById(R.id.gold_coins_container);
        goldCoinsLabel = (FontTextView) findViewById(R.id.gold_coins_count);
        goldCoinsIcon = (ImageView) findViewById(R.id.gold_coins_icon);
        boostItemsContainer = (RelativeLayout) findViewById(R.id.boost_item_container);
        boostItemsLabel = (FontTextView) findViewById(R.id.boost_item_count);
        boostItemsIcon = (ImageView) findViewById(R.id.boost_item_icon);

        settingsContainer = (RelativeLayout) findViewById(R.id.settings_container);

        settingsBar = (RelativeLayout) findViewById(R.id.settings_bar);
        final UserPreferences pref = getApp().getUserPreferences();
        settingsButtonContainer = (RelativeLayout) findViewById(R.id.settings_btn_container);
        settingsButton = (ImageView) findViewById(R.id.settings_btn);
        soundsButton = (ToggleButton) findViewById(R.id.sound_btn);
        // The toggles start from the stored preferences. Their change listeners are attached only
        // later, so these setChecked calls trigger no click sound, preference write or toast at
        // startup.
        soundsButton.setChecked(pref.getSettingsEffects() == UserPreferences.SettingOn);
        notifButton = (ToggleButton) findViewById(R.id.android_notif_btn);
        notifButton.setChecked(pref.getSettingsNotif() == UserPreferences.SettingOn);

        logoutButton = (ImageView) findViewById(R.id.logout_btn);

        boosterOnOffBtn = findViewById(R.id.booster_active);
        // At startup, only a booster item in stock syncs the preference from its in-use flag. With
        // no item, or a count of 0, the button shows off and the stored preference is left as it
        // was.
        Item boostItem = playerController.getStorageItem(Reward.TypeBooster,0);
        if(boostItem != null && boostItem.count > 0){
            if(boostItem.isInUse()) {
                pref.setSettingsBooster(UserPreferences.SettingOn);
                boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_on);
            } else {
                pref.setSettingsBooster(UserPreferences.SettingOff);
                boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_off);
            }
        } else {
            boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_off);
        }

        friendsContainer = (RelativeLayout) findViewById(R.id.lobby_main_friends_bar);
        friendsList = (HorizontalListView) findViewById(R.id.friends_list);
        playersOnline = (FontTextView) findViewById(R.id.active_players_text);
        adsContainer = (RelativeLayout)findViewById(R.id.banner_container);

        // Item clicks read the friend at the clicked position from getFriendsSorted(), the same
        // source refreshFriendsStatus fills the adapter from.
        friendsAdapter = new FriendsAdapter(activity);
        friendsList.setAdapter(friendsAdapter);
        friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                PlayerInfo friend = getApp().getFriendsManager().getFriendsSorted().get(position);
                // A facebookIdString of "-1" is the marker refreshFriendsStatus gives its padding
                // entries. Those cards send an invite instead of opening a friend tooltip.
                if ("-1".equals(friend.facebookIdString)) {
                    getApp().getSoundManager().playClick();
                    getApp().getLoginManager().getCurrentAccount().sendInvite(activity, null);
                    trackAction("friend_invite");
                } else {
                    activity.showTooltip(new FriendInfoTooltipVersion2(activity, view,getApp().getFriendsManager().getFriendsSorted().get(position),invitations));
                }
            }
        });

        currentTitleIcon = (ImageView) findViewById(R.id.current_title);
        nextTitleIcon = (ImageView) findViewById(R.id.next_title);
        titleProgress = (ProgressBar)findViewById(R.id.title_progress);
        titleBarProgressText = (FontTextView)findViewById(R.id.title_progress_text);
        titleBarProgressText.setSelected(true);

        settingsButtonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other state value does nothing. Each animator also disables this container
                // until it ends, so a second click cannot start a competing animation.
                if(settingsBarState == settingsCollapsed) {
                    getApp().getSoundManager().playClick();
                    playAnimation(buildExpandSettingsAnimator());
                }else if(settingsBarState == settingsExpanded) {
                    getApp().getSoundManager().playClick();
                    playAnimation(buildCollapseSettingsAnimator());
                }
            }
        });

        soundsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getApp().getSoundManager().playClick();
                // The preference is saved first, then the sound manager is updated, then a toast
                // names the new state.
                pref.setSettingsEffects(isChecked ? UserPreferences.SettingOn : UserPreferences.SettingOff);
                getApp().getSoundManager().setSoundEnabled(isChecked);
                showToast(isChecked ? getContext().getResources().getString(R.string.sounds_on) : getContext().getResources().getString(R.string.sounds_off));
            }
        });

        notifButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the preference is stored. Nothing else in this listener acts on the
                // notification setting.
                pref.setSettingsNotif(isChecked ? UserPreferences.SettingOn : UserPreferences.SettingOff);
                getApp().getSoundManager().playClick();
                showToast(isChecked ? getContext().getResources().getString(R.string.notifications_on) : getContext().getResources().getString(R.string.notifications_off));
            }
        });

        logoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logging out happens only in the listener handed to the dialog; the first click
                // just opens the dialog.
                OnClickListener onClick = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.logOut();
                    }
                };
                getApp().getSoundManager().playClick();
                activity.showDialog(getApp().getDialogBuilder().buildLogoutDialog(activity, onClick));
                trackAction("user_pressed_logout");
            }
        });

        currentTitleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showTooltip(new RankTitleTooltipVersion2(activity, currentTitleIcon, 0));
            }
        });

        nextTitleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showTooltip(new RankTitleTooltipVersion2(activity, nextTitleIcon, 1));
            }
        });

        achievementsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interaction is disabled and the request is sent before the room animation
                // starts. Nothing in this listener re-enables interaction afterwards.
                activity.disableUserInteraction();
                getApp().getSoundManager().playClick();
                playerController.sendMessage(new RequestAchievementInfo());
                activity.getOpenAchievementsAnimator().play();
            }
        });

        tournamentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.disableUserInteraction();
                getApp().getSoundManager().playClick();
                // Follows the same pattern as the achievements button, with LoadRangList as the
                // request.
                playerController.sendMessage(new LoadRangList());
                activity.getOpenTournamentAnimator().play();
            }
        });

        buyTokensBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                activity.showBuyTokensDialog();
            }
        });

        // The gold coins container, its icon and buyTokensBtn all open the same buy-tokens dialog.
        goldCoinsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                activity.showBuyTokensDialog();
            }
        });

        goldCoinsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                activity.showBuyTokensDialog();
            }
        });

        // One listener is shared by buyBoostBtn, the boost items container and its icon. The
        // booster toggle opens the same dialog when the item count is 0.
        OnClickListener buyBoostClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                parentActivity.showDialog(getApp().getDialogBuilder().buildBuyHelpDialog(parentActivity, 1));
            }
        };

        buyBoostBtn.setOnClickListener(buyBoostClick);
        boostItemsContainer.setOnClickListener(buyBoostClick);
        boostItemsIcon.setOnClickListener(buyBoostClick);

        startGameBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                // Checks run in a fixed order: maintenance first, then the token balance. Only a
                // player who passes both gets the start animation. No server status yet counts as
                // no maintenance.
                if(playerController.getServerStatus() != null && playerController.getServerStatus().isMaintaingPeriod){
                    activity.showDialog(getApp().getDialogBuilder().buildMaintainingDialog(activity));
                } else if(!playerController.hasEnoughTokensForGame()){
                    if(getApp().getPlayerController().getPlayerInfo().getType() == PlayerInfo.TypeGuest){
                        activity.showDialog(getApp().getDialogBuilder().buildInsufficientTokensGuestInfoDialog(activity));
                    } else {
                        activity.showDialog(getApp().getDialogBuilder().buildInsufficientTokensDialog(activity));
                    }
                    trackAction("notokens_play_game_clicked");
                } else {
                    trackAction("play_game_clicked");

                    activity.disableUserInteraction();
                    // The sequence plays the lobby's start-game animation first and the matching
                    // view's animator second.
                    AbstractAnimator showView = activity.getOpenMatchingViewAnimator();
                    SequenceAnimator seq = new SequenceAnimator();
                    seq.addAnimator(getStartGameAnimation());
                    // PlayNowRandom is sent when the matching view animation begins, not on the
                    // click itself.
                    showView.addAnimationListener(new StartAnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            playerController.sendMessage(new PlayNowRandom());
                        }
                    });
                    seq.addAnimator(showView);
                    // This end listener is where the disableUserInteraction call above is undone.
                    seq.addAnimationListener(new EndAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            activity.enableUserInteraction();
                        }
                    });
                    activity.getAnimExecutor().scheduleAnimation(seq);
                }
            }
        });

        // Swipes open the same rooms as the buttons: left for achievements, right for the
        // tournament. Unlike the buttons, they play no click sound and do not disable interaction.
        // setGuestView replaces this listener with one that ignores both swipes.
        onSwipeTouchListener = new OnSwipeTouchListener(getContext()) {
            public void onSwipeLeft() {
                playerController.sendMessage(new RequestAchievementInfo());
                activity.getOpenAchievementsAnimator().play();
                trackAction("achievement_room_opened");
            }
            public void onSwipeRight() {
                playerController.sendMessage(new LoadRangList());
                activity.getOpenTournamentAnimator().play();
                trackAction("tournament_room_opened");
            }
        };

        // onInterceptTouchEvent also feeds this listener directly, so swipes that begin over child
        // views are seen too.
        setOnTouchListener(onSwipeTouchListener);

        adsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                activity.goToWordsForDiamondsMarket();
                trackAction("inner_banner_clicked");
            }
        });
        
        boosterOnOffBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                // The item is read again on each click rather than reusing the one found at
                // construction.
                Item boostItem = playerController.getStorageItem(Reward.TypeBooster,0);
                // There are four cases. An item in use is turned off. An idle item with stock is
                // turned on. An idle item with none left opens the buy dialog. No item at all
                // forces the button off. The button image and preference change at once, before
                // any reply to the message sent.
                if(boostItem != null) {
                    if(boostItem.isInUse()){
                        pref.setSettingsBooster(UserPreferences.SettingOff);
                        boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_off);
                        deactivate(boostItem);
                    } else if(boostItem.count > 0){
                        pref.setSettingsBooster(UserPreferences.SettingOn);
                        boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_on);
                        activate(boostItem);
                    } else {
                        parentActivity.showDialog(getApp().getDialogBuilder().buildBuyHelpDialog(parentActivity, 1));
                    }
                } else {
                    boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_off);
                }
            }
        });

        // These calls run after all views and listeners exist, so data the controller already
        // holds is shown immediately. Later updates arrive through the handlers registered in
        // buildHandlers.
        refreshPlayerInfo();
        refreshFriendsStatus();
        refreshServerStatus();
        refreshStorageContent();
        handleDailyRewards();
        handleWeeklyRewards();
        // Each time a lobby is built, the request in handleAvailableGame is sent unconditionally.
        handleAvailableGame();

        // At most one rating dialog is shown per construction, and the five-star dialog takes
        // priority. The matching trigger is reset as the dialog is shown.
        if (getApp().getUserPreferences().isTimeForFiveStarRating()) {
            getParentActivity().showDialog(getApp().getDialogBuilder().buildRateGameWithFiveStarsDialog(getParentActivity()));
            getApp().getUserPreferences().resetFiveStarRateTrigger();
        } else if (getApp().getUserPreferences().isTimeForRating()) {
            getParentActivity().showDialog(getApp().getDialogBuilder().buildRateGameDialog(getParentActivity()));
            getApp().getUserPreferences().resetRateTrigger();
        }
    }

    /**
     * Hands every main container and button, including settingsBar, to the animation builder.
     * buildShowAnimator uses the same set except settingsBar.
     */
    public AbstractAnimator getStartGameAnimation() {
        return getAnimBuilder().buildStartGameAnimation((LobbyActivity)getParentActivity(), this, toolbarContainer,
                lobbyCenterContainer, settingsContainer, friendsContainer, adsContainer, tournamentBtn,achievementsBtn, settingsButtonContainer, settingsBar);
    }

    protected void refreshPlayerInfo() {
        // Does nothing until PlayerInfo has arrived.
        PlayerInfo info = playerController.getPlayerInfo();
        if(info != null){
            // A guest gets the guest view on every refresh, and each call to setGuestView replaces
            // its listeners again.
            if(info.getType() == PlayerInfo.TypeGuest){
                setGuestView();
            }
            goldCoinsLabel.setText(""+info.getGoldTokens());
            // The feathers label shows the maximum of the entry flagged as today's. If several
            // entries are flagged, the last one wins; if none is, the label keeps its previous
            // text.
            for(ListPositionMaximum listMaximum : info.getWeeklyHighScores()){
                if(listMaximum.isTodayMaximum){
                    feathersCount.setText("" + listMaximum.maximum);
                }
            }

            // The current icon comes from info.rank and the next from info.rank + 1. The progress
            // bar's max is the ranking points RankRegistry gives for rank + 1. For example, 350
            // points with 500 needed for the next rank shows "350 / 500" and a bar 70% full.
            currentTitleIcon.setImageResource(RankRegistry.instance().getLargeIconResource(info.rank));
            nextTitleIcon.setImageResource(RankRegistry.instance().getLargeIconResource(info.rank + 1));
            titleBarProgressText.setText(info.rankingPoints + " / " + RankRegistry.instance().getLevelRankingPoints(info.rank+1));
            titleProgress.setMax(RankRegistry.instance().getLevelRankingPoints(info.rank+1));
            titleProgress.setProgress(info.rankingPoints);
        }
    }

    protected void refreshServerStatus() {
        ServerStatus status = playerController.getServerStatus();
        if(status != null){
            // The player count is formatted into the active_players_count string resource.
            playersOnline.setText(getResources().getString(R.string.active_players_count,status.playersOnline));
        }
    }

    protected void refreshFriendsStatus() {
        ArrayList<PlayerInfo> status = getApp().getFriendsManager().getFriendsSorted();
        if(status != null){
            // This is the number of cards that fit across the screen, plus one. For example, a
            // width of 1080 with an item width of 200 gives 1080 / 200 = 5 by integer division,
            // then 6. The dimension is cast to int before dividing.
            int maxNumberOfCardsOnScreen = getApp().getDimensionManager().getScreenWidth() / (int)getResources().getDimension(R.dimen.friends_item_width);
            maxNumberOfCardsOnScreen++;
            // pad the bar with "-1" invite placeholders, dropping those of an earlier refresh first
            for(int i=status.size()-1; i>=0; i--) {
                if("-1".equals(status.get(i).facebookIdString)) {
                    status.remove(i);
                }
            }
            // With 6 slots and 4 friends, missing is 2 and two placeholders are appended. With 7
            // friends, missing is -1, so exactly one placeholder still goes at the end, which
            // keeps an invite card after the real friends.
            int missing = maxNumberOfCardsOnScreen - status.size();
            if(missing > 0) {
                for(int i=0; i<missing; i++) {
                    status.add(new PlayerInfo("-1", "", "", "", 0, 0, 0, "", 0, 0));
                }
            } else {
                status.add(new PlayerInfo("-1", "", "", "", 0, 0, 0, "", 0, 0));
            }
            friendsAdapter.fill(status);
        }
    }

    /**
     * Ignored until storage content has been received. After that, a missing booster item reads as
     * 0, and the booster button shows on for an item in use and in stock, as at construction (a
     * purchase activates the item).
     */
    protected void refreshStorageContent() {
        StorageContent content = playerController.getStorageContent();
        if(content != null){
            Item boost = playerController.getStorageItem(Reward.TypeBooster,0);
            if(boost == null){
                boostItemsLabel.setText("0");
            } else {
                boostItemsLabel.setText(""+boost.count);
                // The button image is set only when an item exists; with none, it is left as it
                // is.
                boosterOnOffBtn.setBackgroundResource(boost.count > 0 && boost.isInUse() ? R.drawable.booster_btn_on : R.drawable.booster_btn_off);
            }
        }
    }

    @Override
    public void buildHandlers() {
        // The superclass handlers are kept. Most handlers below just call the matching refresh or
        // handle method, which reads the stored data from the controller rather than from the
        // event.
        super.buildHandlers();
        registerHandler(PlayerInfo.class, new MessageHandler<PlayerInfo>() {
            @Override
            public void onMessage(PlayerInfo event) {
                // Only PlayerInfo for the current player updates the view; any other PlayerInfo
                // message is ignored here.
                if(event.isForMe()){
                    refreshPlayerInfo();
                }
            }
        });
        registerHandler(ServerStatus.class, new MessageHandler<ServerStatus>() {
            @Override
            public void onMessage(ServerStatus event) {
                refreshServerStatus();
            }
        });

        registerHandler(FriendsStatus.class, new MessageHandler<FriendsStatus>() {
            @Override
            public void onMessage(FriendsStatus event) {
                refreshFriendsStatus();
            }
        });

        // On a friend status update, the challenge tooltip is closed before the friends bar is
        // refilled.
        registerHandler(FriendStatusUpdate.class, new MessageHandler<FriendStatusUpdate>() {
            @Override
            public void onMessage(FriendStatusUpdate event) {
                ((LobbyActivity)getParentActivity()).closeChallengeFriendTooltip();
                refreshFriendsStatus();
            }
        });

        registerHandler(StorageContent.class, new MessageHandler<StorageContent>() {
            @Override
            public void onMessage(StorageContent event) {
                refreshStorageContent();
            }
        });

        // Every GameAvailable message is answered through handleAvailableGame.
        registerHandler(GameAvailable.class, new MessageHandler<GameAvailable>() {
            @Override
            public void onMessage(GameAvailable game) {
                handleAvailableGame();
            }
        });

        registerHandler(DailyRewards.class, new MessageHandler<DailyRewards>() {
            @Override
            public void onMessage(DailyRewards event) {
                handleDailyRewards();
            }
        });
        
        // Shows the dialog straight from the event; nothing is stored.
        registerHandler(AchievementReward.class, new MessageHandler<AchievementReward>() {
            @Override
            public void onMessage(AchievementReward event) {
                getParentActivity().showDialog(getApp().getDialogBuilder().buildAchievementWonDialogVersion2(getParentActivity(), event));
            }
        });
        
        registerHandler(PreviousLeagueInfo.class, new MessageHandler<PreviousLeagueInfo>() {
            @Override
            public void onMessage(PreviousLeagueInfo event) {
                handleWeeklyRewards();
            }
        });
        
        // Publishing goes through the current login account, using the new rank from the event.
        registerHandler(RankChanged.class, new MessageHandler<RankChanged>() {
            @Override
            public void onMessage(RankChanged event) {
                getApp().getLoginManager().getCurrentAccount().publishNewTitle(parentActivity,event.newRank);
            }
        });
    }

    protected void setGuestView() {
        // Guests keep both room buttons, but they show disabled images and open a tooltip instead
        // of the room.
        achievementsBtn.setImageResource(R.drawable.achievements_btn_disabled);
        tournamentBtn.setImageResource(R.drawable.tournament_btn_disabled_version_2);

        achievementsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LobbyActivity)getParentActivity()).showTooltip(new GuestNoRoomsTooltipVersion2((LobbyActivity)getParentActivity(), achievementsBtn, GuestNoRoomsTooltipVersion2.ACHIEVEMENTS));
            }
        });

        tournamentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LobbyActivity)getParentActivity()).showTooltip(new GuestNoRoomsTooltipVersion2((LobbyActivity)getParentActivity(), tournamentBtn, GuestNoRoomsTooltipVersion2.TOURNAMENT));
            }
        });

        // INVISIBLE keeps the list's space in the layout, unlike GONE.
        friendsList.setVisibility(INVISIBLE);

        fbLoginSticker = (ImageView) findViewById(R.id.fb_sticker_free_tokens);
        fbLoginSticker.setVisibility(VISIBLE);
        // This listener is set before fbLoginBtn is assigned below. It reads the field only when
        // clicked, by which time the assignment has run.
        fbLoginSticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fbLoginBtn.performClick();
            }
        });


        fbLoginBtn = (RelativeLayout) findViewById(R.id.login_facebook_btn);
        fbLoginBtn.setVisibility(VISIBLE);
        // For a guest, this button logs out through the activity.
        fbLoginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                ((LobbyActivity)getParentActivity()).logOut();
            }
        });

        // Passing resource 0 clears the background.
        friendsContainer.setBackgroundResource(0);

        // These swipes do nothing. Because onInterceptTouchEvent uses this field, guests cannot
        // open rooms by swiping.
        onSwipeTouchListener = new OnSwipeTouchListener(getContext()) {
            public void onSwipeLeft() {}
            public void onSwipeRight() {}
        };

        setOnTouchListener(onSwipeTouchListener);
    }

    public AbstractAnimator buildExpandSettingsAnimator() {
        // The container stays disabled for the whole animation, and the state flips only at the
        // end, so getSettingsBarState reports the old state while the animation runs.
        return getAnimBuilder().buildShowSettingsAnimation(settingsButton, settingsBar).addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                settingsButtonContainer.setEnabled(false);
            }
        }).addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                settingsBarState = settingsExpanded;
                settingsButtonContainer.setEnabled(true);
            }
        });
    }

    public AbstractAnimator buildCollapseSettingsAnimator() {
        // Mirrors buildExpandSettingsAnimator; the hide animation also receives this view.
        return getAnimBuilder().buildHideSettingsAnimation(this, settingsButton, settingsBar).addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                settingsButtonContainer.setEnabled(false);
            }
        }).addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                settingsBarState = settingsCollapsed;
                settingsButtonContainer.setEnabled(true);
            }
        });
    }

    /**
     * Uses the builder's cancel-game animation over the same containers and buttons as
     * getStartGameAnimation, except settingsBar.
     */
    public AbstractAnimator buildShowAnimator() {
        return getAnimBuilder().buildCancelGameAnimation(this,toolbarContainer,lobbyCenterContainer,settingsContainer,settingsButtonContainer,friendsContainer,adsContainer,tournamentBtn,achievementsBtn);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the registerListener call in the
        // constructor.
        playerController.unregisterListener(this);
        super.onDestroy();
    }

    public ViewGroup getBannerContainerResource() {
        // Looks up the same view as adsContainer again by id.
        return (ViewGroup) findViewById(R.id.banner_container);
    }

    private void showToast(String text) {
        // A toast that is still showing is cancelled, so rapid toggling replaces the message
        // instead of queuing several.
        if(toast != null && toast.getView().isShown()) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public int getSettingsBarState() {
        return settingsBarState;
    }

    /**
     * Callers may set any int, but only settingsCollapsed and settingsExpanded make the settings
     * click do anything.
     */
    public void setSettingsBarState(int state) {
        this.settingsBarState = state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass result is ignored. Touches inside the friends bar are never intercepted,
        // which leaves horizontal scrolling to the list. Elsewhere, the swipe listener's return
        // value decides whether this view takes the gesture.
        super.onInterceptTouchEvent(ev);
        if(isTouchOnFriendsList(ev)) {
            return false;
        } else {
            return onSwipeTouchListener.onTouch(this, ev);
        }
    }

    private boolean isTouchOnFriendsList(MotionEvent ev) {
        // The bounds are computed lazily because the container has no size before layout. They are
        // recomputed on each touch while friendsBarEndX is still 0, and then kept for the life of
        // the view.
        if(friendsBarEndX == 0) {
            calculateFriendsBarPosition();
        }
        // The comparisons are strict, so a touch exactly on an edge counts as outside the bar.
        return ev.getX() > friendsBarStartX && ev.getY() > friendsBarStartY && ev.getX() < friendsBarEndX && ev.getY() < friendsBarEndY;
    }

    private void calculateFriendsBarPosition() {
        // x is read from index 0 of the returned array and y from index 1.
        int[] location = Locator.getLocation(friendsContainer);
        friendsBarStartX = location[0];
        friendsBarStartY = location[1];
        friendsBarEndX = friendsBarStartX + friendsContainer.getWidth();
        friendsBarEndY = friendsBarStartY + friendsContainer.getHeight();
    }

    private void activate(Item item) {
        // Sends only when the state would change. The booster click calls this only for an idle
        // item, so the check matches the caller's.
        if(!item.isInUse()) {
            playerController.sendMessage(new ActivateItem(item));
        }
    }

    private void deactivate(Item item) {
        // The same guard applies for deactivation: the message goes only for an item in use.
        if(item.isInUse()) {
            playerController.sendMessage(new DeactivateItem(item));
        }
    }
    
    private void handleDailyRewards(){
        // Does nothing until daily rewards are stored.
        DailyRewards rewards = playerController.getDailyRewards();
        if(rewards != null){
            // Only Facebook players see the dialog, but the rewards are cleared for every player
            // type, so a guest's rewards are never shown later.
            if(getApp().getPlayerController().getPlayerInfo().getType() == PlayerInfo.TypeFacebook){
                DialogDailyTokensVersion2 dialog = getApp().getDialogBuilder().buildDailyTokensDialogVersion2(getParentActivity(), rewards);
                getParentActivity().showDialog(dialog);
                // The selection animation starts after the dialog is shown.
                dialog.animateSelected();
            }
            playerController.clearDailyRewards();
        }
    }

    private void handleWeeklyRewards(){
        PreviousLeagueInfo leagueInfo = playerController.getPreviousLeagueInfo();
        // Unlike the daily rewards, the weekly dialog shows for any player type.
        if(leagueInfo != null){
            getParentActivity().showDialog(getApp().getDialogBuilder().buildWeeklyTournamentDialogVersion2(getParentActivity(), leagueInfo));
            // The place published is the position as the dialog shows it, 1-based. The info is
            // cleared afterwards so the dialog appears once.
            getApp().getLoginManager().getCurrentAccount().publishLeaguePlace(parentActivity,leagueInfo.position);
            playerController.clearPreviousLeagueInfo();
        }
    }

    private void handleAvailableGame(){
        // Sends CancelResumeGame whatever game was reported, both from the constructor and on each
        // GameAvailable message.
        playerController.sendMessage(new CancelResumeGame());
    }

}
