// Stand-in for the Facebook SDK's com.facebook.GraphRequest (the Graph API can't be reached here).
// executeAsync answers on the main thread from the token the request carries: an expired or missing
// token gives error 190 like the Graph API; "/me/picture" (with redirect=0) gives the user's picture
// description; any other path gives error 100 (unsupported here). Each request is recorded.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GraphRequest {
    public static final List<String> requests = new ArrayList<>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        requests.add(httpMethod + " " + graphPath);
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError(190, "Error validating access token"));
        }
        Uri uri = Uri.parse(graphPath);
        if (!"/me/picture".equals(uri.getPath())) {
            return new GraphResponse(null, new FacebookRequestError(100, "Unsupported get request: " + graphPath));
        }
        try {
            String type = uri.getQueryParameter("type");
            String url = "https://graph.facebook.com/" + accessToken.getUserId() + "/picture?type=" + (type == null ? "normal" : type);
            if (parameters.getInt("redirect", 1) != 0) {
                return new GraphResponse(null, new FacebookRequestError(100, "redirect=0 required for a JSON answer"));
            }
            JSONObject data = new JSONObject().put("url", url).put("is_silhouette", false);
            return new GraphResponse(new JSONObject().put("data", data), null);
        } catch (Exception e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.toString()));
        }
    }
}
