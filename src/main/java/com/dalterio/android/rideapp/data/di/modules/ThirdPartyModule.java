/*
 * Builds the third-party clients the app injects, each singleton-scoped and each derived from
 * RideApp. These are an AnalyticsManager over a Segment Analytics instance, a StripeDriver backed
 * by a Stripe object keyed from a string resource, and a Picasso image loader.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.network.clients.StripeClient;
import com.dalterio.android.rideapp.data.network.drivers.StripeDriver;
import com.segment.analytics.Analytics;
import com.squareup.picasso.Picasso;
import com.stripe.android.Stripe;
import com.stripe.exception.AuthenticationException;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ThirdPartyModule {
    @Provides
    @Singleton
    public AnalyticsManager providesAnalytics(RideApp application) {
        // LogLevel.NONE keeps the analytics library's own logging off.
        Analytics analytics = new Analytics.Builder(application.getApplicationContext(), "YOUR_SEGMENT_WRITE_KEY")
                .logLevel(Analytics.LogLevel.NONE)
                .build();
        return new AnalyticsManager(analytics);
    }

    @Provides
    @Singleton
    public StripeDriver providesStripe(RideApp application) {
        try {
            // An AuthenticationException from the Stripe constructor is printed and rethrown as an
            // unchecked RuntimeException. The method therefore needs no throws clause, and
            // injection fails at this point.
            Stripe stripe = new Stripe(application.getResources().getString(R.string.STRIPE_API_KEY));
            return new StripeClient(stripe);
        } catch (AuthenticationException e) {
            e.printStackTrace();
            throw new RuntimeException("Stripe credentials were invalid!");
        }
    }

    @Provides
    @Singleton
    public Picasso providesPicasso(RideApp application) {
        return new Picasso.Builder(application).build();
    }
}
