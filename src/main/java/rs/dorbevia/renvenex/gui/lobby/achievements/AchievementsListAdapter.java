/*
 * ListView adapter for the achievement list. It reads the player's achievement list from the
 * player controller on every call, so the rows follow that list as it changes. getView() resolves
 * each Achievement through AchievementRegistry by its descriptor id, then shows either the
 * completed image or a lock with progress. Row views are recycled with a ViewHolder that caches
 * the child lookups.
 */
package rs.dorbevia.renvenex.gui.lobby.achievements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.renvenex.player.achievements.message.Achievement;

public class AchievementsListAdapter extends BaseAdapter {
    
    private BaseActivity activity;
    /**
     * Count from the dimension manager of how many rows fit on screen. It decides whether a newly
     * inflated row shows its back side.
     */
    private int viewableItemsCount;
    
    public AchievementsListAdapter(BaseActivity activity){
        this.activity = activity;
        this.viewableItemsCount = activity.getApp().getDimensionManager().getAchievementsViewableItemsCount();
    }
    
    @Override
    public int getCount() {
        // Queried again on every call rather than cached, so a notifyDataSetChanged() after the
        // list changes is enough to refresh the rows.
        return activity.getApp().getPlayerController().getAchievements().size();
    }
    
    @Override
    public Achievement getItem(int position) {
        return activity.getApp().getPlayerController().getAchievements().get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Achievement achievement = getItem(position);
        // The registry returns null for an id it has no entry for.
        AchievementResourceDescriptor achResourceDesc = AchievementRegistry.instance().getAchievementDescriptor(achievement.desc.id);
        ViewHolder holder = null;
        // Inflation and child lookup happen only for a new row. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.achievement_list_item, parent, false);
            
            holder = new ViewHolder();
            holder.achImage = (ImageView) convertView.findViewById(R.id.achievement_image);
            holder.achName = (FontTextView) convertView.findViewById(R.id.achievement_name);
            holder.achDescription = (FontTextView) convertView.findViewById(R.id.achievement_description);
            holder.achProgress = (ProgressBar) convertView.findViewById(R.id.ach_list_progress_bar);
            holder.achProgressText = (FontTextView) convertView.findViewById(R.id.ach_list_progress_text_bar);
            holder.achBackSide = convertView.findViewById(R.id.back_side);
            
            // Back-side visibility is decided only when the row is inflated, using the position it
            // was first created for. A recycled row keeps that setting when it is shown at another
            // position.
            if(position < viewableItemsCount){
                holder.achBackSide.setVisibility(View.VISIBLE);
            }else{
                holder.achBackSide.setVisibility(View.INVISIBLE);
            }
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        holder.achName.setText(achResourceDesc.getNameResource());
        holder.achDescription.setText(achResourceDesc.getDescriptionResource());
        
        // Both branches set the image and progress visibility, because a recycled row may still
        // carry the other state.
        if(getItem(position).isCompleted()){
            holder.achProgress.setVisibility(View.INVISIBLE);
            holder.achProgressText.setVisibility(View.INVISIBLE);
            holder.achImage.setImageResource(achResourceDesc.getLargeImageResource());
        }else{
            holder.achImage.setImageResource(R.drawable.lock);
            // Single-shot achievements keep their progress bar and percentage hidden even while
            // locked.
            holder.achProgress.setVisibility(achievement.desc.isSingleShot() ? View.INVISIBLE : View.VISIBLE);
            holder.achProgressText.setVisibility(achievement.desc.isSingleShot() ? View.INVISIBLE : View.VISIBLE);
            holder.achProgress.setMax(achievement.desc.getReqValue());
            holder.achProgress.setProgress(achievement.value);
            // The percentage is truncated, not rounded: value 2 with required value 3 gives 66.66,
            // shown as "66%", and value 3 of 4 gives "75%".
            holder.achProgressText.setText(((int)((achievement.value * 100.0f) / achievement.desc.getReqValue())) + "%");
        }
        
        return convertView;
    }
    
    /**
     * Caches the six child views of one row so getView() avoids repeated findViewById calls.
     */
    private class ViewHolder{
        public ImageView achImage;
        public FontTextView achName;
        public FontTextView achDescription;
        public ProgressBar achProgress;
        public FontTextView achProgressText;
        public View achBackSide;
    }
}
