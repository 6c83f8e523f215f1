/*
 * Builds the tooltip shown for the player's own row in the tournament list. It places the box
 * above or below the tapped row and fills it with rank, rating, total score and a Monday-to-Sunday
 * strip of daily high scores. The constructor must set content and marginLeft before setPosition,
 * which reads both. It must also read clusterScoreType before fillData, because setActiveDay
 * checks it. The four seven-slot arrays share one Monday-first index, which getProperDay derives
 * from each score's dayOfWeek.
 */
package rs.dorbevia.renvenex.gui.lobby.tournament;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.dorbevia.renvenex.gui.lobby.RankDescriptor;
import rs.dorbevia.renvenex.gui.lobby.RankRegistry;
import rs.dorbevia.renvenex.gui.lobby.TooltipVersion2;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.util.Locator;
import rs.renvenex.player.league.message.LeagueInfo;
import rs.renvenex.player.league.message.ListPositionMaximum;
import rs.renvenex.player.message.PlayerInfo;

public class TournamentMyTooltipVersion2 extends TooltipVersion2 {

	/**
	 * Each array holds seven slots, index 0 for Monday through 6 for Sunday, filled by the
	 * activity constructor from the layout ids.
	 */
	private FontTextView[] weekdayScore = new FontTextView[7];
	private FontTextView[] weekdayName = new FontTextView[7];
	private ImageView[] highScoreImg = new ImageView[7];
	private View[] daySelected = new View[7];
	/**
	 * Left offset of the tooltip inside the parent, equal to the tournament item height plus the
	 * vertical margin dimension, used by setPosition as the left margin.
	 */
	private int marginLeft;

	/**
	 * These are color resource ids, not color values, so they are resolved through
	 * getResources().getColor each time they are applied.
	 */
	private static final int activeDayColor = R.color.ligurian_blue;
	private static final int activePointsColor = R.color.caspian_blue;

	/**
	 * League type taken from the rank list's leagueInfo; setActiveDay shows the high-score image
	 * only when it differs from LeagueInfo.LeagueSumarizeAll.
	 */
	private int clusterScoreType;
	
	/**
	 * Inflates nothing, so the view arrays keep only null entries; only the activity constructor
	 * builds a usable tooltip.
	 */
	public TournamentMyTooltipVersion2(Context context) {
		super(context);
	}

	/**
	 * v is the tapped row: its centre picks the side the tooltip opens on, and a quarter of its
	 * height is the gap, e.g. an 80 px row gives 20 px.
	 */
	public TournamentMyTooltipVersion2(LobbyActivity activity, View v) {
		super(activity, activity.getMainContainer());

		// The layout must be inflated before the findViewById calls, and content must be set
		// before setPosition, which applies layout params to it.
		View.inflate(activity, R.layout.tooltip_version_2_tournament_me, this);
		content = (RelativeLayout) findViewById(R.id.tournament_tooltip_content);

		marginLeft = activity.getApp().getDimensionManager().getTournamentItemHeight() + (int) getResources().getDimension(R.dimen.tournament_vertical_margin);
		setPosition(v, R.dimen.tournament_my_tooltip_version_2_width, R.dimen.tournament_my_tooltip_version_2_height, v.getHeight() / 4);

		weekdayScore[0] = (FontTextView) findViewById(R.id.monday_score);
		weekdayScore[1] = (FontTextView) findViewById(R.id.tuesday_score);
		weekdayScore[2] = (FontTextView) findViewById(R.id.wednesday_score);
		weekdayScore[3] = (FontTextView) findViewById(R.id.thursday_score);
		weekdayScore[4] = (FontTextView) findViewById(R.id.friday_score);
		weekdayScore[5] = (FontTextView) findViewById(R.id.saturday_score);
		weekdayScore[6] = (FontTextView) findViewById(R.id.sunday_score);

		weekdayName[0] = (FontTextView) findViewById(R.id.monday_text);
		weekdayName[1] = (FontTextView) findViewById(R.id.tuesday_text);
		weekdayName[2] = (FontTextView) findViewById(R.id.wednesday_text);
		weekdayName[3] = (FontTextView) findViewById(R.id.thursday_text);
		weekdayName[4] = (FontTextView) findViewById(R.id.friday_text);
		weekdayName[5] = (FontTextView) findViewById(R.id.saturday_text);
		weekdayName[6] = (FontTextView) findViewById(R.id.sunday_text);

		highScoreImg[0] = (ImageView) findViewById(R.id.monday_high);
		highScoreImg[1] = (ImageView) findViewById(R.id.tuesday_high);
		highScoreImg[2] = (ImageView) findViewById(R.id.wednesday_high);
		highScoreImg[3] = (ImageView) findViewById(R.id.thursday_high);
		highScoreImg[4] = (ImageView) findViewById(R.id.friday_high);
		highScoreImg[5] = (ImageView) findViewById(R.id.saturday_high);
		highScoreImg[6] = (ImageView) findViewById(R.id.sunday_high);

		daySelected[0] = findViewById(R.id.monday_selection);
		daySelected[1] = findViewById(R.id.tuesday_selection);
		daySelected[2] = findViewById(R.id.wednesday_selection);
		daySelected[3] = findViewById(R.id.thursday_selection);
		daySelected[4] = findViewById(R.id.friday_selection);
		daySelected[5] = findViewById(R.id.saturday_selection);
		daySelected[6] = findViewById(R.id.sunday_selection);
		
		// Read before fillData, because setActiveDay consults it while fillData walks the scores.
		clusterScoreType = activity.getApp().getPlayerController().getRangList().leagueInfo.getType();
		
		// The data comes from the player controller's own PlayerInfo, not from the tapped row.
		PlayerInfo info = activity.getApp().getPlayerController().getPlayerInfo();
		fillData(info);

	}

