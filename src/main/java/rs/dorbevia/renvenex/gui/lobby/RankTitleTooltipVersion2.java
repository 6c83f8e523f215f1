/*
 * Tooltip that names the user's current or next rank title, placed by TooltipVersion2's
 * positioning. The constructor inflates the layout, positions the content box beside the anchor
 * view, and then fills in a label and a two-colour title; show() still has to be called to display
 * it.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class RankTitleTooltipVersion2 extends TooltipVersion2 {

    public RankTitleTooltipVersion2(Context context) {
        super(context);
    }
    
    public RankTitleTooltipVersion2(LobbyActivity activity, View v, int rankPosition) {
        super(activity, activity.getMainContainer());
        View.inflate(activity, R.layout.tooltip_version_2_rank_title, this);
        // content must be assigned before setPosition, because setPosition ends by applying layout
        // params to it.
        content = (RelativeLayout) findViewById(R.id.rank_title_tooltip_content);
        setPosition(v, R.dimen.rank_title_tooltip_width, R.dimen.rank_title_tooltip_version_2_height, v.getHeight() / 2);
        fillData(activity, rankPosition);
    }

    private void fillData(LobbyActivity activity, int rankPosition) {
        // rankPosition is an offset from the user's rank: 0 picks the current title and any other
        // value picks the next one. Past the last rank, the registry returns the final descriptor.
        RankDescriptor desc = RankRegistry.instance().getRangDescriptor(activity.getApp().getSessionUser().getInfo().rank + rankPosition);
        FontTextView rankPos = (FontTextView) findViewById(R.id.title_position);
        rankPos.setText(rankPosition == 0 ? R.string.current_title_version_2 : R.string.next_title_version_2);
        String name = desc.getSimpleName(activity);
        String order = desc.getNameOrder(activity);
        SpannableString spannableName = new SpannableString(name + order);
        // Splits one string at the name length: with a 5-character name and a 3-character order,
        // the spans cover 0 to 5 and 5 to 8.
        spannableName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.azovian_blue)), 0, name.length(), 0);
        spannableName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.caspian_blue)), name.length(),
                name.length() + order.length(), 0);
        FontTextView rankName = (FontTextView) findViewById(R.id.title_name);
        rankName.setText(spannableName);
        
    }
    
}
