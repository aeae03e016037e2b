// Stand-in for Branch's BranchUniversalObject: generateShortUrl makes a link that carries the
// content metadata as its query, "rideapp://open?path=...&params=...", which the stand-in
// Branch.initSession reads back when the link opens the app.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchUniversalObject {
    public static final String LINK_SCHEME = "rideapp";
    public static final String LINK_HOST = "open";

    private final Map<String, String> metadata = new LinkedHashMap<>();

    public enum CONTENT_INDEX_MODE {
        PUBLIC, PRIVATE
    }

    /**
     * Identifier, title, image and indexing mode describe the content to the link service's
     * previews and search; the stand-in link does not carry them.
     */
    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /**
     * The link goes to the callback on the main looper; making it never fails.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties,
                                 Branch.BranchLinkCreateListener callback) {
        Uri.Builder link = new Uri.Builder().scheme(LINK_SCHEME).authority(LINK_HOST);
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            link.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String url = link.build().toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onLinkCreate(url, null));
    }
}
