/*
 * Builds the tooltip for another player's row in the tournament list. The constructor inflates the
 * layout, sets content and marginLeft, and positions the box relative to the tapped row. It then
 * fills the rating, the rank icon and a two-colour rank title from the PlayerInfo it was given.
 * The constructor must set content and marginLeft before setPosition reads them.
 */
package rs.dorbevia.renvenex.gui.lobby.tournament;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.dorbevia.renvenex.gui.lobby.RankRegistry;
import rs.dorbevia.renvenex.gui.lobby.TooltipVersion2;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.util.Locator;
import rs.renvenex.player.message.PlayerInfo;

public class TournamentTooltipVersion2 extends TooltipVersion2 {

	/**
	 * Left offset inside the parent, equal to the tournament item height plus the vertical margin
	 * dimension; setPosition uses it as the left margin.
	 */
	private int marginLeft;
	
	/**
	 * Inflates nothing and fills nothing; only the three-argument constructor builds a usable
	 * tooltip.
	 */
	public TournamentTooltipVersion2(Context context) {
		super(context);
	}

	/**
	 * The caller supplies info for the tapped row. The gap between row and tooltip is three
	 * eighths of the row height, e.g. 30 px for an 80 px row.
	 */
	public TournamentTooltipVersion2(LobbyActivity activity, View v, PlayerInfo info) {
		super(activity, activity.getMainContainer());
		
		View.inflate(activity, R.layout.tooltip_version_2_tournament, this);
		content = (RelativeLayout) findViewById(R.id.tournament_tooltip_content);
		
		marginLeft = activity.getApp().getDimensionManager().getTournamentItemHeight() + (int) getResources().getDimension(R.dimen.tournament_vertical_margin);
		setPosition(v, R.dimen.tournament_tooltip_version_2_width, R.dimen.tournament_tooltip_version_2_height, v.getHeight() * 3 / 8);
		fillData(info, activity);
	}

	@Override
	protected void setPosition(View v, int width, int height, int margin){
		// The background is inflated on every call, but unlike the own-row tooltip no triangle is
		// given layout params here.
		View.inflate(getContext(), R.layout.tooltip_version_2_tournament_background, (RelativeLayout) findViewById(R.id.tooltip_background_container));
		int[] pos = Locator.getCentralLocation(v);
		int[] center = new int[]{parent.getWidth() / 2, parent.getHeight() / 2};
		int[] tooltipDimens = new int[]{(int)getResources().getDimension(width), (int)getResources().getDimension(height)};	
		int quadrant;
		
		// A row above the parent's middle gets the tooltip below it (quadrant1). Otherwise the
		// tooltip sits above the row, lifted by its own height plus the margin (quadrant3).
		if (pos[1] < center[1]) {
			pos[1] = pos[1] + margin; 
			quadrant = quadrant1;
		} else {
			pos[1] = pos[1] - tooltipDimens[1] - margin;
			quadrant = quadrant3;
		}
		
		pos[0] = center[0] - tooltipDimens[0] / 2;
		setQuadrant(quadrant);
		
		// The final box always starts at marginLeft from the parent's left edge; only its top
		// depends on which side of the middle the row lies.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tooltipDimens[0], tooltipDimens[1]);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(marginLeft, pos[1], 0, 0);
		
		content.setLayoutParams(params);			
	}

	/**
	 * Uses the same rating padding as the own-row tooltip, so 57 shows as "  57" and 450 as "
	 * 450". The label here ends with a space after the colon.
	 */
	private void fillData(PlayerInfo info, LobbyActivity activity) {
		String separator = "";
		
		if(info.rankingPoints < 100){
			separator = "  ";
		} else if(info.rankingPoints < 1000){
			separator = " ";
		}
		
		((FontTextView) findViewById(R.id.rating_label)).setText(activity.getResources().getString(R.string.rating ) + ": ");
		((FontTextView) findViewById(R.id.rating_count)).setText(separator + info.rankingPoints);	
		((ImageView) findViewById(R.id.title_icon)).setImageResource(RankRegistry.instance().getSmallIconResource(info.rank));
		
		String name = RankRegistry.instance().getRangDescriptor(info.rank).getSimpleName(activity);
		String order = RankRegistry.instance().getRangDescriptor(info.rank).getNameOrder(activity);
		// The spans split at name.length(): the name gets the first color and the order that
		// follows it gets the second.
		SpannableString nameSpan = new SpannableString(name + order);
		nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.azovian_blue)), 0, name.length(), 0);
		nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.caspian_blue)), name.length(), name.length() + order.length(), 0);
		((FontTextView) findViewById(R.id.title_name)).setText(nameSpan);
    }
  
}
