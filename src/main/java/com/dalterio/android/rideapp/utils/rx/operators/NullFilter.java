/*
 * RxJava Func1 predicate that returns true for any non-null object and false for null.
 */
package com.dalterio.android.rideapp.utils.rx.operators;

import rx.functions.Func1;

/**
 * Filters all null objects.
 *
 */

public class NullFilter implements Func1<Object, Boolean> {
   @Override
   public Boolean call(Object obj) {
      return obj != null;
   }
}
