/*
 * Runtime-retained javax.inject qualifier that marks the injected value meant as the Pubnub
 * publish key.
 */
package com.dalterio.android.rideapp.data.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface PubnubPublishKey {
}
