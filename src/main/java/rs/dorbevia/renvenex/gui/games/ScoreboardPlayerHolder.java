/*
 * One scoreboard column: a rounded player picture, a points label and a temporary label for points
 * just won, inflated from its own layout. Scoreboard sets its score, highlight colors and picture,
 * and reads the just-won label to animate it; setResultViewLook fades the whole column.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.gui.widget.RoundedImageView;

public class ScoreboardPlayerHolder extends FrameLayout {

	private RoundedImageView playerImage;
	private FontTextView playerPoints;
	private FontTextView playerPointsJustWon;

	private static final int BackgroundMe = R.drawable.scoreboard_holder_background_me;
	private static final int BackgroundOpponent = R.drawable.scoreboard_holder_background_opponent;

	public ScoreboardPlayerHolder(Context context) {
		super(context);
		init(context);
	}

	public ScoreboardPlayerHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The picture is pinned to the top, with the double margin on the left and the single picture
	 * margin on the other sides, and scaled from its start edge with its aspect kept, so a tall
	 * column does not stretch it.
	 */
	private void init(Context context) {
		View.inflate(context, R.layout.scoreboard_player_holder, this);
		playerImage = (RoundedImageView) findViewById(R.id.player_image);
		playerPoints = (FontTextView) findViewById(R.id.player_points);
		playerPointsJustWon = (FontTextView) findViewById(R.id.points_just_won);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.scoreboard_holders_double_margin), 
				(int) getContext().getResources().getDimension(R.dimen.scoreboard_holders_picture_margin),
				(int) getContext().getResources().getDimension(R.dimen.scoreboard_holders_picture_margin),
				(int) getContext().getResources().getDimension(R.dimen.scoreboard_holders_picture_margin));
		layoutParams.gravity = Gravity.TOP;
		playerImage.setPadding(0, 0, 0, 0);
		playerImage.setLayoutParams(layoutParams);
		playerImage.setScaleType(ImageView.ScaleType.FIT_START);
		playerImage.setCornerRadius(getResources().getDimension(R.dimen.scoreboard_holders_radius));
	}

	/**
	 * Shows only the rank image; unlike setPicture, it leaves the picture height untouched.
	 */
	public void setRankPicture(ApplicationService app, int rank) {
		app.getImageManager().displayRankImage(rank, playerImage);
	}

	/**
	 * The picture is given a height equal to the column width minus both horizontal margins, so
	 * width 100 with margins 8 and 16 gives 76. A question mark takes precedence over pictureId,
	 * and an empty id falls back to the default avatar.
	 */
	public void setPicture(ApplicationService app, String pictureId, boolean isQuestionMark) {
		int pictureSizeWithoutMargin = app.getDimensionManager().getScoreHolderWidth()
				- (int) getContext().getResources().getDimension(R.dimen.scoreboard_holders_picture_margin)
				- (int) getContext().getResources().getDimension(R.dimen.scoreboard_holders_double_margin);
		playerImage.getLayoutParams().height = pictureSizeWithoutMargin;
		if (isQuestionMark) {
			playerImage.setImageResource(R.drawable.result_question_mark);
			playerImage.setBackgroundResource(R.drawable.scoreboard_holder_picture_background_rectangle);
		} else if (!pictureId.isEmpty()) {
			app.getImageManager().displayFacebookImage(pictureId, playerImage,
					R.drawable.avatar, pictureSizeWithoutMargin, pictureSizeWithoutMargin);
		} else {
			playerImage.setImageResource(R.drawable.avatar);
		}
	}

	/**
	 * This overload prints the number; the String overload shows any text as given.
	 */
	public void setScore(int score) {
		playerPoints.setText("" + score);
	}

	public void setScore(String scoreChar) {
		playerPoints.setText(scoreChar);
	}

	/**
	 * Background and points color both switch on isMe, so calling it again with the other flag
	 * fully restyles the column.
	 */
	public void setResources(boolean isMe) {
		setBackgroundResource(isMe ? BackgroundMe : BackgroundOpponent);
		playerPoints.setTextColor(ContextCompat.getColor(getContext(),
				isMe ? R.color.scoreboard_player_points : R.color.scoreboard_opponent_points));
	}

	public FontTextView getPlayerPointsJustWon() {
		return playerPointsJustWon;
	}

	/**
	 * Dims the picture to 40 percent opacity and switches the points and background to faded
	 * colors; nothing in this class restores them.
	 */
	public void setResultViewLook() {
		playerImage.setAlpha(0.4f);
		playerPoints.setTextColor(ContextCompat.getColor(getContext(), R.color.scoreboard_holder_points_faded));
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.scoreboard_holder_background_faded));
	}
}
