/*
 * A bound and started Android service. On creation it injects its location dependencies through a
 * session subcomponent when a session exists; otherwise it flags itself to stop at the first start
 * command. Binding returns a binder that exposes the service instance.
 */
package com.dalterio.android.rideapp.ui.event;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.SessionComponent;
import com.dalterio.android.rideapp.data.di.modules.ChatServiceModule;
import com.dalterio.android.rideapp.data.managers.CurrentLocationProvider;

import javax.inject.Inject;

public class EventService extends Service implements EventContract.Service{
    /**
     * Set in onCreate when there is no session component; onStartCommand checks it.
     */
    boolean shouldKill;

    @Inject
    LocationManager locationManager;
    @Inject
    CurrentLocationProvider locationProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        SessionComponent sessionComponent = RideApp.getRideApp(this).getSessionComponent();
        if(sessionComponent != null){
            EventServiceComponent component = sessionComponent.with(new ChatServiceModule(this));
            component.inject(this);
        }else{
            shouldKill = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ChatServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (shouldKill) {
            // Without a session the injected fields stay unset, so the service stops itself and
            // asks the system not to restart it.
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY_COMPATIBILITY;
    }

    public class ChatServiceBinder extends Binder{
        public EventService getService(){
            return EventService.this;
        }
    }


}
