// Stand-in for the Facebook SDK's GraphRequest: answers from facebook-profile.json (a resource
// of the stubs) instead of the Graph API. GET "me" gives the asked "fields" of the user, GET
// "me/friends" the friends as {"data": [...]}, any POST is logged and answered with a new id;
// "me" paths need an access token. The callback runs on the main thread.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final String TAG = "GraphRequest";
    private static int posts;

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public GraphRequestAsyncTask executeAsync() {
        GraphRequestAsyncTask task = new GraphRequestAsyncTask(this);
        task.execute();
        return task;
    }

    @Override
    public String toString() {
        return "{GraphRequest: " + httpMethod + " " + graphPath + " " + parameters + "}";
    }

    GraphResponse respond() {
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        if ((path.equals("me") || path.startsWith("me/")) && accessToken == null) {
            return error("An active access token must be used to query information about the current user.");
        }
        try {
            JSONObject me = readProfile();
            if (httpMethod == HttpMethod.POST) {
                // The answered id joins the profile's id to a count of posts kept for the whole
                // process, so ids repeat from one run to the next. The Graph API instead answers
                // with an id its server assigns to the new object.
                String id = me.getString("id") + "_" + (++posts);
                Log.i(TAG, "posted to " + path + " as " + id + ": " + parameters);
                return new GraphResponse(new JSONObject().put("id", id), null);
            }
            if (path.equals("me")) {
                return new GraphResponse(pick(me), null);
            }
            if (path.equals("me/friends")) {
                JSONArray friends = me.getJSONArray("friends");
                JSONArray data = new JSONArray();
                for (int i = 0; i < friends.length(); i++) {
                    data.put(pick(friends.getJSONObject(i)));
                }
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
        } catch (IOException | JSONException e) {
            return error(e.toString());
        }
        // Any other GET path, such as a friend's id, ends here with an error, where the real SDK
        // would send the request to the Graph API.
        return error("Unknown path components: /" + path);
    }

    void deliver(GraphResponse response) {
        if (callback != null) {
            callback.onCompleted(response);
        }
    }

    /** The id and the asked "fields" (id and name when none are asked) that the object has. */
    private JSONObject pick(JSONObject object) throws JSONException {
        String fields = parameters != null ? parameters.getString("fields") : null;
        JSONObject picked = new JSONObject().put("id", object.get("id"));
        for (String field : (fields != null ? fields : "name").split(",")) {
            if (object.has(field.trim())) {
                picked.put(field.trim(), object.get(field.trim()));
            }
        }
        return picked;
    }

    private static GraphResponse error(String message) {
        return new GraphResponse(null, new FacebookRequestError(message));
    }

    static JSONObject readProfile() throws IOException, JSONException {
        try (InputStream in = GraphRequest.class.getClassLoader().getResourceAsStream("facebook-profile.json")) {
            if (in == null) {
                throw new FileNotFoundException("facebook-profile.json");
            }
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
