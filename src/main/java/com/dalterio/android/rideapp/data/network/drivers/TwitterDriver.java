/*
 * Retrofit interface for Twitter: getAppToken posts a form-encoded grant to obtain a Token, whose
 * value callers pass as the Authorization header of getUserByScreenName. The token path starts
 * with a slash and so resolves from the host root, while the user lookup path is relative to the
 * base URL.
 */
package com.dalterio.android.rideapp.data.network.drivers;

import com.dalterio.android.rideapp.data.network.entities.api.Token;
import com.dalterio.android.rideapp.data.network.entities.api.TwitterUser;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TwitterDriver {

  @FormUrlEncoded @POST("/oauth2/token")
  Observable<Token> getAppToken(@Header("Authorization") String authorization,
      @Field("grant_type") String grantType);

  @GET("1.1/users/show.json")
  Observable<TwitterUser> getUserByScreenName(@Header("Authorization") String userAuthorization,
      @Query("screen_name") String screenName);
}
