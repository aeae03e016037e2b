/*
 * Network helpers: a connectivity check, parsing of HTTP error bodies into ErrorResponse, a
 * User-Agent string and a list-to-map builder. Error parsing goes through one Jackson converter
 * that is built on first use and kept in a static field for all later calls.
 */
package com.dalterio.android.rideapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterio.android.rideapp.data.network.entities.api.ErrorResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.functions.Func1;

public class NetworkUtil {

  public static boolean isConnected(Context context) {
    ConnectivityManager conn =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = conn.getActiveNetworkInfo();
    // A device with no active network gets a null NetworkInfo, so the null check has to come
    // first; it then needs both available and connected to report true.
    return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
  }

  /**
   * Stays null until the first getErrorResponse call builds it, and is then reused.
   */
  public static Converter<ResponseBody, ErrorResponse> errorResponseConverter;

  public static ErrorResponse getErrorResponse(Response<?> response) {
    try {
      return getErrorResponseConverter().convert(response.errorBody());
    } catch (IOException e) {
      // A body that cannot be read or parsed still yields an empty ErrorResponse, so callers never
      // get an exception from this method.
      return new ErrorResponse();
    }
  }

  @SuppressWarnings("unchecked")
  private static Converter<ResponseBody, ErrorResponse> getErrorResponseConverter() {
    if (errorResponseConverter == null) {
      // The lock is taken only while the field is still null, so at most one thread builds the
      // converter during the race on first use.
      synchronized (NetworkUtil.class) {
        if (errorResponseConverter == null) {
          ObjectMapper objectMapper = new ObjectMapper();
          // Error bodies that carry fields ErrorResponse does not declare are still parsed instead
          // of failing.
          objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
          JacksonConverterFactory jacksonConverterFactory =
              JacksonConverterFactory.create(objectMapper);
          // The factory is called directly rather than through Retrofit, so no annotations and no
          // Retrofit instance are passed.
          errorResponseConverter = (Converter<ResponseBody, ErrorResponse>) jacksonConverterFactory.responseBodyConverter(
              ErrorResponse.class,
              null, null);
        }
      }
    }
    return errorResponseConverter;
  }

  public static String getUserAgentString() {
    return "Ride/2.0.6-10"
        + " (" + Build.MANUFACTURER + " " + Build.MODEL
        + ", Android " + android.os.Build.VERSION.RELEASE
        + ")";
  }

  /**
   * Keys each item by keyFunction. Items that share a key keep only the last one: [a1, a2] both
   * keyed "x" gives {"x": a2}.
   */
  public static <E> HashMap<String, E> createHashMap(List<E> items, Func1<E, String> keyFunction) {
    HashMap<String, E> map = new HashMap<>();
    for (E item : items) {
      map.put(keyFunction.call(item), item);
    }
    return map;
  }
}
