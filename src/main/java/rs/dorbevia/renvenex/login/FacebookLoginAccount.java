/*
 * Signs a user in through the Facebook SDK's LoginManager, loads the profile and friend list with
 * Graph API requests, sends app invites and posts Open Graph stories. onCreate has to run first:
 * it builds the CallbackManager that onActivityResult feeds and registers one login handler, which
 * forwards to whatever LoginCallback sits in loginCallback when the result arrives. login, logout
 * and publishStory each store their callback in a field before starting an SDK flow, so a newer
 * flow replaces an older one's callback. loadUser retries the profile request when it comes back
 * empty and keeps the user's id for publishNewTitle.
 */
package rs.dorbevia.renvenex.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.facebook.FriendInfo;
import rs.dorbevia.renvenex.util.TimeoutedCallback;
import rs.renvenex.player.message.SignIn;

public class FacebookLoginAccount implements LoginAccountIF {

    /**
     * Timeout given to the TimeoutedCallback base of each LoadUserHandler, so every profile
     * attempt gets its own limit.
     */
    private static int LoadUserTimeout = 20000;
    private static int FriendsCapacity=100;
    /**
     * Permission name that publishStory looks for on the current token and asks for when it is
     * missing.
     */
    private static String PermissionPublishActions="publish_actions";

    /**
     * Receiver for the next login outcome; the handler registered in onCreate reads it only when a
     * result arrives, so login and publishStory put theirs here before starting a flow, and
     * onDestroy clears it.
     */
    private LoginCallback loginCallback;
    /**
     * Set only by logout when a token exists; the token tracker calls it once that token is gone.
     */
    private LogoutCallback logoutCallback;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private CallbackManager callbackManager;
    /**
     * Graph id from the last successful profile load, used as the winner in publishNewTitle; null
     * until a load succeeds.
     */
    private String fbId;

    /**
     * Registers with the singleton LoginManager, so each call registers against a fresh
     * CallbackManager; the trackers made here are stopped in onDestroy.
     */
    public void onCreate(final BaseActivity contextActivity, Bundle savedInstanceState){
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Null when login found an existing session and answered directly, or
                        // after onDestroy, so no one is told.
                        if (loginCallback != null) {
                            loginCallback.onLogin();
                        }
                        Log.i("FB","User LoggedIn");
                    }

