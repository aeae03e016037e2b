/*
 * Dagger module built around an EventService handed in by the caller and kept in a final field.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.ui.event.EventService;

@dagger.Module
public class ChatServiceModule {

    private final EventService eventService;

    public ChatServiceModule(EventService eventService) {
        this.eventService = eventService;
    }
}
