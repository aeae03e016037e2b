/*
 * Declares the per-user Dagger subcomponent, scoped @PerUser and built from SessionModule. It
 * creates the chat and event-service subcomponents beneath it, so those graphs can use both the
 * per-user and the application bindings.
 */
package com.dalterio.android.rideapp;

import com.dalterio.android.rideapp.data.di.modules.ChatModule;
import com.dalterio.android.rideapp.data.di.modules.ChatServiceModule;
import com.dalterio.android.rideapp.data.di.modules.SessionModule;
import com.dalterio.android.rideapp.data.di.scopes.PerUser;
import com.dalterio.android.rideapp.ui.chat.ChatComponent;
import com.dalterio.android.rideapp.ui.event.EventServiceComponent;

import dagger.Subcomponent;

/**
 * Graph of one signed-in user, built by RideApp from the session's UserEntity.
 */
@PerUser
@Subcomponent(modules = SessionModule.class)
public interface SessionComponent {

    /**
     * The two with() overloads are told apart only by their module parameter type. Each call
     * returns a new child graph.
     */
    ChatComponent with(ChatModule chatModule);

    EventServiceComponent with(ChatServiceModule chatServiceModule);
}
