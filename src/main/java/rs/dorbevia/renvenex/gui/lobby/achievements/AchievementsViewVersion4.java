/*
 * Shows the lobby's achievements screen: a list of achievement rows under a title that counts
 * completed achievements, plus flip animations for the visible rows. The view registers with the
 * player controller when built and unregisters in onDestroy. Each AchievementInfo message reruns
 * updateAchievementInfo, which wires the list and adapter on the first call that finds
 * achievements and only refreshes the title and rows after that. A back button and right swipes on
 * the content or on the whole view play the activity's close animator. setPreAnimationAlpha and
 * playFlipItemsAnimation both act only while the list sits at its top, and both reach rows through
 * getViewByPosition.
 */
package rs.dorbevia.renvenex.gui.lobby.achievements;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import rs.dorbevia.renvenex.PlayerController;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.ControlledView;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.Pause;
import rs.dorbevia.renvenex.gui.dialog.DialogAchievementInfo;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.util.OnSwipeTouchListener;
import rs.renvenex.player.achievements.message.Achievement;
import rs.renvenex.player.achievements.message.AchievementInfo;

@SuppressLint("NewApi")
public class AchievementsViewVersion4 extends ControlledView {
    private PlayerController playerController;
    private ImageView backBtn;
    private FontTextView achievementsTitle;
    private ListView listView;
    /**
     * Kept as a field because onInterceptTouchEvent feeds it every touch passing through this
     * view, not only touches on the view itself.
     */
    private OnSwipeTouchListener onSwipeTouchListener;
    private AchievementsListAdapter achievementsListAdapter;
    private int animatedCount;

    /**
     * Inflates nothing and registers with nothing, so every view field stays null; only the
     * LobbyActivity constructor gives a working view.
     */
    public AchievementsViewVersion4(Context context) {
        super(context);
    }

