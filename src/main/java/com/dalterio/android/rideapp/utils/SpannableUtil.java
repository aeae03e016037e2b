/*
 * Parses HTML text, from a string or a string resource, into a Spannable in which every underlined
 * range also gets a custom typeface span using a font loaded from the app's assets. The underline
 * spans stay in place; the typeface span is added over exactly the same range.
 */
package com.dalterio.android.rideapp.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import com.dalterio.android.rideapp.ui.common.text.CustomTypefaceSpan;

public class SpannableUtil {

  private static Spannable setUnderlineSpannedTypeface(Spanned original, Typeface typeface) {
    // Copies the input so new spans can be added without changing the Spanned that was passed in.
    Spannable result = new SpannableStringBuilder(original);

    UnderlineSpan spans[] = result.getSpans(0, original.length(), UnderlineSpan.class);
    if (spans != null && spans.length > 0) {
      for (UnderlineSpan span : spans) {
        int start = result.getSpanStart(span);
        int end = result.getSpanEnd(span);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the range out of
        // the typeface.
        result.setSpan(new CustomTypefaceSpan("sans-serif", typeface), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }

    return result;
  }

  public static Spannable setUnderlineSpannedRevivalThin(Context context, int resText) {
    return setUnderlineSpannedRevivalThin(context, context.getString(resText));
  }

  public static Spannable setUnderlineSpannedRevivalThin(Context context, String resText) {
    Spanned spannable = Html.fromHtml(resText);
    // The font is loaded from assets again on every call.
    Typeface typeface =
        Typeface.createFromAsset(context.getAssets(), "fonts/Type Dynamic - Revisal Light.otf");
    return setUnderlineSpannedTypeface(spannable, typeface);
  }
}
