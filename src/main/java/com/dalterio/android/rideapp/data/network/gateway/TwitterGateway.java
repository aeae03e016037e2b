/*
 * Looks up a Twitter user by screen name in two chained requests. It first builds an HTTP Basic
 * credential from the consumer key and secret and trades it for an app token with the
 * client_credentials grant. flatMap then uses that token as a Bearer credential to fetch the user,
 * so the lookup never starts before the token call succeeds.
 */
package com.dalterio.android.rideapp.data.network.gateway;

import android.util.Base64;

import com.dalterio.android.rideapp.data.network.drivers.TwitterDriver;
import com.dalterio.android.rideapp.data.network.entities.api.Token;
import com.dalterio.android.rideapp.data.network.entities.api.TwitterUser;

import java.io.UnsupportedEncodingException;

import rx.Observable;
import rx.functions.Func1;

public class TwitterGateway {

    private final TwitterDriver twitterDriver;

    public TwitterGateway(TwitterDriver twitterDriver) {
        this.twitterDriver = twitterDriver;
    }

    public Observable<TwitterUser> getTwitterUser(final String screenName) {
        Observable<TwitterUser> observable = null;

        String consumerKey = "YOUR_TWITTER_CONSUMER_KEY";
        String consumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";
        try {
            // The key and secret are joined with a colon, as HTTP Basic credentials require.
            byte[] data = (consumerKey + ":" + consumerSecret).getBytes("UTF-8");
            // NO_WRAP keeps the Base64 text on one line, since a line break would corrupt the
            // header value.
            String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
            base64 = "Basic " + base64;
            observable = twitterDriver.getAppToken(base64, "client_credentials")
                    .flatMap(new Func1<Token, Observable<TwitterUser>>() {
                        @Override
                        public Observable<TwitterUser> call(Token token) {
                            return twitterDriver.getUserByScreenName("Bearer " + token.accessToken, screenName);
                        }
                    });

        } catch (UnsupportedEncodingException ignored) {}
        // Stays null only if getBytes threw; otherwise it is the chained token-then-user
        // Observable.
        return observable;
    }

}
