/*
 * Builds a floating tooltip that shows a friend's name, rating points and rank title, and places
 * it next to the view that opened it. The constructor inflates the friend layout into this view
 * and stores its container in the inherited content field. It then positions the tooltip through
 * setPosition and fills the labels in fillData. setPosition must run after content is assigned,
 * because it ends by replacing content's layout params. It picks one of two inherited quadrants by
 * which half of the parent the invoker sits in, and passes it to setQuadrant.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

import rs.dorbevia.renvenex.PlayerController;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.util.Locator;
import rs.renvenex.player.message.PlayerInfo;

public class FriendInfoTooltipVersion2 extends TooltipVersion2 {
	
	private PlayerController playerController;
	
	public FriendInfoTooltipVersion2(Context context) {
		super(context);
	}
	
	public FriendInfoTooltipVersion2(LobbyActivity activity, View invoker, PlayerInfo friendInfo, HashMap<Long, Integer> challengedFriends) {
		super(activity, activity.getMainContainer());
		inflate(activity, R.layout.tooltip_version_2_friend_info, this);
		content = (RelativeLayout) findViewById(R.id.friend_info_tooltip_content);
		// The last argument is the vertical inset dimen in pixels; setPosition adds it to the
		// computed top edge, which moves the tooltip down.
		setPosition(invoker, R.dimen.challange_friend_tooltip_version_2_width, R.dimen.challange_friend_tooltip_version_2_height, (int)getContext().getResources().getDimension(R.dimen.tooltip_challenge_friend_vertical_inset));
		fillData(friendInfo, activity, challengedFriends);
	}
	
	@Override
	public void close(){
		super.close();
	}
	
	private void fillData(PlayerInfo friendInfo, LobbyActivity activity, HashMap<Long, Integer> challengedFriends) {
		((FontTextView)findViewById(R.id.friend_name)).setText(friendInfo.getName() + "");
		((FontTextView)findViewById(R.id.rating_label)).setText(activity.getResources().getString(R.string.rating) + ": ");
		((FontTextView)findViewById(R.id.rating_count)).setText( (friendInfo.rankingPoints < 1000 ? "  " : " ") + friendInfo.rankingPoints);
		((ImageView)findViewById(R.id.title_icon)).setImageResource(RankRegistry.instance().getSmallIconResource(friendInfo.rank));
		
		String simpleName = RankRegistry.instance().getRangDescriptor(friendInfo.rank).getSimpleName(activity);
		String nameOrder = RankRegistry.instance().getRangDescriptor(friendInfo.rank).getNameOrder(activity);
		// The title is the rank's simple name followed directly by its name order, and each part
		// gets its own colour span.
		SpannableString spannableString = new SpannableString(simpleName + nameOrder);
		spannableString.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.azovian_blue)), 0, simpleName.length(), 0);
		// The second span starts where the first ends: a 5-character simple name and a 3-character
		// order give spans 0–5 and 5–8.
		spannableString.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.caspian_blue)), simpleName.length(), simpleName.length() + nameOrder.length(), 0);
		((FontTextView)findViewById(R.id.title_name)).setText(spannableString);
		
	}

	@Override
	protected void setPosition(View invoker, int widthDimen, int heightDimen, int offset) {
		// The background layout is inflated into its container before the position is worked out.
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
		// If the invoker is left of the parent's centre, quadrant3 is used and the left edge
		// shifts left by the offset dimen. Otherwise quadrant4 is used and the right edge sits
		// that far right of the invoker centre.
		if(absPosition[0] < parentCenter[0]){
			quadrant = quadrant3;
			// The top edge is placed so the tooltip's bottom meets the invoker's top edge, then
			// moved down by offset: centre y 500, height 200, invoker height 80 and offset 10 give
			// 500 - 200 - 40 + 10 = 270.
			absPosition[1] = absPosition[1] - size[1] - invoker.getHeight() / 2 + offset;
			absPosition[0] = (int)( absPosition[0] - getResources().getDimension(R.dimen.tooltip_challenge_friend_offset) );
		}else{
			quadrant = quadrant4;
			absPosition[1] = absPosition[1] - size[1] - invoker.getHeight() / 2 + offset;
			absPosition[0] = absPosition[0] - size[0] + (int)( getResources().getDimension(R.dimen.tooltip_challenge_friend_offset) );
		}
		
		setQuadrant(quadrant);
		
		// The position is applied as the left and top margins of content, with its size taken from
		// the width and height dimens.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], size[1]);
		params.setMargins(absPosition[0], absPosition[1], 0, 0);
		content.setLayoutParams(params);
	}

	
	
}
