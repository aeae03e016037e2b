package com.dalterio.android.rideapp.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtils {

  /**
   * The US locale fixes the dollar sign and separators whatever the device settings are, e.g. 350
   * cents gives $3.50.
   */
  private static final NumberFormat MONEY_FORMATTER = NumberFormat.getCurrencyInstance(Locale.US);

  private static final NumberFormat STANDARD_FORMATTER = NumberFormat.getNumberInstance(Locale.US);

  static {
    STANDARD_FORMATTER.setMaximumFractionDigits(1);
  }

  public static String formatMoneyInCents(BigDecimal bigDecimal) {
    /* divide by 100 because the money is returned in cents only whole values (e.g 350) */
    return MONEY_FORMATTER.format(bigDecimal.divide(new BigDecimal(100)));
  }

  public static String formatToOneDecimalInCents(BigDecimal bigDecimal) {
    // Cents to units with at most one fraction digit, e.g. 1234 gives 12.3.
    return STANDARD_FORMATTER.format(bigDecimal.divide(new BigDecimal(100)));
  }

  /** Assure that a BigDecimal variable is displayed as a two-decimal String */
  public static String asTwoDecimalNumber(BigDecimal bigDecimal) {
    // Uses the device default locale. Output keeps at least two fraction digits, e.g. 3 gives
    // 3.00.
    DecimalFormat df = new DecimalFormat();
    df.setMinimumFractionDigits(2);
    return df.format(bigDecimal);
  }
}
