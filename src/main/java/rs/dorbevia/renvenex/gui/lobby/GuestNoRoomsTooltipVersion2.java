/*
 * Builds a tooltip telling a guest that tournaments or achievements are unavailable, and places it
 * below the centre of the view that opened it. The constructor inflates the layout and fills the
 * title and text from the tooltip type. It then calls setPosition, which chooses an inherited
 * quadrant by the invoker's side of the parent and sets content's margins.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.util.Locator;

public class GuestNoRoomsTooltipVersion2 extends TooltipVersion2 {

	public static final int TOURNAMENT = 0;
	public static final int ACHIEVEMENTS = 1;
	
	public GuestNoRoomsTooltipVersion2(Context context) {
		super(context);
	}

	public GuestNoRoomsTooltipVersion2(LobbyActivity activity, View invoker, int tooltipType) {
		super(activity, activity.getMainContainer());
		inflate(activity, R.layout.tooltip_version_2_guest_no_rooms, this);
		content = (RelativeLayout) findViewById(R.id.guest_tooltip_content);
		FontTextView title = (FontTextView) content.findViewById(R.id.tooltip_title);
		// TOURNAMENT selects the tournament strings; any other value, not just ACHIEVEMENTS,
		// selects the achievement strings.
		title.setText(getContext().getResources().getString((tooltipType == TOURNAMENT) ? R.string.tournament : R.string.achievements));
		FontTextView text = (FontTextView) content.findViewById(R.id.tooltip_text);
		text.setText(getContext().getResources().getString(((tooltipType == TOURNAMENT) ? R.string.guest_no_tournament : R.string.guest_no_achievements)));
		// The offset is three eighths of the invoker's height, so 80 px gives 30; an invoker that
		// has not been laid out yet gives 0.
		setPosition(invoker,R.dimen.guest_tooltip_width, R.dimen.guest_tooltip_height, invoker.getHeight() * 3 / 8);
	}

	@Override
	protected void setPosition(View invoker, int widthDimen, int heightDimen, int offset) {
		inflate(getContext(), R.layout.tooltip_version_2_background, ((RelativeLayout)findViewById(R.id.tooltip_background_container)));
		int[] absPosition = Locator.getCentralLocation(invoker);
		int[] parentCenter = new int[] { 
				parent.getWidth() / 2, 
				parent.getHeight() / 2
		};
		int[] size = new int[] { 
				(int)getResources().getDimension(widthDimen),
				(int)getResources().getDimension(heightDimen)
		};
		
		int quadrant = -1;
		if(absPosition[0] < parentCenter[0]) {
			quadrant = quadrant1;
			// The top edge sits offset below the invoker's centre: centre y 300 with offset 30
			// gives 330.
			absPosition[1] = absPosition[1] + offset;
			// On the left half, the left edge moves left of the invoker's centre by the offset
			// dimen; on the right half, the right edge sits that far right of it.
			absPosition[0] = (int)( absPosition[0] - getResources().getDimension(R.dimen.guest_tooltip_left_offset));
		} else {
			quadrant = quadrant2;
			absPosition[1] = absPosition[1] + offset;
			absPosition[0] = absPosition[0] - size[0] + (int)( getResources().getDimension(R.dimen.guest_tooltip_left_offset));
		}
		setQuadrant(quadrant);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], size[1]);
		params.setMargins(absPosition[0], absPosition[1], 0, 0);
		content.setLayoutParams(params);
	}

}
