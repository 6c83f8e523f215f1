/*
 * Supplies the rows of a friends list, one PlayerInfo per row. fill replaces the adapter's items
 * by clearing it and re-adding each entry from the given list. getView reuses recycled row views
 * through a Holder of cached child views kept in the view tag. It then fills the row as a normal
 * friend, or as an invite button when the facebook id is "-1". Because rows are recycled, each
 * branch sets every visibility and background it relies on.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.gui.widget.RoundedImageView;
import rs.renvenex.player.message.PlayerInfo;

public class FriendsAdapter extends ArrayAdapter<PlayerInfo> {
   private LayoutInflater inflater;
   /**
    * Caches the row's child views so findViewById runs only when a row is first inflated.
    */
   static private class Holder {
     public FontTextView fName;
     public FontTextView fPosition;
     public RoundedImageView fPicture;  
     public ImageView fOnline;
     public View fBackground;
   }
   
   private LobbyActivity activity;

   public FriendsAdapter(LobbyActivity activity) {
    super(activity, R.layout.friend_item);
    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.activity = activity;
   }
   
   public void fill(List<PlayerInfo> items){
	   // ArrayAdapter notifies its observers on clear and on each add by default; an empty list
	   // leaves the adapter empty.
	   clear();
	   for(PlayerInfo pib : items){
		   add(pib);
	   } 
   }

   @Override
   public View getView(final int position, View v, final ViewGroup parent) {
     final Holder holder;

     View convertView = v;
     if (convertView == null) {
     
      // The row is inflated without being attached, because the list view adds it itself.
      convertView = inflater.inflate(R.layout.friend_item, parent, false);

       holder = new Holder();
       holder.fName = (FontTextView) convertView.findViewById(R.id.friend_name);
       holder.fPicture = (RoundedImageView) convertView.findViewById(R.id.friend_picture);
       holder.fOnline = (ImageView) convertView.findViewById(R.id.friend_online);
       holder.fPosition = (FontTextView) convertView.findViewById(R.id.friend_position);
       holder.fBackground = convertView.findViewById(R.id.friend_item_background);
       
       convertView.setTag(holder);
     } else {
       holder = (Holder) convertView.getTag();
     }
     
     PlayerInfo player = getItem(position);
     
     // An entry with facebook id "-1" is shown as the invite button
     if(!"-1".equals(player.facebookIdString)){
    	 // These are made visible again because a recycled invite row may have hidden them.
    	 holder.fOnline.setVisibility(View.VISIBLE);
    	 holder.fPicture.setVisibility(View.VISIBLE);
    	 activity.getApp().getImageManager().displayFacebookImage(getItem(position).facebookIdString, holder.fPicture,R.drawable.avatar, (int)parent.getContext().getResources().getDimension(R.dimen.friends_image_size), (int)parent.getContext().getResources().getDimension(R.dimen.friends_image_size));
    	     
    	 // Busy is the default icon, and a status that matches none of the three checks below
    	 // keeps it.
    	 holder.fOnline.setBackgroundResource(R.drawable.friend_busy);
  
         if(getItem(position).getStatus() == PlayerInfo.Online){
       	  holder.fOnline.setBackgroundResource(R.drawable.friend_online);
         }else if(getItem(position).getStatus() == PlayerInfo.Busy){
       	  holder.fOnline.setBackgroundResource(R.drawable.friend_busy);
         }else if(getItem(position).getStatus() == PlayerInfo.Offline){
       	  // Offline removes the indicator background altogether.
       	  holder.fOnline.setBackgroundResource(0);
         }
         
         String name = getItem(position).name;
         int spaceIndex = name.indexOf(" ");
         // Only the text before the first space is shown, so "ab cd" shows "ab"; a name without a
         // space is shown whole.
         holder.fName.setText(spaceIndex < 0 ? name : name.substring(0, spaceIndex));
         // The rank number is 1-based: position 0 shows "1".
         holder.fPosition.setText( (position + 1) + "" );
         holder.fBackground.setBackgroundResource(R.drawable.card_friends_background);
         holder.fBackground.setPadding(0, 0, 0, 0);
     }else{
    	 // Text and icons are cleared so that a recycled friend row shows only the invite
    	 // background.
    	 holder.fPosition.setText( "" );
    	 holder.fOnline.setVisibility(View.INVISIBLE);
    	 holder.fPicture.setVisibility(View.INVISIBLE);
         holder.fName.setText("");
         holder.fBackground.setBackgroundResource(R.drawable.friend_invite_btn);        
     }
     
     return convertView;
   }
 }
