/*
 * Session-scoped Dagger subcomponent that uses ChatServiceModule bindings to fill EventService's
 * injected fields.
 */
package com.dalterio.android.rideapp.ui.event;

import com.dalterio.android.rideapp.data.di.modules.ChatServiceModule;
import com.dalterio.android.rideapp.data.di.scopes.PerSession;

import dagger.Subcomponent;

@PerSession
@Subcomponent(modules = ChatServiceModule.class)
public interface EventServiceComponent {
    void inject(EventService service);
}
