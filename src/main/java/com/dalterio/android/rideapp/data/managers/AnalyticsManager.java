/*
 * Sends app events and user identity to an analytics client. Each instance creates its own random
 * UUID, which serves as the anonymous id until a user id is known. Signed-in and newly created
 * users are identified as "user-" plus their id. Track methods send a fixed event name with a
 * small map of string properties. Identity changes are flushed at once, while track calls are not.
 */
package com.dalterio.android.rideapp.data.managers;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public class AnalyticsManager {

    private static final String TRIP_RECEIPT_SHOWN = "Trip Receipt Shown";
    private static final String TRIP_RECEIPT_CONFIRMED = "Trip Receipt Confirmed";
    private static final String REGISTRATION_STARTED = "Registration Started";
    private static final String INVITATION_ATTEMPTED = "Invitation Attempted";
    private static final String INVITATION_ACCEPTED = "Invitation Accepted";
    private static final String PHOTO_ADDED = "Photo Added";
    private static final String INVITE_CODE = "invite_code";
    private static final String RIDE_JOINED = "ride_joined";
    private static final String INVITE_LINK = "link";

    private static final String TRIP_ID = "trip_id";
    private static final String ROLE = "role";

    private static final String PHOTO_TYPE = "type";
    private static final String PHOTO_UPLOAD = "upload";
    private static final String PHOTO_TWITTER = "twitter";
    private static final String PHOTO_FACEBOOK = "fb";
    private static final String PHOTO_DEFAULT_PREFIX = "default-";

    private static final String USER_PREFIX = "user-";

    private final Analytics analytics;
    /**
     * Generated once per instance, so a new instance (for example, after the app restarts)
     * produces a different anonymous id.
     */
    private final String uuidString;

    /**
     * Retention is SOURCE only, so this marker is gone after compilation, and any int can still be
     * passed where it is used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProfilePhotoSource {
        int UPLOAD = 1;
        int TWITTER = 2;
        int FACEBOOK = 3;
        int DEFAULT = 4;
    }

    public AnalyticsManager(Analytics analytics) {
        this.analytics = analytics;
        uuidString = UUID.randomUUID().toString();
    }

    public String analyticsId() {
        return uuidString;
    }

    public void trackApplicationStartedUserNotLoggedIn() {
        // Resetting drops any earlier identity before the anonymous id is applied, and flush sends
        // it without waiting for a batch.
        analytics.reset();
        analytics.identify(analyticsId());
        analytics.flush();
    }

    public void trackInvitationAttempted(String inviteLink) {
        Properties properties = new Properties()
                .putValue(INVITE_LINK, inviteLink);

        analytics.track(INVITATION_ATTEMPTED, properties);
    }

    public void trackJoinRide(String inviteCode, String rideId) {
        Properties properties = new Properties()
                .putValue(INVITE_CODE, inviteCode)
                .putValue(RIDE_JOINED, rideId);

        analytics.track(INVITATION_ACCEPTED, properties);
    }

    /**
     * DEFAULT and any unlisted value leave the type as an empty string. Default photos are meant
     * to go through trackDefaultPhotoUpload, which carries the photo id.
     */
    public void trackPhotoUpload(@ProfilePhotoSource int type) {
        String photoType = "";
        switch (type) {
            case ProfilePhotoSource.UPLOAD:
                photoType = PHOTO_UPLOAD;
                break;
            case ProfilePhotoSource.TWITTER:
                photoType = PHOTO_TWITTER;
                break;
            case ProfilePhotoSource.FACEBOOK:
                photoType = PHOTO_FACEBOOK;
                break;
            default:
                break;
        }

        Properties properties = new Properties()
                .putValue(PHOTO_TYPE, photoType);

        analytics.track(PHOTO_ADDED, properties);
    }

    /**
     * The type is the prefix plus the id, so id 3 is sent as "default-3".
     */
    public void trackDefaultPhotoUpload(int id) {
        Properties properties = new Properties()
                .putValue(PHOTO_TYPE, PHOTO_DEFAULT_PREFIX + id);

        analytics.track(PHOTO_ADDED, properties);
    }

    /**
     * Identifies the user by prefixing the id, so "42" becomes "user-42". This does the same as
     * trackUserSignedIn.
     */
    public void trackNewUser(String userId) {
        String userIdentifier = USER_PREFIX + userId;

        analytics.identify(userIdentifier);
        analytics.flush();
    }

    public void trackReceiptConfirmed(String tripId, String role) {
        Properties properties = new Properties()
                .putValue(TRIP_ID, tripId)
                .putValue(ROLE, role);

        analytics.track(TRIP_RECEIPT_CONFIRMED, properties);
    }

    public void trackReceiptShown(String tripId) {
        Properties properties = new Properties()
                .putValue(TRIP_ID, tripId);

        analytics.track(TRIP_RECEIPT_SHOWN, properties);
    }

    public void trackRegistrationStarted() {
        analytics.track(REGISTRATION_STARTED);
    }

    public void trackUserSignedIn(String userId) {
        String userIdentifier = USER_PREFIX + userId;

        analytics.identify(userIdentifier);
        analytics.flush();
    }
}