    public AchievementsViewVersion4(final LobbyActivity activity) {
        super(activity);

        inflate(activity, R.layout.achievements_view_version_4, this);

        playerController = getApp().getPlayerController();
        playerController.registerListener(this);

        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                activity.getCloseAchievementsAnimator().play();
            }
        });

        achievementsTitle = (FontTextView) findViewById(R.id.achievements_title);

        // A right swipe on the content container closes the screen like the back button, but
        // without the click sound.
        findViewById(R.id.achievements_content_container).setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                activity.getCloseAchievementsAnimator().play();
            }
        });

        onSwipeTouchListener = new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                activity.getCloseAchievementsAnimator().play();
            }
        };
        setOnTouchListener(onSwipeTouchListener);

        // Fills the title and list at once if achievements are already loaded; otherwise listView
        // stays unset until an AchievementInfo message arrives.
        updateAchievementInfo();
        // The flip animation covers one row more than the viewable count, and no more rows than the
        // list holds. For example, 6 viewable items gives animatedCount 7, so rows 0..6 flip.
        animatedCount = getApp().getDimensionManager().getAchievementsViewableItemsCount() + 1;
    }

    @Override
    protected void buildHandlers() {
        super.buildHandlers();

        // The message's content is not read; it only triggers a full refresh from the player
        // controller.
        registerHandler(AchievementInfo.class, new MessageHandler<AchievementInfo>() {
            @Override
            public void onMessage(AchievementInfo event) {
                updateAchievementInfo();
            }
        });
    }

    @Override
    public void onDestroy() {
        playerController.unregisterListener(this);

        super.onDestroy();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // The swipe listener sees each touch before any child does, and its return value decides
        // whether the gesture is taken from the children.
        return onSwipeTouchListener.onTouch(this, ev);
    }

    private void updateAchievementInfo() {
        // Does nothing while the controller has no achievements, which also leaves listView null;
        // isListScrolledToTop and both animation methods need listView to be set.
        if (playerController.getAchievements() != null) {
            // The list, adapter and click listener are set up once; later calls only recount and
            // notify the adapter.
            if (listView == null) {
                listView = (ListView) findViewById(R.id.list_view);

                achievementsListAdapter = new AchievementsListAdapter(getParentActivity());
                listView.setAdapter(achievementsListAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked row's position is passed straight to the dialog.
                        parentActivity.showDialog(new DialogAchievementInfo(parentActivity, position));
                    }
                });
            }

            int achUnlockedCount = 0;
            for (Achievement achievement : playerController.getAchievements()) {
                if (achievement.isCompleted()) {
                    achUnlockedCount++;
                }
            }

            Spannable achTitleSpan = new SpannableString(getResources().getString(R.string.achievements));
            achTitleSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ligurian_blue)), 0, achTitleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // For example, 5 completed out of 12 gives " (5/12)", drawn in white at 0.7 of the
            // title's size after the blue title text.
            Spannable achTitleCountSpan = new SpannableString(" (" + achUnlockedCount + "/" + playerController.getAchievements().size() + ")");
            achTitleCountSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, achTitleCountSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            achTitleCountSpan.setSpan(new RelativeSizeSpan(.7f), 0, achTitleCountSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            achievementsTitle.setText(achTitleSpan);
            achievementsTitle.append(achTitleCountSpan);

            if (achievementsListAdapter != null) {
                achievementsListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Returns only a Pause on the global timer with length 40; no view is faded.
     */
    public AbstractAnimator getAchievementFadeInAnimator() {
        return new Pause(getApp().getGlobalTimer(), 40);
    }

    /**
     * Builds one flip per row from row 0 up to the smaller of animatedCount and the list's count,
     * each started 25 ms after the previous one; with animatedCount 7 and 10 rows, rows 0 to 6
     * start at 0, 25, ..., 150 ms.
     */
    public void playFlipItemsAnimation() {
        if (isListScrolledToTop()) {
            AnimatorSet setMain = new AnimatorSet();
            for (int i = 0; i < animatedCount && i < listView.getCount(); i++) {
                AnimatorSet set = getApp().getAnimationBuilder().buildBottomCardFlipAnimator(getViewByPosition(i).findViewById(R.id.back_side), getViewByPosition(i).findViewById(R.id.front_side), 500);
                set.setStartDelay(i * 25);
                setMain.playTogether(set);
            }

            setMain.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the back face of every achievement row, not just the animated ones;
                    // rows off screen come from getViewByPosition as fresh adapter views.
                    for (int i = 0; i < getApp().getPlayerController().getAchievements().size(); i++) {
                        getViewByPosition(i).findViewById(R.id.back_side).setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            setMain.start();
        }
    }

    /**
     * Uses zero-duration animators to set the same rows playFlipItemsAnimation flips: back face
     * opaque and unrotated, front face transparent. The start listener makes every row's back face
     * visible again, undoing what the flip's end listener hid.
     */
    public void setPreAnimationAlpha() {
        if (isListScrolledToTop()) {
            AnimatorSet preAlpha = new AnimatorSet();
            View frontView = null;
            View backView = null;
            for (int i = 0; i < animatedCount && i < listView.getCount(); i++) {
                frontView = getViewByPosition(i).findViewById(R.id.front_side);
                backView = getViewByPosition(i).findViewById(R.id.back_side);
                ObjectAnimator backAlpha = ObjectAnimator.ofFloat(backView, "alpha", new float[]{1, 1});
                backAlpha.setDuration(0);
                ObjectAnimator frontAlpha = ObjectAnimator.ofFloat(frontView, "alpha", new float[]{0, 0});
                frontAlpha.setDuration(0);
                ObjectAnimator backRotation = ObjectAnimator.ofFloat(backView, "rotationX", new float[]{0, 0});
                backRotation.setDuration(0);
                preAlpha.playTogether(backAlpha, backRotation, frontAlpha);
            }
            preAlpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    for (int i = 0; i < getApp().getPlayerController().getAchievements().size(); i++) {
                        getViewByPosition(i).findViewById(R.id.back_side).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            preAlpha.start();
        }
    }

    /**
     * Returns the on-screen child for a visible position and otherwise asks the adapter for a new,
     * unattached view. With first visible position 3 and 5 children, positions 3 to 7 are on
     * screen and position 5 maps to child 2.
     */
    public View getViewByPosition(int pos) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * True only when row 0 is the first visible row and its top equals the
     * tournament_vertical_margin dimension truncated to whole pixels; any scroll offset makes it
     * false.
     */
    public boolean isListScrolledToTop() {
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == (int) getResources().getDimension(R.dimen.tournament_vertical_margin);
    }
}
