/*
 * Runtime-retained javax.inject scope annotation for tying bindings to a session-level component.
 */
package com.dalterio.android.rideapp.data.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerSession {
}
