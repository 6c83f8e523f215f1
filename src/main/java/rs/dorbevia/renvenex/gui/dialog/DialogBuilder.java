/*
 * Builds dialogs that are ready to show for an activity. Each build method creates a DialogBasic
 * subclass around the given activity, fills its title, text and footer buttons through the
 * DialogBasic setters, and returns it without showing it. The only shared state is the Resources
 * object given to the constructor. Most button listeners play the click sound and then call
 * close(), which hands control back to the activity: it closes the overlay and the active dialog,
 * then shows the next queued dialog. The network problem builders share one private helper, so
 * they behave alike.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.renvenex.player.achievements.message.AchievementReward;
import rs.renvenex.player.league.PreviousLeagueInfo;
import rs.renvenex.player.reward.message.DailyRewards;

public class DialogBuilder {

    private Resources res;

    /**
     * res is read only by buildServerRefusedConnection, buildConnectionProblem,
     * buildReconnectionFailed and buildLogoutDialog; the other builders get strings through the
     * activity or the dialogs' own setters.
     */
    public DialogBuilder(Resources resources) {
		
		res = resources;
	}

    /**
     * version check dialogs
     */

    public DialogBasic buildUnsupportedClientVersion(final BaseActivity activity, final OnClickListener onOk) {

        final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeUpdateVersion);
        dialog.setTitle(R.string.dialogs_title_update_required);
        dialog.setText(R.string.dialogs_text_update_required);
        // With the close button hidden and back set to exit the application, the only ways out are
        // the OK button, which runs onOk with no click sound added here, or back, which ends the
        // app.
        dialog.hideCloseButton();
        dialog.setOnBackExit();
        dialog.addCenterButton(R.string.dialogs_action_ok, onOk);
        return dialog;
    }


    /**
     * network problem dialogs
     */

    private DialogInfo buildNetworkProblemDialog(final BaseActivity activity, String text) {

        // Every network problem dialog is built here. The close button is hidden, back exits the
        // application, and OK plays the click sound and exits as well, so each way out ends the
        // app unless a caller replaces the OK listener.
        final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeLoginProblem);
        dialog.setTitle(R.string.dialogs_title_network_problem);
        dialog.setText(text);
        dialog.hideCloseButton();
        dialog.setOnBackExit();
        dialog.addCenterButton(R.string.dialogs_action_ok, new OnClickListener() {

            @Override
            public void onClick(View v) {

                activity.getApp().getSoundManager().playClick();
                activity.exitApplication();
            }
        });
        return dialog;
    }

    /**
     * Behaves like the network problem dialogs but has its own title and text, so it repeats the
     * helper's steps instead of calling it.
     */
    public DialogInfo buildKickOffDialog(final BaseActivity activity) {

        final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeLoginProblem);
        dialog.setTitle(R.string.dialogs_title_kick_off);
        dialog.setText(R.string.dialogs_text_login_kick_off);
        dialog.hideCloseButton();
        dialog.setOnBackExit();
        dialog.addCenterButton(R.string.dialogs_action_ok, new OnClickListener() {

            @Override
            public void onClick(View v) {

                activity.getApp().getSoundManager().playClick();
                activity.exitApplication();
            }
        });
        return dialog;
    }

    public DialogInfo buildServerRefusedConnection(BaseActivity activity, int errorcode) {

        // The refused text ends with a space that parts it from the error code text, and a space
        // goes before the code. For example, code 7 gives "... connection. Error code: 7".
        String text = res.getString(R.string.dialogs_text_login_server_refused) +
                res.getString(R.string.dialogs_text_error_code) + " " + errorcode;

        return buildNetworkProblemDialog(activity, text);
    }

    public DialogInfo buildConnectionProblem(BaseActivity activity, int type) {

        DialogInfo ret;

        // Types 0 to 3 each pick their own login problem text. Any other value, including a
        // negative one, falls through to the unknown-problem text, so type 7 gives the same dialog
        // as type -1.
        switch (type){

            case 0:
                ret = buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_facebook_problem));
                break;

            case 1:
                ret = buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_server_problem));
                break;

            case 2:
                ret = buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_ports_problem));
                break;

            case 3:
                ret = buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_maintaining));
                break;

            default:
                ret = buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_unknown));
                break;
        }

        return ret;
    }

    public DialogInfo buildReconnectionFailed(BaseActivity activity, OnClickListener onOk) {

        DialogInfo ret =  buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_reconnection_failed));
        // A view keeps a single click listener, so this call replaces the helper's exit listener
        // with onOk. OK here no longer exits or plays a sound, while back still exits the
        // application.
        ret.addCenterButton(R.string.dialogs_action_ok, onOk);
        return ret;
    }

    public DialogBasic buildReconnection(BaseActivity activity) {

        // Returned as constructed; no title, text or buttons are set here.
        return new DialogReconnecting(activity);
    }


    /**
     * notification
     */

    public DialogBasic buildNotificationDialog(final BaseActivity activity, String text, OnClickListener onAction) {

        final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
        dialog.setTitle(R.string.dialogs_title_notif);
        dialog.setText(text);
        dialog.addCenterButton(R.string.dialogs_action_ok, onAction);
        // This replaces the default close listener that called close(). The X button now runs
        // onAction, and the X's own listener then plays the click sound, but the dialog is not
        // closed. Back still uses the default onBack and calls close().
        dialog.addCloseButtonListener(onAction);
        return dialog;
    }

    public DialogBasic buildMaintainingDialog(final BaseActivity activity) {

        final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
        dialog.setTitle(R.string.dialogs_title_notif);
        dialog.setText(R.string.dialogs_text_maintain);
        // OK only closes, with no click sound. The close button is left visible with its default
        // listener, which also closes.
        dialog.addCenterButton(R.string.dialogs_action_ok, new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.close();
            }
        });
        return dialog;
    }

    public DialogBasic buildBirthdayDialog(final BaseActivity activity) {

        final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
        dialog.setTitle(R.string.dialogs_title_birthday);
        dialog.setText(R.string.dialogs_text_birthday);
        // Same as the maintaining dialog apart from title and text: OK closes without a sound.
        dialog.addCenterButton(R.string.dialogs_action_ok, new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.close();
            }
        });
        return dialog;
    }

    public DialogBasic buildNewsDialog(final BaseActivity activity, String caption, String text) {

        final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
        // Caption and text are shown exactly as passed in, not looked up as string resources.
        dialog.setTitle(caption);
        dialog.setText(text);
        dialog.addCenterButton(R.string.dialogs_action_ok, new OnClickListener() {

            @Override
            public void onClick(View v) {

                activity.getApp().getSoundManager().playClick();
                dialog.close();
            }
        });
        return dialog;
    }

    /**
	 * Builds achievement dialog
	 * @param context Activity context
	 * @param event Achievement reward to show
	 * @return Constructed dialog
	 */
    public DialogBasic buildAchievementWonDialogVersion2(final BaseActivity context, final AchievementReward event)
    {
        final DialogAchievementWonVersion2 dialog = new DialogAchievementWonVersion2(context, event);
        // The dialog's content comes from the reward passed to its constructor. Only the Accept
        // button is added here; it plays the click sound and closes.
        dialog.addCenterButton(R.string.dialogs_action_accept, new OnClickListener() {
            
            @Override
            public void onClick(View v) {

                context.getApp().getSoundManager().playClick();
                dialog.close();
            }
        });
        return dialog;
    }

    public DialogBasic buildWeeklyTournamentDialogVersion2(final BaseActivity context, final PreviousLeagueInfo weeklyTournamentReward)
    {
        // Returned as built, with no title or buttons set by this method.
        return new DialogWeeklyTournamentVersion2(context, weeklyTournamentReward);
    }

	
	public DialogDailyTokensVersion2 buildDailyTokensDialogVersion2(final BaseActivity activity, final DailyRewards dailyReward) {
				
		// Only the title is set here. The concrete return type lets callers reach methods that
		// DialogBasic lacks.
		DialogDailyTokensVersion2 dialog = new DialogDailyTokensVersion2(activity, R.layout.daily_tokens_dialog_version_2, dailyReward);
		dialog.setTitle(R.string.daily_tokens_version_2);
		return dialog;
	}

    /**
     * Tokens dialogs
     */
    public DialogBasic buildInsufficientTokensDialog(final LobbyActivity ctx) {

        final DialogInfo dialog = new DialogInfo(ctx, DialogInfo.IconTypeInfo);
        dialog.setTitle(R.string.out_of_tokens);
        dialog.setText(R.string.out_of_tokens_game, 20);
        dialog.addCenterButton(R.string.buy, new OnClickListener() {

            @Override
            public void onClick(View v) {

                ctx.getApp().getSoundManager().playClick();
                // close() runs before showBuyTokensDialog, so this dialog is dismissed and the
                // queue advanced before the buy tokens dialog is requested.
                dialog.close();
                ctx.showBuyTokensDialog();
            }
        });
        return dialog;
    }

    public DialogBasic buildInsufficientTokensGuestInfoDialog(final LobbyActivity ctx) {

        final DialogInfo dialog = new DialogInfo(ctx, DialogInfo.IconTypeInfo);
        dialog.setTitle(R.string.out_of_tokens);
        // Differs from buildInsufficientTokensDialog only in the text resource.
        dialog.setText(R.string.out_of_tokens_guest, 20);
        dialog.addCenterButton(R.string.buy, new OnClickListener() {

            @Override
            public void onClick(View v) {

                ctx.getApp().getSoundManager().playClick();
                dialog.close();
                ctx.showBuyTokensDialog();
            }
        });
        return dialog;
    }


    /**
     * Other dialogs
     */

    public DialogBasic buildExitGameDialog(final BaseActivity context) {

        // DialogText takes its title as a string, so the title is read from the activity's
        // resources before construction.
        final DialogText exitDialog = new DialogText(context, context.getResources().getString(R.string.exit_game));

        // Yes exits the application directly without calling close(); No plays the click sound and
        // closes.
        exitDialog.addLeftButton(R.string.yes, new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.getApp().getSoundManager().playClick();
                context.exitApplication();
            }
        });
        exitDialog.addRightButton(R.string.no, new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.getApp().getSoundManager().playClick();
                exitDialog.close();
            }
        });
        exitDialog.setText(R.string.are_you_sure_exit);
        exitDialog.setLargeTextSize();
        return exitDialog;
    }

    public DialogBasic buildRateGameDialog(final BaseActivity context) {

        final DialogText rateDialog = new DialogText(context, context.getResources().getString(R.string.rate_game));

        rateDialog.addLeftButton(R.string.rate, new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.getApp().getSoundManager().playClick();

                // The package name of the running app builds the store details page for this app.
                // That page is opened through the activity's startNewActivity, and then the dialog
                // closes.
                final String appPackage = context.getPackageName();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                context.startNewActivity(intent);

                rateDialog.close();
            }
        });
        rateDialog.addRightButton(R.string.later, new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.getApp().getSoundManager().playClick();
                rateDialog.close();
            }
        });
        rateDialog.setText(R.string.would_you_rate_game);
        rateDialog.setLargeTextSize();
        return rateDialog;
    }

    public DialogBasic buildRateGameWithFiveStarsDialog(final BaseActivity context) {

        final DialogText rateDialog = new DialogText(context, context.getResources().getString(R.string.rate_game));

        // Same flow as buildRateGameDialog, with Yes/No labels and the five-star question as text.
        rateDialog.addLeftButton(R.string.yes, new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.getApp().getSoundManager().playClick();

                final String appPackage = context.getPackageName();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                context.startNewActivity(intent);

                rateDialog.close();
            }
        });
        rateDialog.addRightButton(R.string.no, new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.getApp().getSoundManager().playClick();
                rateDialog.close();
            }
        });
        rateDialog.setText(R.string.would_you_rate_game_with_five_stars);
        rateDialog.setLargeTextSize();
        return rateDialog;
    }

    public DialogBasic buildEqualScoreDialog(final BaseActivity context) {

        final DialogInfo dialog = new DialogInfo(context, DialogInfo.IconTypeEqualScore);
        dialog.setTitle(R.string.dialogs_equal_score_title);
        dialog.setText(R.string.dialogs_equal_score_text);
        // No footer button is added here. Back keeps the default onBack, which calls close().
        dialog.setLargeDialog();
        // getDimension returns the size already converted to pixels, as a float.
        dialog.setTextSize(context.getResources().getDimension(R.dimen.dialog_extra_small_text_size));
        return dialog;
    }

    public DialogBasic buildLogoutDialog(final BaseActivity context, OnClickListener onClick) {

        final DialogText dialog = new DialogText(context, res.getString(R.string.logout_game));
        dialog.setText(res.getString(R.string.are_you_sure_logout));
        dialog.setLargeTextSize();
        // Yes runs only the caller's listener, with no click sound and no close(), so that
        // listener has to close the dialog itself if it should go away.
        dialog.addLeftButton(R.string.yes, onClick);
        dialog.addRightButton(R.string.no, new OnClickListener() {

            @Override
            public void onClick(View v) {

                context.getApp().getSoundManager().playClick();
                dialog.close();
            }
        });
        return dialog;
    }

    public DialogBasic buildBuyHelpDialog(final BaseActivity context, int type) {

        // Both shop dialogs take the shared outer shop layout plus their own content layout; type
        // is passed on unchanged.
        return new DialogShop(context, R.layout.dialog_shop_layout, R.layout.dialog_shop, type);
    }

    public DialogBasic buildBuyTokensDialog(final BaseActivity context) {

        return new DialogBuyTokens(context, R.layout.dialog_shop_layout, R.layout.dialog_buy_tokens);
    }

    public DialogBasic buildTournamentRewardsDialog(final BaseActivity context) {

        return new DialogTournamentRewards(context);
    }
}
