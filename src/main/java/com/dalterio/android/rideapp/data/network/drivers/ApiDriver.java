/*
 * Declares the app's REST API as a Retrofit interface, and each call returns an RxJava Observable
 * that performs the request when subscribed. Most endpoints take the caller's Authorization header
 * value as a parameter, so callers first need a Token from one of the three /oauth/token grants.
 * Invitation lookup and the password-reset pair send no header. Responses are mapped onto the
 * entity classes. The include query parameters ask the server to embed related resources, which
 * the response classes then read from their linked section.
 */
package com.dalterio.android.rideapp.data.network.drivers;

import com.dalterio.android.rideapp.data.network.entities.api.AvatarResponse;
import com.dalterio.android.rideapp.data.network.entities.api.InvitationResponse;
import com.dalterio.android.rideapp.data.network.entities.api.NotificationTokenResponse;
import com.dalterio.android.rideapp.data.network.entities.api.PasswordResetResponse;
import com.dalterio.android.rideapp.data.network.entities.api.PasswordResponse;
import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethod;
import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethodsResponse;
import com.dalterio.android.rideapp.data.network.entities.api.ReceiptsResponse;
import com.dalterio.android.rideapp.data.network.entities.api.RideResponse;
import com.dalterio.android.rideapp.data.network.entities.api.RideScheduleResponse;
import com.dalterio.android.rideapp.data.network.entities.api.Token;
import com.dalterio.android.rideapp.data.network.entities.api.TripResponse;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.entities.api.UserStatusResponse;
import com.dalterio.android.rideapp.data.network.entities.requests.NotificationTokenRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.PasswordRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.PasswordResetRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.PaymentMethodRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptItemRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.RideScheduleRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.UserRequest;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiDriver {
  /**
   * Exchanges a refresh token for a new Token. It shares the /oauth/token endpoint with
   * getUserToken and getAppToken, which differ only in the form fields and grant type they send.
   */
  @FormUrlEncoded @POST("/oauth/token") Observable<Token> refreshToken(
      @Field("client_id") String clientId, @Field("client_secret") String clientSecret,
      @Field("refresh_token") String refreshToken, @Field("grant_type") String grantType);

  @GET("/user_status") Observable<UserStatusResponse> getUserStatus(
      @Header("Authorization") String authorization);

  @FormUrlEncoded @POST("/oauth/token") Observable<Token> getUserToken(
      @Field("client_id") String clientId, @Field("client_secret") String clientSecret,
      @Field("username") String username, @Field("password") String password,
      @Field("grant_type") String grantType);

  @GET("/receipts?unreviewed=true") Observable<ReceiptsResponse> getUnreviewedReceipts(
      @Header("Authorization") String authorization);

  @PATCH("/receipts/{receiptId}") Observable<Object> updateReceipt(
      @Header("Authorization") String authorization, @Path("receiptId") String receiptId,
      @Body ReceiptRequest receiptRequest);

  /**
   * Requests a Token with only the client credentials and grant type, sending no user fields.
   */
  @FormUrlEncoded @POST("/oauth/token") Observable<Token> getAppToken(
      @Field("client_id") String clientId, @Field("client_secret") String clientSecret,
      @Field("grant_type") String grantType);

  /**
   * Sent without an Authorization header. The include list makes the server embed the inviter, its
   * avatar and addresses, and the ride; InvitationResponse reads these from its linked section.
   */
  @GET("/invitations/{inviteCode}"
      + "?include=inviter,ride,inviter.avatar,inviter.home_address,inviter.work_address")
  Observable<InvitationResponse> getInvitation(@Path("inviteCode") String invitationCode);

  /**
   * Wrapped in Result, so HTTP and network failures arrive as a value in onNext instead of ending
   * the stream with onError. The raw body is left unparsed.
   */
  @POST("/invitations/{inviteCode}/join") Observable<Result<ResponseBody>> joinInvitation(
      @Header("Authorization") String authorization, @Path("inviteCode") String invitationCode);

  @GET("/rides/{rideId}?include=users,users.avatar,links.running_trips.ids")
  Observable<RideResponse> getRide(@Header("Authorization") String authorization,
      @Path("rideId") String rideId);

  @PATCH("/schedules/{scheduleId}") Observable<RideScheduleResponse> updateRideSchedule(
      @Header("Authorization") String authorization, @Path("scheduleId") String scheduleId,
      @Body RideScheduleRequest rideScheduleRequest);

  /**
   * The parameter named rideId fills the {rideId} segment.
   */
  @GET("/rides/{rideId}/next_schedule") Observable<RideScheduleResponse> getRideSchedule(
      @Header("Authorization") String authorization, @Path("rideId") String rideId);

  /**
   * Also wrapped in Result, so callers inspect the response or the error themselves rather than
   * relying on onError.
   */
  @GET("/trips/{tripId}") Observable<Result<TripResponse>> getTrip(
      @Header("Authorization") String authorization, @Path("tripId") String tripId);

  @POST("/users") Observable<UserResponse> newUser(@Header("Authorization") String authorization,
      @Body UserRequest user);

  /**
   * The Object return type means the reply is not mapped onto any model class, so no typed fields
   * are read from it.
   */
  @PATCH("/users/me") Observable<Object> updateUser(@Header("Authorization") String authorization,
      @Body UserRequest userRequest);

  /**
   * Sends the image bytes as a raw RequestBody. The fixed Content-Type header labels the upload as
   * JPEG, and Accept asks for a JSON reply.
   */
  @Headers({
      "Accept: application/json", "Content-Type: image/jpg"
  }) @POST("/avatars") Observable<AvatarResponse> uploadAvatar(
      @Header("Authorization") String authorization, @Body RequestBody body);

  @GET("/users/me?include=rides,avatar,home_address,work_address")
  @Headers("Accept: application/json") Observable<UserResponse> getMe(
      @Header("Authorization") String authorization);

  @GET("/payment_methods")
  Observable<PaymentMethodsResponse> getPaymentMethods(
      @Header("Authorization") String authorization);

  /**
   * Same endpoint as getPaymentMethods, with a filter fixed in the query string.
   */
  @GET("/payment_methods?filter=rejected-default") Observable<PaymentMethodsResponse>
  getPaymentMethodsWithErrors(@Header("Authorization") String authorization);

  @POST("/payment_methods") Observable<PaymentMethod> createPaymentMethod(
      @Header("Authorization") String authorization,
      @Body PaymentMethodRequest paymentMethodRequest);

  /**
   * Every part is filled by the caller: riderId fills the path segment, driverId is sent as
   * related_rider_id, and the body reuses ReceiptItemRequest.
   */
  @PATCH("/riders/{riderId}/preferences") Observable<Object> updateRiderPreference(
      @Header("Authorization") String authorization, @Body ReceiptItemRequest preferenceRequest,
      @Path("riderId") String riderId, @Query("related_rider_id") String driverId);

  @POST("/notification_tokens") Observable<NotificationTokenResponse> uploadPushNotificationToken(
      @Header("Authorization") String authorization,
      @Body NotificationTokenRequest notificationTokenRequest);

  /**
   * The two password-reset calls take no Authorization header, so they can be made without a
   * token.
   */
  @POST("/password_resets") Observable<PasswordResetResponse> askResetPassword(
      @Body PasswordResetRequest passwordResetRequest);

  @POST("/passwords") Observable<PasswordResponse> resetPassword(
      @Body PasswordRequest passwordRequest);
}
