/*
 * Stands in for an account without any sign-in: login and logout answer at once, and the user is a
 * guest identified by the device's ANDROID_ID or, failing that, by the caller's prefCode. Friend
 * loading reports no data, and invite and publishing calls do nothing.
 */
package rs.dorbevia.renvenex.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.facebook.FriendInfo;
import rs.renvenex.player.message.SignIn;

public class GuestLoginAccount implements LoginAccountIF {

    @Override
    public void login(BaseActivity contextActivity, Bundle savedInstanceState, LoginCallback onLogin) {
        // Always succeeds, so onLoginFailed is never called; onLogin must not be null.
        onLogin.onLogin();
    }

    /**
     * Returns null when the setting is missing or is the known shared value, so loadUser can fall
     * back to prefCode.
     */
    private String computeUniqueDeviceId(Context context){
        String rv=Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // this ANDROID_ID value is shared by many devices, so it is not usable as an id
        if("9774d56d682e549c".equals(rv)){
            rv=null;
        }

        return rv;
    }

    @Override
    public void loadUser(final UserLoaderCallback onLoaded, BaseActivity context,String prefCode) {

        if(onLoaded!=null){
            String uuid=computeUniqueDeviceId(context);
            // The chosen id fills the SignIn constructor's third argument, guestId and
            // thirdPartyId; the numeric id is 0 and the name is empty.
            if(uuid==null) uuid=prefCode;
            SignIn user=new SignIn(0,"",uuid);
            user.userType=SignIn.TypeGuest;
            user.guestId=uuid;
            user.thirdPartyId=uuid;
            onLoaded.onUserLoaded(user);
        }
    }

    @Override
    public void loadUserFriends(UserFriendsLoaderCallback onLoaded) {
        if(onLoaded!=null){
            // Null lists, the same signal FacebookLoginAccount sends for a failed friends request.
            onLoaded.onUserFriendsLoaded(null,null);
        }
    }

    @Override
    public void logout(LogoutCallback onLogout) {
        if(onLogout!=null){
            onLogout.onLogout();
        }
    }

    @Override
    public void sendInvite(BaseActivity activity, FriendInfo friend) {

    }

    @Override
    public void publishFriendMatchWin(Activity activity, String loserId, String sex) {

    }

    @Override
    public void publishNewTitle(Activity activity, int title) {

    }

    @Override
    public void publishLeaguePlace(Activity activity, int place) {

    }
}
