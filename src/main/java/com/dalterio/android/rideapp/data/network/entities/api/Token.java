/*
 * OAuth-style access token read from JSON, with the issue time and lifetime in seconds. hasExpired
 * reports expiry from those two numbers or a local invalid flag, and isRefreshable checks for a
 * refresh token. invalidate sets the flag, which is ignored by JSON, equals and hashCode, so an
 * invalidated token still equals a fresh copy with the same values.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Token {
    @JsonUnwrapped
    @JsonProperty("access_token")
    public String accessToken;
    @JsonUnwrapped
    @JsonProperty("token_type")
    public String tokenType;
    @JsonUnwrapped
    @JsonProperty("expires_in")
    public Long expiresIn;
    @JsonUnwrapped
    @JsonProperty("refresh_token")
    public String refreshToken;
    @JsonUnwrapped
    @JsonProperty("created_at")
    public Long createdAt;

    /**
     * A client-side flag only; it starts false and nothing resets it once invalidate sets it.
     */
    @JsonIgnore
    private boolean invalid = false;

    public Token() {
    }


    /**
     * Returns true when either timestamp is missing or the token was invalidated. Otherwise the
     * cutoff is (createdAt + expiresIn) seconds, in milliseconds, minus 1000. For example,
     * createdAt 1000 and expiresIn 3600 give a cutoff at 4,599,000 ms, and the method returns true
     * once the clock is past that.
     */
    public boolean hasExpired() {
        if (expiresIn==null || createdAt==null || invalid) return true;
        // created_at and expires_in are in seconds; treat the token as expired one second early
        Date expirationDate = new Date((createdAt + expiresIn) * 1000 - 1000);
        Date now = new Date();
        return now.after(expirationDate);
    }

    /**
     * True for any refresh token that is non-null and non-empty; its validity is not checked.
     */
    public boolean isRefreshable() {
        return !TextUtils.isEmpty(refreshToken);
    }

    /**
     * Compares all five JSON fields; the invalid flag is left out on purpose so it matches
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Token)) return false;

        Token token = (Token) o;

        return new EqualsBuilder()
                .append(accessToken, token.accessToken)
                .append(tokenType, token.tokenType)
                .append(expiresIn, token.expiresIn)
                .append(refreshToken, token.refreshToken)
                .append(createdAt, token.createdAt)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, keeping equal tokens in the same hash
        // bucket; the builder requires odd, non-zero seeds.
        return new HashCodeBuilder(17, 37)
                .append(accessToken)
                .append(tokenType)
                .append(expiresIn)
                .append(refreshToken)
                .append(createdAt)
                .toHashCode();
    }

    /**
     * One-way: after this, hasExpired always returns true for this instance.
     */
    public void invalidate() {
        invalid = true;
    }
}
