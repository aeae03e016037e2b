/*
 * Holds one trip receipt for display. It is built either from a network Receipt plus its driver
 * entity, or restored from a Parcel, and it exposes raw values alongside formatted strings.
 * Savings figures are turned into BigDecimal and passed to NumberFormatUtils, and money fields are
 * divided by 100 first. Neither constructor sets line items; they arrive later through addItems,
 * and driverReceiptItem and totalAmount then scan that list. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalterio.android.rideapp.data.models.User;
import com.dalterio.android.rideapp.data.network.entities.api.Receipt;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;
import com.dalterio.android.rideapp.utils.DateUtils;
import com.dalterio.android.rideapp.utils.NumberFormatUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Model class for a {@link Receipt}
 */
public class ReceiptModel implements Parcelable {
    private final boolean firstTrip;
    private final boolean reviewed;
    private final int aggregatedCO2Saved;
    private final float aggregatedGallonsSaved;
    private final int aggregatedMoneySaved;
    private final int potentialYearlyCO2Saved;
    private final float potentialYearlyGallonsSaved;
    private final int potentialYearlySavings;
    private final String id;
    private final String tripId;
    private final String riderId;
    private final int receiptType;
    private final String role;
    private final GregorianCalendar createdAt;
    private final User driver;
    /**
     * Starts empty, so totalAmount gives zero and driverReceiptItem gives null until addItems
     * runs. This list is not written to the Parcel, so a restored copy also starts with it empty.
     */
    private List<ReceiptItemModel> receiptItems = new ArrayList<>();
    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<ReceiptModel> CREATOR = new Creator<ReceiptModel>() {
        @Override
        public ReceiptModel createFromParcel(Parcel source) {
            return new ReceiptModel(source);
        }

        @Override
        public ReceiptModel[] newArray(int size) {
            return new ReceiptModel[size];
        }
    };
    /**
     * Formats createdAt as the month name, a two-digit day and the year, then the literal word at,
     * the hour, minutes and an am/pm marker; one instance is shared by all receipts.
     */
    private static final SimpleDateFormat RECEIPT_FORMAT = new SimpleDateFormat("MMMM dd yyyy 'at' h:mma");
    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one side needs the
     * same change to the other, or values land in the wrong fields. Each boolean comes back from a
     * single byte, where nonzero means true.
     */
    public ReceiptModel(Parcel in) {
        this.aggregatedCO2Saved = in.readInt();
        this.aggregatedGallonsSaved = in.readFloat();
        this.aggregatedMoneySaved = in.readInt();
        this.potentialYearlyCO2Saved = in.readInt();
        this.potentialYearlyGallonsSaved = in.readFloat();
        this.potentialYearlySavings = in.readInt();
        this.id = in.readString();
        this.tripId = in.readString();
        this.riderId = in.readString();
        this.firstTrip = in.readByte() != 0;
        this.reviewed = in.readByte() != 0;
        this.receiptType = in.readInt();
        this.role = in.readString();
        this.createdAt = (GregorianCalendar) in.readSerializable();
        this.driver = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * The createdAt string is parsed first, so a bad date throws ParseException before any other
     * field is copied. The receipt's links and the driver entity are dereferenced directly, so
     * both must be non-null.
     */
    public ReceiptModel(Receipt receipt, UserEntity driver) throws ParseException {
        this.createdAt = DateUtils.fromServerFormat(receipt.createdAt);
        this.aggregatedCO2Saved = receipt.aggregatedCO2Saved;
        this.aggregatedGallonsSaved = receipt.aggregatedGallonsSaved;
        this.aggregatedMoneySaved = receipt.aggregatedMoneySaved;
        this.firstTrip = receipt.wasFirstTrip;
        this.id = receipt.receiptId;
        this.potentialYearlyCO2Saved = receipt.potentialYearlyCO2Saved;
        this.potentialYearlyGallonsSaved = receipt.potentialYearlyGallonsSaved;
        this.potentialYearlySavings = receipt.potentialYearlySavings;
        // Only a transactionType equal to reimbursement, ignoring case, makes the receipt
        // reimbursable; every other value makes it chargeable.
        this.receiptType = receipt.transactionType.equalsIgnoreCase("reimbursement") ? ReceiptType.REIMBURSABLE : ReceiptType.CHARGEABLE;
        this.reviewed = receipt.wasReviewed;
        this.tripId = receipt.links.tripId;
        this.riderId = receipt.links.riderId;
        this.role = receipt.role;
        // Keeps only the driver entity's id, name, email and avatar URL.
        this.driver = new User(driver.id, driver.name, driver.email, driver.avatarUrl);
    }

    /**
     * Replaces the current list instead of appending to it, and keeps the caller's own list, so
     * later changes to that list show up here.
     */
    public void addItems(List<ReceiptItemModel> receiptItemModels) {
        this.receiptItems = receiptItemModels;
    }

    public String aggregatedCO2Saved() {
        return NumberFormatUtils.asTwoDecimalNumber(new BigDecimal(aggregatedCO2Saved));
    }

    /**
     * A float passed to new BigDecimal is widened to double and keeps its exact binary value, so
     * 0.1f reaches the formatter as 0.100000001490116119384765625.
     */
    public String aggregatedGallonsSaved() {
        return NumberFormatUtils.asTwoDecimalNumber(new BigDecimal(aggregatedGallonsSaved));
    }

    /**
     * Money fields are stored as ints in hundredths and are scaled by inDollars before formatting.
     */
    public String aggregatedMoneySaved() {
        return NumberFormatUtils.asTwoDecimalNumber(inDollars(aggregatedMoneySaved));
    }

    public boolean isFirstTrip() {
        return firstTrip;
    }

    public String id() {
        return id;
    }

    public String potentialYearlyCO2Saved() {
        return NumberFormatUtils.asTwoDecimalNumber(new BigDecimal(potentialYearlyCO2Saved));
    }

    public String potentialYearlyGallonsSaved() {
        return NumberFormatUtils.asTwoDecimalNumber(new BigDecimal(potentialYearlyGallonsSaved));
    }

    public String potentialYearlySavings() {
        return NumberFormatUtils.asTwoDecimalNumber(inDollars(potentialYearlySavings));
    }

    /**
     * Dividing by exactly 100 always gives a terminating decimal, so divide without a scale cannot
     * throw here; 1250 becomes 12.5 and -5 becomes -0.05.
     */
    private BigDecimal inDollars(int money) {
        return new BigDecimal(money).divide(ONE_HUNDRED);
    }

    public List<ReceiptItemModel> receiptItems() {
        return receiptItems;
    }

    /**
     * The annotation limits callers to the ReceiptType constants; a model restored from a Parcel
     * returns whatever int was written.
     */
    @ReceiptType
    public int receiptType() {
        return receiptType;
    }

    public boolean wasReviewed() {
        return reviewed;
    }

    public GregorianCalendar createdAt() {
        return createdAt;
    }

    public String tripId() {
        return tripId;
    }

    public String riderId() {
        return riderId;
    }

    public String role() {
        return role;
    }

    public User driver() {
        return driver;
    }

    /**
     * Zero declares that no parcelled field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor. createdAt travels as a Serializable, and
     * driver is written with PARCELABLE_WRITE_RETURN_VALUE as its flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.aggregatedCO2Saved);
        dest.writeFloat(this.aggregatedGallonsSaved);
        dest.writeInt(this.aggregatedMoneySaved);
        dest.writeInt(this.potentialYearlyCO2Saved);
        dest.writeFloat(this.potentialYearlyGallonsSaved);
        dest.writeInt(this.potentialYearlySavings);
        dest.writeString(this.id);
        dest.writeString(this.tripId);
        dest.writeString(this.riderId);
        dest.writeByte(this.firstTrip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reviewed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.receiptType);
        dest.writeString(this.role);
        dest.writeSerializable(this.createdAt);
        dest.writeParcelable(this.driver, PARCELABLE_WRITE_RETURN_VALUE);
    }

    @Override
    public String toString() {
        return "ReceiptModel{" +
                "wasFirstTrip=" + firstTrip +
                ", wasReviewed=" + reviewed +
                ", aggregatedCO2Saved=" + aggregatedCO2Saved +
                ", aggregatedGallonsSaved=" + aggregatedGallonsSaved +
                ", aggregatedMoneySaved=" + aggregatedMoneySaved +
                ", potentialYearlyCO2Saved=" + potentialYearlyCO2Saved +
                ", potentialYearlyGallonsSaved=" + potentialYearlyGallonsSaved +
                ", potentialYearlySavings=" + potentialYearlySavings +
                ", receiptItems=" + receiptItems +
                ", role=" + role +
                ", createdAt=" + createdAt +
                '}';
    }

    /**
     * Converts createdAt to a Date and formats it with RECEIPT_FORMAT, so createdAt must be
     * non-null.
     */
    public String formattedDate() {
        return formatDate(createdAt().getTime());
    }

    private static String formatDate(Date date) {
        return RECEIPT_FORMAT.format(date);
    }

    /**
     * This and isReimbursable compare receiptType with the two ReceiptType values; for a model
     * built from a Receipt, exactly one of them is true.
     */
    public boolean isChargeable() {
        return ReceiptType.CHARGEABLE == receiptType;
    }

    public boolean isReimbursable() {
        return ReceiptType.REIMBURSABLE == receiptType;
    }

    /**
     * Returns the first item whose isDriver is true, or null when none match or the list is empty,
     * so callers must handle null.
     */
    public ReceiptItemModel driverReceiptItem() {
        for (ReceiptItemModel receiptItemModel : receiptItems) {
            if (receiptItemModel.isDriver()) {
                return receiptItemModel;
            }
        }
        return null;
    }

    /**
     * Starts from zero and adds amountOwed only for billed-rider items, so an empty list gives 0.
     * Two billed items owing 5 and 7.50 plus an unbilled one give 12.50.
     */
    public BigDecimal totalAmount() {
        BigDecimal totalAmount = new BigDecimal(0);
        for (ReceiptItemModel receiptItem : receiptItems()) {
            if (receiptItem.isBilledRider()) {
                totalAmount = totalAmount.add(receiptItem.amountOwed());
            }
        }
        return totalAmount;
    }
}
