/*
 * Answers emptiness, blankness and containment questions for CharSequence values. isBlank builds
 * on isEmpty, and each not-variant is the plain negation of its partner.
 */
package com.dalterio.android.rideapp.utils;

/**
 * Null-safe text checks. Blank means null, empty or only whitespace.
 */
public class StringUtils {

  public static boolean isEmpty(CharSequence cs) {
    return cs == null || cs.length() == 0;
  }

  public static boolean isNotEmpty(CharSequence cs) {
    return !isEmpty(cs);
  }

  public static boolean isBlank(CharSequence cs) {
    if (isEmpty(cs)) {
      return true;
    }
    // Stops at the first non-whitespace character. For example, a tab followed by a space is
    // blank, while " a" returns false at index 1.
    for (int i = 0; i < cs.length(); i++) {
      if (!Character.isWhitespace(cs.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static boolean isNotBlank(CharSequence cs) {
    return !isBlank(cs);
  }

  /**
   * False when either argument is null.
   */
  public static boolean contains(CharSequence seq, CharSequence searchSeq) {
    if (seq == null || searchSeq == null) {
      return false;
    }
    // String.contains takes a CharSequence directly; an empty searchSeq matches any non-null seq.
    return seq.toString().contains(searchSeq);
  }
}
