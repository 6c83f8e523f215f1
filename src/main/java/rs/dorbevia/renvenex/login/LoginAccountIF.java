/*
 * Declares the account operations the game uses for login, loading the user and friends, invites
 * and story posts. Results come back through the nested callback types, either at once or later,
 * depending on the implementation.
 */
package rs.dorbevia.renvenex.login;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.GraphResponse;

import java.util.ArrayList;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.facebook.FriendInfo;
import rs.renvenex.player.message.SignIn;

public interface LoginAccountIF {

    public interface LoginCallback {
        void onLogin();
        void onLoginFailed();
    }
    public interface LogoutCallback{
        void onLogout();
    }
    public interface UserLoaderCallback {
        void onUserLoaded(SignIn userInfo);
        /**
         * gr is null when the Facebook implementation timed out, and holds the last response when
         * its retries ran out.
         */
        void onUserLoadFailed(GraphResponse gr);
    }
    public interface UserFriendsLoaderCallback {
        /**
         * Both lists are null when loading failed or the account has no friends list;
         * friendsInstalled holds only ids.
         */
        void onUserFriendsLoaded(ArrayList<FriendInfo> friends, ArrayList<String> friendsInstalled);
    }

    void login(BaseActivity contextActivity, Bundle savedInstanceState, LoginCallback onLogin);
    void logout(LogoutCallback onLogout);
    /**
     * prefCode is the guest account's fallback id when the device gives none.
     */
    void loadUser(final UserLoaderCallback onLoaded,BaseActivity contextActivity,String prefCode);
    void loadUserFriends(UserFriendsLoaderCallback onLoaded);

    void sendInvite(BaseActivity activity, FriendInfo friend);
    void publishFriendMatchWin(Activity activity,String loserId, String sex);
    void publishNewTitle(Activity activity, int title);
    void publishLeaguePlace(Activity activity, int place);

}
