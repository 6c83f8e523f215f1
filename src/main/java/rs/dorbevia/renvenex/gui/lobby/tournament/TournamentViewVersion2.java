/*
 * Tournament screen that shows the league ranking from PlayerController and wires the back,
 * rewards and ad buttons, the list items and the swipe-left gestures. It registers with the player
 * controller in the constructor and unregisters in onDestroy. While registered, each RangList
 * message reruns refreshRangList to redraw the list and the remaining time. The flip animation
 * pairs each of the seven placeholders with the list item at the same index. setPreAnimationAlpha
 * sets the starting state from which the flip animation begins.
 */
package rs.dorbevia.renvenex.gui.lobby.tournament;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.PlayerController;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.ControlledView;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.dorbevia.renvenex.gui.lobby.TooltipVersion2;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.util.OnSwipeTouchListener;
import rs.renvenex.player.message.RangList;

public class TournamentViewVersion2 extends ControlledView {

    private ImageView backBtn;
    private ImageView rewardsBtn;
    private TournamentListVersion2 leagueList;
    private RelativeLayout adsContainer;
    /**
     * Seven placeholder cards, matched by index to leagueList items for the flip animation.
     */
    private RelativeLayout[] emptyItems = new RelativeLayout[7];
    private FontTextView timeLeftLabel;
    /**
     * Kept in a field so onInterceptTouchEvent can pass every event to it.
     */
    private OnSwipeTouchListener onSwipeTouchListener;
    private PlayerController playerController;

    /**
     * Inflates no layout and leaves every field null, so no listener or refresh is set up.
     */
    public TournamentViewVersion2(Context context) {
        super(context);
    }

