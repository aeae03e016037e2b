// Stand-in for Branch's deep-link session: no server; the link that opened the app carries its
// data itself, as the query parameters "path" and "params" (see BranchUniversalObject).
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class Branch {
    private static Branch instance;

    private Branch() {
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public static synchronized Branch getInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /**
     * Hands the link's data to the callback on the main looper: "path" and "params" from the
     * link's query, "params" as a JSON object when it parses as one, else as the string. A null
     * link, or one without "path", gives an empty object. Never an error.
     */
    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        Map<String, Object> linkData = new HashMap<>();
        if (data != null && data.isHierarchical() && data.getQueryParameter("path") != null) {
            linkData.put("path", data.getQueryParameter("path"));
            String params = data.getQueryParameter("params");
            if (params != null) {
                try {
                    linkData.put("params", new JSONObject(params));
                } catch (JSONException e) {
                    linkData.put("params", params);
                }
            }
        }
        JSONObject referringParams = new JSONObject(linkData);
        new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(referringParams, null));
        return true;
    }

    /**
     * No session is kept, so there is nothing to close.
     */
    public void closeSession() {
    }
}