                    @Override
                    public void onCancel() {
                        if (loginCallback != null) {
                            // A cancelled login is reported the same way as an error.
                            loginCallback.onLoginFailed();
                        }
                        Log.i("FB","User canceled LogIn");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (loginCallback != null) {
                            loginCallback.onLoginFailed();
                        }
                        Log.i("FB","Fail to LogIn");
                    }
                });
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Only a change from a token to no token counts as a logout. A refresh, where both
                // tokens are non-null, is ignored, and so is a change no logout() waits for.
                if(oldAccessToken!=null && currentAccessToken==null && logoutCallback!=null){
                    logoutCallback.onLogout();
                    Log.i("FB","User LoggedOut");
                }
            }
        };
        // Its handler is empty, so profile changes trigger nothing here.
        profileTracker = new ProfileTracker() {

            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

            }
        };
    }

    /**
     * A token alone is not enough: the cached Profile must also be present, so this stays false
     * until both exist.
     */
    private boolean isLoggedIn(){
        return AccessToken.getCurrentAccessToken()!=null && Profile.getCurrentProfile()!=null;
    }

    /**
     * Reads the permissions granted on the current token; callers must make sure a current token
     * exists.
     */
    private boolean hasPublishPermission(){
        return AccessToken.getCurrentAccessToken().getPermissions().contains(PermissionPublishActions);
    }

    @Override
    public void login(BaseActivity activity, Bundle savedInstanceState, LoginCallback onLogin) {
        // Clears any earlier waiter first, so a call that answers at once does not leave a stale
        // callback for a later SDK result.
        loginCallback=null;
        if(isLoggedIn()){
            // Answered at once, without the SDK; onLoginFailed is never called on this path.
            onLogin.onLogin();
        } else {
            loginCallback=onLogin;
            // The result comes back through onActivityResult into the CallbackManager and then to
            // the handler registered in onCreate.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile","user_friends","email"));
        }
    }

    @Override
    public void logout(LogoutCallback onLogout) {
        // With no token there is nothing to end, so the caller hears back at once.
        if(AccessToken.getCurrentAccessToken()==null){
            onLogout.onLogout();
        } else {
            logoutCallback=onLogout;
            // logOut clears the current token; the tracker sees the change from a token to null
            // and calls logoutCallback.
            LoginManager.getInstance().logOut();
        }
    }

    private GraphRequest createUserRequest(LoadUserHandler handler){
        Bundle parameters = new Bundle();
        // LoadUserHandler reads id, name, first_name, email and third_party_id from these; picture
        // is requested but not read.
        parameters.putString("fields", "name,first_name,id,picture,email,third_party_id");
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), handler);
        request.setParameters(parameters);
        return request;
    }

    @Override
    public void loadUser(final UserLoaderCallback onLoaded, BaseActivity context,String prefCode) {
        if(onLoaded!=null){
            // Starts with three retries, so at most four requests go out when each returns no
            // object; nothing is requested when onLoaded is null.
            createUserRequest(new LoadUserHandler(onLoaded, context.getApp().getGlobalTimer(), 3)).executeAsync();
        }
    }

    @Override
    public void loadUserFriends(final UserFriendsLoaderCallback onLoaded) {
        // When not logged in, nothing is requested and the callback is never called.
        if(isLoggedIn()){
            GraphRequest friendDevicesGraphPathRequest=new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/friends",
                    null,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            // friends gets every object entry; friendsInstalled gets only the ids
                            // of entries whose installed flag is true.
                            ArrayList<FriendInfo> friends = new ArrayList<>();
                            ArrayList<String> friendsInstalled=new ArrayList<>();
                            FacebookRequestError err = response.getError();
                            if (err == null && response != null) {
                                JSONArray dataArray = decodeFriendsList(response);
                                // An unreadable data field counts as no friends, not as a failure:
                                // both lists come back empty.
                                if (dataArray == null) {
                                    onLoaded.onUserFriendsLoaded(new ArrayList<>(), friendsInstalled);
                                } else {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject currentUser = dataArray.optJSONObject(i);
                                        // Entries that are not objects are skipped. For data
                                        // [{name A, id 1, installed true}, {name B, id 2}],
                                        // friends holds both and friendsInstalled holds only "1".
                                        if (currentUser != null) {
                                            friends.add(new FriendInfo(currentUser.optString("name"), currentUser.optString("id")));
                                            if(currentUser.optBoolean("installed")){
                                                friendsInstalled.add(currentUser.optString("id"));
                                            }
                                        }
                                    }
                                    onLoaded.onUserFriendsLoaded(friends, friendsInstalled);
                                }
                            } else {
                                // A failed request is told apart from an empty list by passing
                                // null for both lists.
                                onLoaded.onUserFriendsLoaded(null, null);
                            }

                        }
                    });
            Bundle params=new Bundle();
            params.putString("fields", "name,devices,installed");
            // Asks for up to 5000 friends in one page; later pages are not followed.
            params.putString("limit","5000");
            friendDevicesGraphPathRequest.setParameters(params);
            friendDevicesGraphPathRequest.executeAsync();
        }
    }

    /**
     * Returns the array under "data", or under data.data when data is an object, and null when it
     * is of another type. JSONObject.get throws JSONException when there is no data key, which is
     * caught here, so that case also gives null.
     */
    private JSONArray decodeFriendsList(GraphResponse response){
        JSONArray rv = null;
        try{
            Object result=response.getJSONObject().get("data");
            if(result instanceof JSONArray){
                rv=(JSONArray)result;
            } else if(result!=null && result instanceof JSONObject){
                rv=((JSONObject)result).getJSONArray("data");
            }
        } catch(JSONException ex){
        }
        return rv;
    }

    @Override
    public void sendInvite(final BaseActivity activity, FriendInfo friend) {
        // When the dialog cannot be shown, nothing happens and no message is given; the friend
        // argument is not used.
        if(AppInviteDialog.canShow()){
            AppInviteContent content=new AppInviteContent.Builder().setApplinkUrl("https://fb.me/APP_LINK_ID").build();

            final AppInviteDialog appInviteDialog = new AppInviteDialog(activity);
            // Results reach this callback through the same CallbackManager, so the toasts depend
            // on onActivityResult being forwarded.
            appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.request_sent), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(FacebookException error) {
                    if(error!=null){
                        // A cancel reported as this exception gets the same message as onCancel;
                        // any other error is shown as a network error.
                        if(error instanceof FacebookOperationCanceledException){
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            appInviteDialog.show(content);
        }

    }

    /**
     * Posts an Open Graph action to "me/<action>" with the given params. Without publish_actions
     * on the current token it is asked for first, and the post goes out once it is granted.
     * Nothing is sent when no one is logged in.
     */
    private void publishStory(final Activity activity,final String action, final Bundle params){
        if(AccessToken.getCurrentAccessToken()!=null){
            if(!hasPublishPermission()){
                // Replaces the shared loginCallback, so the permission result comes here through
                // the handler from onCreate. The check before retrying stops a loop of new
                // permission requests when the grant still lacks publish_actions.
                loginCallback=new LoginCallback() {
                    @Override
                    public void onLogin() {
                        if(hasPublishPermission()) {
                            // Re-enters with the permission now granted, so this time it takes the
                            // posting branch.
                            publishStory(activity, action, params);
                        }
                    }

                    @Override
                    public void onLoginFailed() {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
                    }
                };
                LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(PermissionPublishActions));
            } else {
                GraphRequest.Callback requestCallback = new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        // A failed post is only logged; the caller is never told.
                        if (error != null) {
                            Log.e("FacebookService", error.getErrorMessage());
                        }

                    }
                };

                GraphRequest request = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "me/"+action,
                        params,
                        HttpMethod.POST,
                        requestCallback
                );
                GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
                Log.i("FacebookService",request.toString());
                task.execute();
            }
        }
    }


    @Override
    public void publishFriendMatchWin(Activity activity, String loserId, String sex) {
        // A random variant from 0 to 9 goes into the story URL. For example, type 4, loserId "123"
        // and sex "m" give the query type=4&looser=123&gender=m.
        int type = new Random().nextInt(10);
        Bundle postParams = new Bundle();
        postParams.putString("match", "http://fb.wordgame.example/renvenex/opengraph/en/friendly_win.php?type=" + type +
                "&looser=" + loserId + "&gender=" + sex);
        publishStory(activity, "renvenex:win", postParams);
    }

    @Override
    public void publishNewTitle(Activity activity, int title) {
        Bundle postParams = new Bundle();
        // fbId is whatever the last successful loadUser stored; before that it is null, which
        // string concatenation writes as "null".
        postParams.putString("title", "http://fb.wordgame.example/renvenex/opengraph/en/title.php?level=" +
                title + "&winner=" + fbId);
        publishStory(activity, "renvenex:earn", postParams);
    }

    @Override
    public void publishLeaguePlace(Activity activity, int place) {
        // Only places 1 through 5 are posted: place 3 goes out as place=3, while 0 or 6 sends
        // nothing.
        if(place>=1 && place<=5){
            Bundle postParams = new Bundle();
            postParams.putString("high_position_holder", "http://fb.wordgame.example/renvenex/opengraph/en/league_place.php?place=" +
                    place);
            publishStory(activity, "renvenex:is", postParams);
        }
    }


    /**
     * The hosting activity must forward its results here; every login, permission and invite
     * result from the SDK passes through, and before onCreate they are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(callbackManager!=null){
            callbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onResume(){

    }

    public void onPause(){

    }

    /**
     * Clears both waiting callbacks, so a result that arrives after this is not passed on, and
     * stops the trackers from listening for changes.
     */
    public void onDestroy(){
        logoutCallback=null;
        loginCallback=null;
        if(accessTokenTracker!=null){
            accessTokenTracker.stopTracking();
        }
        if(profileTracker!=null){
            profileTracker.stopTracking();
        }
    }

    /**
     * One attempt at the profile request. A response is acted on only if this handler is neither
     * cancelled nor timed out. A null object starts a fresh handler with one fewer retry, and that
     * handler has its own timeout.
     */
    private class LoadUserHandler extends TimeoutedCallback implements GraphRequest.GraphJSONObjectCallback {

        private UserLoaderCallback loadCallback;
        private Timer timer;
        private int retry;

        public LoadUserHandler(UserLoaderCallback onLoaded, Timer timer, int retryCnt){
            super(LoadUserTimeout,timer);
            this.loadCallback=onLoaded;
            this.retry=retryCnt;
            this.timer=timer;
        }

        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {

            if(!isCanceled() && !isTimedOut()){
                // Marks this attempt as finished before any callback runs, so a repeated
                // onCompleted is ignored.
                cancel();
                if (object != null) {
                    // Stores the id in the outer field for later story posts; optString turns
                    // missing fields into empty strings.
                    fbId=object.optString("id");
                    String name=object.optString("name");
                    String third_party_id=object.optString("third_party_id");
                    SignIn user = new SignIn(fbId, name, third_party_id);
                    user.setMail(object.optString("email"));
                    user.nameShort=object.optString("first_name");
                    loadCallback.onUserLoaded(user);
                } else {
                    if(retry>0){
                        retry--;
                        // The lowered count goes to the new handler; this one is already cancelled
                        // and does nothing more.
                        createUserRequest(new LoadUserHandler(loadCallback, timer,retry)).executeAsync();
                    } else {
                        // After the last retry, the final response, with its error if any, goes to
                        // the caller.
                        loadCallback.onUserLoadFailed(response);
                    }
                }
            }
        }

        @Override
        protected void onTimeout() {
            // A timeout is reported with null in place of a GraphResponse.
            loadCallback.onUserLoadFailed(null);
        }
    }

}
