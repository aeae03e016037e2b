/*
 * Runs the card form validators on sample input; each validate call returns a result whose
 * wasValid flag and optional message the tests read.
 */
package com.dalterio.android.rideapp.data.models.billing.card.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardValidatorsTest {

    @Test
    public void cardNumberIsCheckedByLuhn() {
        // Luhn on 4242424242424242: every second digit from the right is a 4, doubled to 8, and
        // eight of them give 64; the eight 2s give 16, total 80, a multiple of ten. Ending in 1
        // gives 79, which fails.
        assertTrue(new CardNumberValidator().validate("4242424242424242").wasValid());
        assertEquals("This is not a valid card number.",
                new CardNumberValidator().validate("4242424242424241").message().get());
    }

    @Test
    public void expiryNeedsMonthSlashTwoDigitYearInTheFuture() {
        ExpiryValidator validator = new ExpiryValidator();
        assertTrue(validator.validate("12/40").wasValid());
        // Rejected cases in order: a past date, a four-digit year, no slash, no month, a
        // non-numeric month.
        assertFalse(validator.validate("01/15").wasValid());
        assertFalse(validator.validate("12/2040").wasValid());
        assertFalse(validator.validate("1240").wasValid());
        assertFalse(validator.validate("/40").wasValid());
        assertFalse(validator.validate("ab/40").wasValid());
    }

    @Test
    public void securityCodeNameAndDateOfBirth() {
        assertTrue(new SecurityCodeValidator().validate("123").wasValid());
        assertFalse(new SecurityCodeValidator().validate("12").wasValid());
        assertFalse(new NameValidator().validate("").wasValid());
        assertFalse(new CardUserDateOfBirthValidator().validate("not a date").wasValid());
    }

    @Test
    public void dateOfBirthMustBeARealDate() {
        assertTrue(new CardUserDateOfBirthValidator().validate("01/02/1990").wasValid());
        // The second date has the right shape but no such day exists, so the check goes beyond the
        // pattern.
        assertFalse(new CardUserDateOfBirthValidator().validate("02/30/1990").wasValid());
    }
}