	@Override
	protected void setPosition(View v, int width, int height, int margin) {
		// Each call inflates the shared background, including both triangles, into its container
		// before either triangle is positioned.
		View.inflate(getContext(), R.layout.tooltip_version_2_tournament_background, (RelativeLayout) findViewById(R.id.tooltip_background_container));
		int[] pos = Locator.getCentralLocation(v);
		int[] center = new int[] { parent.getWidth() / 2, parent.getHeight() / 2 };
		int[] tooltipDimens = new int[] { (int) getResources().getDimension(width), (int) getResources().getDimension(height) };
		int quadrant;

		// If the row's centre is above the parent's middle, the tooltip opens below it (quadrant1,
		// top triangle). Otherwise it opens above it, shifted up by its own height plus the
		// margin (quadrant3, bottom triangle). With a 200 px tooltip, a 20 px margin and a centre
		// at y = 700, the top is 480.
		if (pos[1] < center[1]) {
			pos[1] = pos[1] + margin;
			quadrant = quadrant1;
		} else {
			pos[1] = pos[1] - tooltipDimens[1] - margin;
			quadrant = quadrant3;
		}

		setQuadrant(quadrant);

		// The size comes from the dimension resources; the left edge is always marginLeft, and
		// only the top depends on the row.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tooltipDimens[0], tooltipDimens[1]);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(marginLeft, pos[1], 0, 0);
		content.setLayoutParams(params);

		// One set of triangle params serves whichever triangle is used; for quadrant3 it is also
		// pinned to the bottom edge of its parent.
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_w),
				(int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_h));
		lparams.setMargins((int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_left_margin), 0, 0, 0);
		

		// Only quadrant1 and quadrant3 get a triangle; other values leave both triangles untouched.
		if (quadrant == quadrant1) {
			findViewById(R.id.top_left_triangle).setLayoutParams(lparams);
		} else if (quadrant == quadrant3) {
			lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			findViewById(R.id.bottom_left_triangle).setLayoutParams(lparams);
		}
	}

	private void fillData(PlayerInfo info) {
		RankDescriptor rankDesc = RankRegistry.instance().getRangDescriptor(info.rank);
		// Pads the rating with leading spaces so short numbers line up: 57 becomes "  57", 450
		// becomes " 450", and 1200 stays "1200".
		String separator = "";
		if (info.rankingPoints < 100) {
			separator = "  ";
		} else if (info.rankingPoints < 1000) {
			separator = " ";
		}
		((FontTextView) findViewById(R.id.rating_count)).setText(separator + info.rankingPoints);
		((FontTextView) findViewById(R.id.rating_label)).setText(getResources().getString(R.string.rating) + ":");

		((ImageView) findViewById(R.id.title_icon)).setImageResource(RankRegistry.instance().getSmallIconResource(info.rank));
		((FontTextView) findViewById(R.id.total_score)).setText(info.rankListPoints.total + "");
		
		String name = rankDesc.getSimpleName(getContext());
		String order = rankDesc.getNameOrder(getContext());
		// The rank title is the simple name followed directly by the order; the spans split at
		// name.length(), giving the name one color and the order another.
		SpannableString nameSpan = new SpannableString(name + order);
		nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.azovian_blue)), 0, name.length(), 0);
		nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.caspian_blue)), name.length(), name.length() + order.length(), 0);

		((FontTextView) findViewById(R.id.title_name)).setText(nameSpan);
		// Each entry writes its maximum into the slot for its day, and the entry flagged
		// isTodayMaximum marks the active day; days missing from the list keep the layout's text.
		ArrayList<ListPositionMaximum> highScores = info.getWeeklyHighScores();		
	
		for(ListPositionMaximum dailyHighScore : highScores){
			weekdayScore[getProperDay(dailyHighScore.dayOfWeek)].setText(dailyHighScore.maximum + "");
			if(dailyHighScore.isTodayMaximum){
				setActiveDay(getProperDay(dailyHighScore.dayOfWeek));
			}
		}
	}

	/**
	 * Shows the selection marker for the day, and the high-score image unless the league sums all
	 * scores. It then colours the names and scores of that day and every earlier day, e.g. index 2
	 * (Wednesday) colours Monday to Wednesday.
	 */
	private void setActiveDay(int index) {
		daySelected[index].setVisibility(View.VISIBLE);
		if(clusterScoreType != LeagueInfo.LeagueSumarizeAll){
			highScoreImg[index].setVisibility(View.VISIBLE);
		}
		
		for (int i = 0; i <= index; i++) {
			weekdayName[i].setTextColor(getResources().getColor(activeDayColor));
			weekdayScore[i].setTextColor(getResources().getColor(activePointsColor));
		}
	}

	// Maps a Sunday-first day of week (1..7) to a Monday-first index (0..6)
	public int getProperDay(int day){
		// Example: 1 (Sunday) gives 6, 2 (Monday) gives 0, 7 (Saturday) gives 5; values below 1 or
		// above 8 fall outside 0..6 and make the array access in fillData throw.
		if(day == 1){
			return 6;
		} else {
			return day - 2;
		}
	}
}
