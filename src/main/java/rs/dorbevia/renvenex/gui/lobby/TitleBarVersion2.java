/*
 * Title bar that shows the player's current and next rank icons and a progress bar toward the next
 * rank's point threshold, all read from RankRegistry when it is built. The getters and setters let
 * callers update these views later.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.renvenex.player.message.PlayerInfo;

public class TitleBarVersion2 extends RelativeLayout {
    
    private ImageView currentTitle;
    private ImageView nextTitle;
    private ProgressBar titleProgress;
    private FontTextView titleBarProgressText;

	public TitleBarVersion2(Context context) {
		super(context);
	}
	
	public TitleBarVersion2(BaseActivity activity, PlayerInfo playerInfo) {
		super(activity);
		View.inflate(activity, R.layout.title_bar_version_2, this);
		currentTitle = (ImageView) findViewById(R.id.current_title);
		currentTitle.setImageResource(RankRegistry.instance().getLargeIconResource(playerInfo.rank));
		nextTitle = (ImageView) findViewById(R.id.next_title);
		// At the top rank, rank + 1 falls back to the last icon, so both images then match.
		nextTitle.setImageResource(RankRegistry.instance().getLargeIconResource(playerInfo.rank + 1));
		
		titleProgress = (ProgressBar) findViewById(R.id.title_progress);
		// The bar counts absolute points, not points earned since the current threshold: rank 30
		// with 3300 points shows 3300 out of 3500.
		titleProgress.setMax(RankRegistry.instance().getLevelRankingPoints(playerInfo.rank + 1)); // setting max to next level rank points
		titleProgress.setProgress(playerInfo.rankingPoints); // setting progress to current ranking points
		
		titleBarProgressText = (FontTextView) findViewById(R.id.title_progress_text);
		titleBarProgressText.setSelected(true);
		titleBarProgressText.setText(playerInfo.rankingPoints + " / " + RankRegistry.instance().getLevelRankingPoints(playerInfo.rank + 1));
	}

    /**
     * Exposed so callers can change the bar and its text after construction, since the constructor
     * sets them only once.
     */
    public ProgressBar getProgressBar() {
        return titleProgress;
    }

    public FontTextView getProgressText() {
        return titleBarProgressText;
    }
    
    public void setCurrentTitle(int rank) {
        currentTitle.setImageResource(RankRegistry.instance().getLargeIconResource(rank));
    }
    
    /**
     * Uses the given rank directly, so a caller wanting the next title must pass rank + 1 itself.
     */
    public void setNextTitle(int rank) {
        nextTitle.setImageResource(RankRegistry.instance().getLargeIconResource(rank));
    }
	
	
}
