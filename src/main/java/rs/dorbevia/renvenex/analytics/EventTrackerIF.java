/*
 * Defines the contract every analytics back end implements: a set of event-name constants plus
 * methods for plain actions, user properties, activity starts, token purchases and the install
 * source. Callers pass these constants as the action argument, and CompositeEventTracker relays
 * each method unchanged to its trackers.
 */
package rs.dorbevia.renvenex.analytics;

import android.app.Activity;
import android.content.Context;

public interface EventTrackerIF {

    /**
     * Interface fields are implicitly final, so these are constants; back ends receive the string
     * values, which differ from the constant names in places (for example the value for
     * ConnectionBreak, or the purchase values lacking "google"), so reports must be searched by
     * value.
     */
    public static   String GameStarted =  "game_started";
    public static   String GameFinished =  "game_finished";
    public static   String FriendInvite =  "friend_invite";
    public static   String ConnectionBreak =  "connection_brake";
    public static   String ConnectionResume =  "connection_resume";

    public static   String InnerBannerClicked =  "inner_banner_clicked";
    public static   String PlayGameClicked =  "play_game_clicked";
    public static   String NoTokensPlayGameClicked =  "notokens_play_game_clicked";
    public static   String TournamentAdClicked =  "tournament_ad_click";


    public static   String TournamentRoomOpened =  "tournament_room_opened";
    public static   String AchievementRoomOpened =  "achievement_room_opened";

    public static   String PurchaseBuyDialogOpened =  "purchase_buy_dialog_opened";
    public static   String PurchaseGoogleWidgetOpened =  "purchase_google_widget_opened";

    public static   String PurchaseGoogleSuccessful =  "purchase_successful";
    public static   String PurchaseGoogleFailed =  "purchase_failed";
    public static   String PurchaseGoogleCanceled =  "purchase_canceled";
    public static   String PurchaseGoogleIllegalStateException =  "purchase_illegal_state_exception";
    public static   String PurchaseGoogleConsumed =  "purchase_consumed";

    public static   String UserPressedLogout =  "user_pressed_logout";

	public void trackAction(Context context, String action);
	public void trackProperty(Context context, String property, String value);
	public void startActivity(Activity activity);

	/**
	 * totalPrice and the quantity are passed as given; no implementation shown here derives one
	 * from the other.
	 */
	public void trackTokenPurchase(String productId,  float totalPrice, int productQuantity, String purchaseId, String currency);

    /**
     * Receives the campaign source that ReferralReceiver extracts from the install referrer.
     */
    public void trackInstallSource(Context context, String source);
}
