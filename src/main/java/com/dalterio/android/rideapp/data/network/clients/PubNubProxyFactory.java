/*
 * Creates a PubNubProxy by class name. Only PubNubAdapter's canonical name is recognised, compared
 * ignoring case, and any other name throws a RuntimeException.
 */
package com.dalterio.android.rideapp.data.network.clients;

public class PubNubProxyFactory {

    /**
     * Defaults to the PubNubAdapter.
     */
    public PubNubProxy getProxy() {
        return getProxy(PubNubAdapter.class.getCanonicalName());
    }

    public PubNubProxy getProxy(String canonicalName) {
        PubNubProxy pubnub = null;
        if (canonicalName.equalsIgnoreCase(PubNubAdapter.class.getCanonicalName())) {
            // Built with the fixed key strings on this line, using the constructor without origin
            // or domain.
            pubnub = new PubNubAdapter("YOUR_PUBNUB_PUBLISH_KEY", "YOUR_PUBNUB_SUBSCRIBE_KEY");
        }

        if (pubnub == null) {
            throw new RuntimeException(String.format("Unknown PubNub proxy %s", canonicalName));
        }

        return pubnub;
    }
}
