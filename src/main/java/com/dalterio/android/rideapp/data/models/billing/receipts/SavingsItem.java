/*
 * Pairs a SavingsType with an amount string that is already formatted, giving one row of a savings
 * display. Equality and hash code use only these two fields, so items with the same type and text
 * behave as one in sets and maps.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SavingsItem {
    private final SavingsType savingsType;
    private final String amount;

    public SavingsItem(SavingsType savingsType, String amount) {
        this.savingsType = savingsType;
        this.amount = amount;
    }

    public String amount() {
        return amount;
    }

    public SavingsType savingsType() {
        return savingsType;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with fixed seeds 17 and 37, so equal
        // items always hash alike.
        return new HashCodeBuilder(17, 37).append(savingsType).append(amount).toHashCode();
    }

    @Override
    public String toString() {
        return "SavingsItem{" +
                "savingsType=" + savingsType +
                ", amountOwed=" + amount +
                '}';
    }

    @Override
    public boolean equals(final Object obj) {
        // The same reference returns true at once; null or any object that is not a SavingsItem
        // fails the instanceof check and returns false.
        if (obj == this) return true;
        if (!(obj instanceof SavingsItem)) return false;
        SavingsItem savingsItemModel = (SavingsItem) obj;
        return new EqualsBuilder().append(amount(), savingsItemModel.amount())
                .append(savingsType(), savingsItemModel.savingsType()).isEquals();
    }
}
