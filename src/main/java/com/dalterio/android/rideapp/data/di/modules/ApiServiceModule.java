/*
 * Builds the networking stack for Dagger, one instance each per component: a disk response cache,
 * a user-agent and a logging interceptor, a lenient Jackson mapper, one OkHttpClient combining
 * them, and a Retrofit builder sharing that client and mapper. From the builder two Retrofit
 * instances are made, one for the app's base URL behind ApiDriver and one for the Twitter base URL
 * behind TwitterDriver. ApiHttpClientImpl gets the same client, mapper and base URL, so both
 * request paths share cache and interceptors; ApiClient then joins the session manager, driver and
 * that client.
 */
package com.dalterio.android.rideapp.data.di.modules;

import android.content.pm.ApplicationInfo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.clients.ApiHttpClient;
import com.dalterio.android.rideapp.data.network.clients.ApiHttpClientImpl;
import com.dalterio.android.rideapp.data.network.clients.CrashReporterClient;
import com.dalterio.android.rideapp.data.network.clients.CrashlyticsReporterClient;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;
import com.dalterio.android.rideapp.data.network.drivers.TwitterDriver;
import com.dalterio.android.rideapp.data.network.gateway.TwitterGateway;
import com.dalterio.android.rideapp.data.network.interceptors.UserAgentInterceptor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

@Module
public class ApiServiceModule {

  protected final String baseUrl;
  protected final String twitterApiBaseUrl;

  /**
   * Dagger cannot construct this module itself because it takes arguments, so whoever builds the
   * component must pass an instance carrying both base URLs.
   */
  public ApiServiceModule(String baseUrl, String twitterApiBaseUrl) {
    super();
    this.baseUrl = baseUrl;
    this.twitterApiBaseUrl = twitterApiBaseUrl;
  }

  @Provides @Singleton Cache providesOkHttpCache(RideApp application) {
    // 10 * 1024 * 1024 = 10,485,760 bytes is the most the cache may hold on disk under the app's
    // cache directory.
    int cacheSize = 10 * 1024 * 1024; // 10 MiB
    return new Cache(application.getCacheDir(), cacheSize);
  }

  @Provides @Singleton UserAgentInterceptor providesOkHttpUserAgentInterceptor() {
    return new UserAgentInterceptor();
  }

  @Provides @Singleton HttpLoggingInterceptor providesOkHttpLoggingInterceptor() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    // BODY logs headers plus full request and response bodies of every call, so only a debuggable
    // build logs at all.
    boolean debuggable =
        (RideApp.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    interceptor.setLevel(
        debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    return interceptor;
  }

  @Provides @Singleton ObjectMapper providesJackson2ObjectMapper() {
    ObjectMapper objectMapper = new ObjectMapper();
    // Unknown JSON fields are skipped instead of failing deserialization, NON_EMPTY leaves null
    // and empty values out of serialized bodies, and JsonOrgModule lets org.json objects be read
    // and written.
    objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
    objectMapper.registerModule(new JsonOrgModule());
    return objectMapper;
  }

  @Provides @Singleton OkHttpClient providesOkHttpClient(Cache cache,
      UserAgentInterceptor userAgentInterceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    // Both are application interceptors run in the order added, so the logger sees the request
    // after the user-agent interceptor has handled it.
    return new OkHttpClient.Builder().cache(cache)
        .addInterceptor(userAgentInterceptor)
        .addInterceptor(loggingInterceptor)
        .build();
  }

  @Provides @Singleton Retrofit providesRetrofit(Retrofit.Builder builder) {
    // Retrofit throws IllegalArgumentException here if the base URL cannot be parsed or its path
    // does not end in a slash.
    return builder.baseUrl(baseUrl).build();
  }

  @Provides @Singleton public ApiDriver providesApiDriver(Retrofit retrofit) {
    return retrofit.create(ApiDriver.class);
  }

  @Provides @Singleton public ApiHttpClient providesApiHttpClient(
      OkHttpClient httpClient, ObjectMapper objectMapper) {
    return new ApiHttpClientImpl(httpClient, objectMapper, baseUrl);
  }

  @Provides @Singleton public ApiClient providesApiClient(SessionManager sessionManager,
      ApiDriver apiDriver, ApiHttpClient apiHttpClient) {
    return new ApiClient(sessionManager, apiDriver, apiHttpClient);
  }

  @Provides @Singleton public TwitterDriver providesTwitterDriver(Retrofit.Builder builder) {
    // baseUrl mutates the shared singleton builder, so each user sets its own URL just before
    // build().
    Retrofit retrofit = builder.baseUrl(twitterApiBaseUrl).build();
    return retrofit.create(TwitterDriver.class);
  }

  @Provides @Singleton public TwitterGateway providesTwitterClient(TwitterDriver twitterDriver) {
    return new TwitterGateway(twitterDriver);
  }

  @Provides @Singleton public CrashReporterClient providesCrashReporteClient() {
    return new CrashlyticsReporterClient();
  }

  @Provides @Singleton public Retrofit.Builder providesRetrofitDefaultBuilder(
      ObjectMapper objectMapper, OkHttpClient okHttpClient) {

    // No base URL is set here; callers add it, and the RxJava adapter lets service methods return
    // Observables.
    return new Retrofit.Builder().addConverterFactory(JacksonConverterFactory.create(objectMapper))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(okHttpClient);
  }
}
