// Stand-in for Branch's LinkProperties: channel, feature and control parameters are analytics and
// fallback settings of the link service; the stand-in link needs none of them.
package io.branch.referral.util;

public class LinkProperties {

    public LinkProperties setChannel(String channel) {
        return this;
    }

    public LinkProperties setFeature(String feature) {
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        return this;
    }
}
