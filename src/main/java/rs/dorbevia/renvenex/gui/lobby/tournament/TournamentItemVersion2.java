/*
 * Shows one tournament ranking row with a player's avatar, position, name and point total over a
 * shaded background. setInfo fills and styles the row, and setInvisible blanks it. isMe reports
 * the flag from the last setInfo call, which setInvisible leaves unchanged.
 */
package rs.dorbevia.renvenex.gui.lobby.tournament;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.gui.widget.RoundedImageView;
import rs.renvenex.player.message.PlayerInfo;

public class TournamentItemVersion2 extends RelativeLayout {
    private RoundedImageView playerImage;
    private FontTextView playerName;
    private FontTextView playerFeathers;
    private ImageView playerFeathersIcon;
    private FontTextView playerPosition;
    private View playerOverlapCover;
    private int backgroundResource;
    private boolean itsMe = false;

    /**
     * Inflates nothing, so every child field stays null and setInfo or setInvisible would fail;
     * only the AttributeSet constructor builds the row.
     */
    public TournamentItemVersion2(Context context) {
        super(context, null);

    }

    public TournamentItemVersion2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tournament_item_version_2, this);

        playerImage = (RoundedImageView) findViewById(R.id.player_image);
        playerPosition = (FontTextView) findViewById(R.id.player_position);
        playerName = (FontTextView) findViewById(R.id.player_name);
        playerFeathers = (FontTextView) findViewById(R.id.player_feathers);
        playerFeathersIcon = (ImageView) findViewById(R.id.feather_icon);
        playerOverlapCover = findViewById(R.id.player_overlap_cover);
    }


    public void setInfo(ApplicationService app, PlayerInfo info, int position, boolean itsMe, int shade) {
        // The avatar is a square whose side is the item height minus the image margin on both
        // sides; a 100 px item with a 10 px margin gives an 80 px image.
        int size = app.getDimensionManager().getTournamentItemHeight() - (int) app.getResources().getDimension(R.dimen.tournament_image_margin_version_2) * 2;
        playerImage.getLayoutParams().width = size;
        playerImage.setVisibility(VISIBLE);

        playerFeathersIcon.setImageResource(R.drawable.feather_icon);

        // shade 0 selects the dark background and any other value the light one. The player's own
        // row overrides both.
        backgroundResource = shade == 0 ? R.drawable.tournament_background_dark_blue_ver_2 : R.drawable.tournament_background_light_blue_ver_2;
        this.itsMe = itsMe;
        // Another player's row gets the layout's colors and no overlap background back, so a row
        // that once showed the player does not keep its look.
        if (itsMe) {
            backgroundResource = R.drawable.tournament_me_background_ver_2;
            playerName.setTextColor(getResources().getColor(R.color.caspian_blue));
            playerPosition.setTextColor(getResources().getColor(R.color.caspian_blue));
            playerOverlapCover.setBackgroundResource(R.drawable.tournament_background_overlap_me_ver_2);
        } else {
            playerName.setTextColor(getResources().getColor(R.color.default_white));
            playerPosition.setTextColor(getResources().getColor(R.color.default_white));
            playerOverlapCover.setBackgroundResource(0);
        }

        setBackgroundResource(backgroundResource);
        // Zero or negative positions show "-"; position 4 shows "4.".
        if (position <= 0) {
            playerPosition.setText("-");
        } else {
            playerPosition.setText(position + ".");
        }
        playerName.setText(info.name);
        playerFeathers.setText("" + info.rankListPoints.total);

        // Requests the avatar at the computed square size for both width and height, passing
        // R.drawable.avatar along with it.
        app.getImageManager().displayFacebookImage(info.facebookIdString, playerImage, R.drawable.avatar, size, size);

        playerOverlapCover.setVisibility(View.VISIBLE);
    }

    /**
     * Blanks the texts, icon and background and hides the avatar and overlap cover; a later
     * setInfo shows them again.
     */
    public void setInvisible() {
        playerFeathersIcon.setImageResource(0);
        playerImage.setVisibility(View.GONE);
        setBackgroundResource(0);
        playerName.setText("");
        playerFeathers.setText("");
        playerPosition.setText("");
        playerOverlapCover.setVisibility(View.GONE);
    }


    public boolean isMe() {
        return itsMe;
    }

}
