/*
 * Holds what a user typed for a payment card: number, security code, expiry, purpose, optional
 * cardholder names, date of birth and brand. The four constructors all chain into the
 * eight-argument one, filling absent values with null. Currency is always set to USD. Only brand
 * can change after construction, through its setter. Expiry month and year are read through the
 * Expiry object.
 */
package com.dalterio.android.rideapp.data.models.billing.card;

import java.util.Date;

public class CardInputModel {

    public static final String USD_CURRENCY = "usd";
    private final String firstName;
    private final String lastName;
    private final String cardNumber;
    private final String securityCode;
    private final Expiry expiry;
    private final String purpose;
    private final String currency;
    private final Date dateOfBirth;
    private String brand;

    /**
     * Delegates with a null brand, so brand() returns null until the setter is called.
     */
    public CardInputModel(String firstName, String lastName, String cardNumber, String securityCode, Expiry expiry, String purpose, Date dateOfBirth) {
        this(firstName, lastName, cardNumber, securityCode, expiry, purpose, null, dateOfBirth);
    }

    public CardInputModel(String firstName, String lastName, String cardNumber, String securityCode, Expiry expiry, String purpose, String brand, Date dateOfBirth) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardNumber = cardNumber;
        this.securityCode = securityCode;
        this.expiry = expiry;
        this.purpose = purpose;
        this.dateOfBirth = dateOfBirth;
        this.brand = brand;
        this.currency = USD_CURRENCY;
    }

    /**
     * Card-only form: names and date of birth are null. It chains through the seven-argument
     * constructor, which supplies a null brand.
     */
    public CardInputModel(String cardNumber, String securityCode, Expiry expiry, String purpose) {
        this(null, null, cardNumber, securityCode, expiry, purpose, null);
    }

    /**
     * Same as the card-only form, but keeps the given brand; names and date of birth are null.
     */
    public CardInputModel(String cardNumber, String securityCode, Expiry expiry, String purpose, String brand) {
        this(null, null, cardNumber, securityCode, expiry, purpose, brand, null);
    }

    public String firstName() {
        return firstName;
    }


    public String lastName() {
        return lastName;
    }

    public String cardNumber() {
        return cardNumber;
    }

    public String securityCode() {
        return securityCode;
    }

    public String purpose() {
        return purpose;
    }

    /**
     * Delegates to the Expiry given at construction, which has to be non-null for these getters.
     */
    public int expiryMonth() {
        return expiry.month();
    }

    public int expiryYear() {
        return expiry.year();
    }

    public String currency() {
        return currency;
    }

    public Date dateOfBirth() {
        return dateOfBirth;
    }

    public String brand() {
        return brand;
    }

    /**
     * Sets the only mutable field, so a brand can be filled in after the card was created without
     * one.
     */
    public void brand(String brand) {
        this.brand = brand;
    }
}
