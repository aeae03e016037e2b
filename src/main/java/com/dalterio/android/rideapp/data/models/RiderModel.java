/*
 * Represents one participant of a ride, built from a UserEntity. Identity is the final id: equals
 * and hashCode use only it, which lets RideModel keep riders in a HashSet and merge repeated
 * updates into one entry. update copies the non-blank name, email and avatar from another rider
 * with the same id. When this rider is the signed-in user, update also pushes the new name into
 * SessionManager.
 */
package com.dalterio.android.rideapp.data.models;

import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;
import com.dalterio.android.rideapp.utils.StringUtils;

public class RiderModel {

    private final SessionManager sessionManager;

    private final String id;
    private String name;
    private String email;
    private String avatarUrl;

    public RiderModel(SessionManager sessionManager, UserEntity user) {
        this.sessionManager = sessionManager;
        this.id = user.id;
        this.name = user.name;
        this.email = user.email;
        this.avatarUrl = user.avatarUrl;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String email() {
        return email;
    }

    public String avatarUrl() {
        return avatarUrl;
    }

    /**
     * Requires exactly the same class, not a subclass, and a non-null id on this instance, since
     * id.equals is called.
     */
    @Override
    public boolean equals(Object o) {
        boolean result;

        if (this == o) result = true;
        else if (o == null || getClass() != o.getClass()) result = false;
        else {
            RiderModel that = (RiderModel) o;
            result = id.equals(that.id());
        }

        return result;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Does nothing for a rider with a different id; values that StringUtils.isNotBlank rejects
     * leave the stored value as is, so a partial update only fills in what it carries.
     */
    public void update(RiderModel rider) {
        if (equals(rider)) {
            if (StringUtils.isNotBlank(rider.name())) {
                name = rider.name();
                // Keeps the session's stored name for the current user in step with this rider's
                // new name.
                if (id.equals(sessionManager.getCurrentUserId())) {
                    sessionManager.setCurrentUserName(name);
                }
            }
            if (StringUtils.isNotBlank(rider.email())) {
                email = rider.email();
            }
            if (StringUtils.isNotBlank(rider.avatarUrl())) {
                avatarUrl = rider.avatarUrl();
            }
        }
    }
}
