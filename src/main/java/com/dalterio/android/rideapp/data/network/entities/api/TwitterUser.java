/*
 * Reads a Twitter user's HTTPS profile image URL from JSON and derives the full-size image URL
 * from it.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TwitterUser {

    @JsonProperty("profile_image_url_https")
    private String profileImageUrl;

    public TwitterUser() {
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    /**
     * Removes "_normal." from the URL to get the original image, for example "pic_normal.jpg"
     * becomes "pic.jpg". A null or empty URL is returned unchanged, and URLs without the marker
     * pass through untouched.
     */
    public String getProfileImageOriginalUrl() {
        return TextUtils.isEmpty(profileImageUrl) ? profileImageUrl : profileImageUrl.replace("_normal.", ".");
    }

}