    public TournamentViewVersion2(final LobbyActivity activity) {
        super(activity);
        View.inflate(activity, R.layout.tournament_view_version_2, this);
        playerController = getApp().getPlayerController();
        playerController.registerListener(this);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                activity.getCloseTournamentAnimator().play();
            }
        });
        
        rewardsBtn = (ImageView) findViewById(R.id.rewards_btn);
        rewardsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                activity.showDialog(getApp().getDialogBuilder().buildTournamentRewardsDialog(activity));
            }
        });
        
        adsContainer = (RelativeLayout) findViewById(R.id.ads_container);
        timeLeftLabel = (FontTextView) findViewById(R.id.time_left_label);
        leagueList = (TournamentListVersion2) findViewById(R.id.league_list);
        emptyItems[0] = (RelativeLayout) findViewById(R.id.empty_item_1);
        emptyItems[1] = (RelativeLayout) findViewById(R.id.empty_item_2);
        emptyItems[2] = (RelativeLayout) findViewById(R.id.empty_item_3);
        emptyItems[3] = (RelativeLayout) findViewById(R.id.empty_item_4);
        emptyItems[4] = (RelativeLayout) findViewById(R.id.empty_item_5);
        emptyItems[5] = (RelativeLayout) findViewById(R.id.empty_item_6);
        emptyItems[6] = (RelativeLayout) findViewById(R.id.empty_item_7); 
        
        // The loop below expects at least seven items in this array.
        final TournamentItemVersion2[] tList = leagueList.getListItems();       
        
        for (int i = 0; i < 7; i++) {
        	// A per-iteration copy, so each click listener reads the item it was attached to.
        	final int j = i;
            tList[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	// The tag is read as an Integer index. The own row opens the own-row tooltip
                	// for tags 0 to 6. Other rows open the other-player tooltip with the ranking
                	// entry at that index, but only for tags 0 to 5, so a tag of 6 on another row
                	// shows nothing.
                	int tag = (Integer) v.getTag();
                	if (tList[j].isMe() && (tag >= 0) && (tag <= 6)) {      	              		
                		TooltipVersion2 tooltip = new TournamentMyTooltipVersion2(activity, v);
                		activity.showTooltip(tooltip);
                	} else if((tag >= 0) && (tag < 6)){
                		TooltipVersion2 tooltip = new TournamentTooltipVersion2(activity, v,
                                playerController.getRangList().list.get(tag));
                		activity.showTooltip(tooltip);
                	}
                }
            });
        }
        
        // Both the content container and this view close the tournament on a swipe left, so the
        // gesture works wherever it starts.
        findViewById(R.id.tournament_content_container).setOnTouchListener(new OnSwipeTouchListener(this.getContext()) {
        	@Override
        	public void onSwipeLeft() {
        		activity.getCloseTournamentAnimator().play();
        	}
        });
        
        onSwipeTouchListener = new OnSwipeTouchListener(getContext()) {
        	@Override
        	public void onSwipeLeft() {
        		activity.getCloseTournamentAnimator().play();
        	}
        };
        setOnTouchListener(onSwipeTouchListener);

        adsContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				activity.goToWordsForDiamondsMarket();
				trackAction("tournament_ad_click");
			}
		});
        
        // Fills the list once at construction; later updates arrive through the RangList handler.
        refreshRangList();
    }

    /**
     * Does nothing when the player controller has no ranking yet, leaving the list and label as
     * they were.
     */
    protected void refreshRangList() {
        RangList list = playerController.getRangList();
        if (list != null) {
            leagueList.updateList(getApp(), list,getApp().getSessionUser().getInfo());

            // remainingTime is in seconds. For 93720 s: 1 day, (93720-86400)/3600 = 2 h and 2 min,
            // shown as "1d 2h" because minutes appear only when no day is left. For 3000 s the
            // text is " 50m" with a leading space.
            int daysRemaining = list.remainingTime / 86400;
            int hoursRemaining = (list.remainingTime - daysRemaining * 24 * 3600) / 3600;
            int minsRemaining = (list.remainingTime - daysRemaining * 24 * 3600 - hoursRemaining * 3600) / 60;
            timeLeftLabel.setText((daysRemaining > 0 ? (daysRemaining + "d") : "") + (hoursRemaining > 0 ? (" " + hoursRemaining + "h") : "") + (daysRemaining > 0 ? "" : (" " + minsRemaining + "m"))
                    + " " + getResources().getString(R.string.tournament_time_left));
        }
    }
    
    @Override
    protected void buildHandlers() {
        super.buildHandlers();

        registerHandler(RangList.class, new MessageHandler<RangList>() {
            @Override
            public void onMessage(RangList event) {
                refreshRangList();
            }
        });
    }
    
    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so this view stops receiving player-controller
        // messages.
        playerController.unregisterListener(this);
        super.onDestroy();
    }

    public void playFlipItemsAnimation() {        	
      
   	     final AnimatorSet setMain = new AnimatorSet();      
   	        
   	     for (int i = 0; i < 7; i++) {           	    	
	    	 
	         // Each pair flips over 500 ms. The delay (i % 6) * 50 gives 0 to 250 ms for items 0
	         // to 5, while item 6 gets 0 and starts with the first.
	         AnimatorSet set = getApp().getAnimationBuilder().buildBottomCardFlipAnimator(emptyItems[i], leagueList.getItem(i), 500);
	         set.setStartDelay((i % 6) * 50);
	         setMain.playTogether(set);
   	   	 }
   	     
   	     setMain.start();         	
    }
   
    /**
     * Runs 1 ms animators that hold fixed values: the placeholders opaque and unrotated and the
     * list items fully transparent. This gives the flip its starting state.
     */
    public void setPreAnimationAlpha() {
    	
    	final AnimatorSet preAlpha = new AnimatorSet();   
	    
	    for (int i = 0; i < 7; i++) {
	        ObjectAnimator backAlpha = ObjectAnimator.ofFloat(emptyItems[i], "alpha", 1f, 1f);
	        backAlpha.setDuration(1);
	       
	        ObjectAnimator frontAlpha = ObjectAnimator.ofFloat(leagueList.getItem(i), "alpha", 0f, 0f);
	        frontAlpha.setDuration(1);
	        
	        ObjectAnimator backRotation = ObjectAnimator.ofFloat(emptyItems[i], "rotationX", 0f, 0f);        
	        backRotation.setDuration(1);	      
	       
	        preAlpha.playTogether(backAlpha,backRotation,frontAlpha);
	    }
	   
	    preAlpha.start();
    }
    
    public TournamentListVersion2 getLeagueList() {    	
    	return leagueList;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The base result is ignored; whether this view takes over the gesture from its children
        // is decided solely by the swipe listener's return value.
        super.onInterceptTouchEvent(event);
        return onSwipeTouchListener.onTouch(this, event);
    }

}
