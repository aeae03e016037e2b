/*
 * OkHttp interceptor that copies each outgoing request with the User-Agent from NetworkUtil and
 * passes the copy on down the chain.
 */
package com.dalterio.android.rideapp.data.network.interceptors;

import com.dalterio.android.rideapp.utils.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the app's User-Agent header, from NetworkUtil, on every request.
 */
public class UserAgentInterceptor implements Interceptor {

  @Override public Response intercept(Chain chain) throws IOException {
    // header() replaces any User-Agent already present rather than adding a second one.
    Request request = chain.request()
        .newBuilder()
        .header("User-Agent", NetworkUtil.getUserAgentString())
        .build();
    return chain.proceed(request);
  }
}
