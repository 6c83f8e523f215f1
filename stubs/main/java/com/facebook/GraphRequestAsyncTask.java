// Stand-in for the Facebook SDK's GraphRequestAsyncTask: runs one stand-in GraphRequest and hands
// its response to the request's callback on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class GraphRequestAsyncTask {

    private final GraphRequest request;

    public GraphRequestAsyncTask(GraphRequest request) {
        this.request = request;
    }

    public void execute() {
        GraphResponse response = request.respond();
        new Handler(Looper.getMainLooper()).post(() -> request.deliver(response));
    }
}
