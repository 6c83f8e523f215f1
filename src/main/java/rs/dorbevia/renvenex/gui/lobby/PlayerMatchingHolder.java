/*
 * Shows one player slot in the matching screen as a rounded avatar image with a progress spinner
 * over it. clearPlayerImage empties the image and shows the spinner. setPlayerImage asks the image
 * manager for either a profile picture or a rank image, then hides the spinner.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.facebook.ImageManager;
import rs.dorbevia.renvenex.gui.widget.RoundedImageView;
import rs.dorbevia.renvenex.util.SlagalicaUtil;
import rs.renvenex.player.message.PlayerInfo;

public class PlayerMatchingHolder extends FrameLayout {

    private RoundedImageView playerImage;

    private ProgressBar loadingProgress;

    public PlayerMatchingHolder(Context context) {
        super(context);
        init(context);
    }

    public PlayerMatchingHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.player_matching_holder, this);
        playerImage = (RoundedImageView) findViewById(R.id.player_holder_image);
        loadingProgress = (ProgressBar) findViewById(R.id.player_holder_progress);
    }

    /**
     * Size and corner rounding are applied to the image only, not to the frame or the spinner.
     */
    protected void setImageParams(LayoutParams params, float radius) {
        playerImage.setLayoutParams(params);
        playerImage.setCornerRadius(radius);
    }

    protected void setPlayerImage(ImageManager imageManager, PlayerInfo info, int imageSize) {
        // Facebook players who are not bots get their profile picture at imageSize by imageSize,
        // with the avatar drawable as placeholder. Everyone else, bots included, gets their rank
        // image.
        if ((info.type == PlayerInfo.TypeFacebook) && !SlagalicaUtil.isBot(info.facebookIdString)) {
            imageManager.displayFacebookImage(info.facebookIdString, playerImage,
                    R.drawable.avatar, imageSize, imageSize);
        } else {
            imageManager.displayRankImage(info.rank, playerImage);
        }
        // The spinner is hidden as soon as the image is requested, not when loading finishes.
        loadingProgress.setVisibility(View.INVISIBLE);
    }

    protected void clearPlayerImage() {
        playerImage.setImageDrawable(null);
        loadingProgress.setVisibility(View.VISIBLE);
    }
}
