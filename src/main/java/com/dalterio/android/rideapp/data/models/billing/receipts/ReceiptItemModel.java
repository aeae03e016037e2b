/*
 * Models one rider's entry on a trip receipt: amount, rider and user, start and end coordinates,
 * role and a mutable billing status. It is built from network entities, where status starts as
 * billed or not billed from the billable flag, and can be written to and rebuilt from a Parcel.
 * Status is the only field that changes after construction, through status(int), and absent,
 * doNotBill and isBilledRider all read it.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalterio.android.rideapp.data.models.User;
import com.dalterio.android.rideapp.data.models.geo.Coordinate;
import com.dalterio.android.rideapp.data.network.entities.api.ReceiptItem;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;

import java.math.BigDecimal;

public class ReceiptItemModel implements Parcelable {

    /**
     * Compared with role in isDriver; the match is exact and case-sensitive.
     */
    private static final String DRIVER = "driver";
    private final User user;
    private final ReceiptModel receipt;
    private final BigDecimal amount;
    private final String id;
    private final String riderId;
    private final Coordinate origin;
    private final Coordinate destination;
    private final String role;
    private final boolean billable;
    /**
     * One of the RiderStatus values; it starts from billable but may later differ from it, since
     * billable stays fixed.
     */
    private int status;

    public static final Parcelable.Creator<ReceiptItemModel> CREATOR = new Parcelable.Creator<ReceiptItemModel>() {
        @Override
        public ReceiptItemModel createFromParcel(final Parcel source) {
            return new ReceiptItemModel(source);
        }

        @Override
        public ReceiptItemModel[] newArray(final int size) {
            return new ReceiptItemModel[size];
        }
    };

    /**
     * Copies the user entity's id, name, email and avatar URL into a new User and wraps both
     * endpoints in new Coordinates. A billable receipt item starts as RIDER_STATUS_BILLED,
     * otherwise RIDER_STATUS_NOT_BILLED; absent is never the initial status.
     */
    public ReceiptItemModel(final ReceiptItem receiptItem, final UserEntity user, final ReceiptModel receipt) {
        this.amount = receiptItem.amount;
        this.status = billableToStatus(receiptItem.isBillable);
        this.id = receiptItem.id;
        this.user = new User(user.id, user.name, user.email, user.avatarUrl);
        this.receipt = receipt;
        this.riderId = receiptItem.links.riderId;
        this.origin = new Coordinate(receiptItem.origin);
        this.destination = new Coordinate(receiptItem.destination);
        this.role = receiptItem.role;
        this.billable = receiptItem.isBillable;
    }

    public BigDecimal amountOwed() {
        return amount;
    }

    public int status() {
        return status;
    }

    /**
     * Callers should pass one of the three RiderStatus values, since readStatus throws for any
     * other when the item is rebuilt from a Parcel.
     */
    public void status(final int status) {
        this.status = status;
    }

    public String id() {
        return id;
    }

    public User user() {
        return user;
    }

    public ReceiptModel receipt() {
        return receipt;
    }

    /**
     * @return <code>true</code> if the rider was absent at pickup.
     */
    public boolean absent() {
        return RiderStatus.RIDER_STATUS_ABSENT == status;
    }

    /**
     * @return <code>true</code> if the driver chose the "no billing" option.
     */
    public boolean doNotBill() {
        return RiderStatus.RIDER_STATUS_NOT_BILLED == status;
    }

    /**
     * @return the Id of the rider taking the trip.
     */
    public String riderId() {
        return riderId;
    }

    /**
     * @return the role of the user on the trip, e.g. "driver".
     */
    public String role() {
        return role;
    }

    public boolean isBillable() {
        return billable;
    }

    public boolean isDriver() {
        return DRIVER.equals(role);
    }

    @Override
    public String toString() {
        // Leaves out rider, role, coordinates and receipt, so log lines show only amount, status,
        // id and user.
        return "ReceiptItemModel{" + "amount=" + amount + ", status=" + status + ", id='" + id + '\'' + ", user=" + user
                + '}';
    }

    private int billableToStatus(final boolean billable) {
        return billable ? RiderStatus.RIDER_STATUS_BILLED : RiderStatus.RIDER_STATUS_NOT_BILLED;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(riderId);
        dest.writeInt(status);
        // The BigDecimal goes as its string form and is parsed back with new BigDecimal, keeping
        // its exact value and scale.
        dest.writeString(amount.toString());
        dest.writeString(role);
        dest.writeByte((byte) (billable ? 1 : 0));
        dest.writeParcelable(receipt, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(user, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(origin, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(destination, PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * Must read in the order writeToParcel writes: id, riderId, status, amount, role, billable,
     * then receipt, user, origin and destination.
     */
    public ReceiptItemModel(final Parcel in) {
        id = in.readString();
        riderId = in.readString();
        readStatus(in);
        amount = new BigDecimal(in.readString());
        role = in.readString();
        billable = in.readByte() != 0;
        receipt = in.readParcelable(ReceiptModel.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        origin = in.readParcelable(Coordinate.class.getClassLoader());
        destination = in.readParcelable(Coordinate.class.getClassLoader());
    }

    /**
     * Accepts only the three known statuses, so a parcel holding any other int fails with
     * IllegalArgumentException instead of loading an unknown state.
     */
    private void readStatus(Parcel in) {
        switch (in.readInt()) {
            case RiderStatus.RIDER_STATUS_BILLED:
                status = RiderStatus.RIDER_STATUS_BILLED;
                break;
            case RiderStatus.RIDER_STATUS_NOT_BILLED:
                status = RiderStatus.RIDER_STATUS_NOT_BILLED;
                break;
            case RiderStatus.RIDER_STATUS_ABSENT:
                status = RiderStatus.RIDER_STATUS_ABSENT;
                break;
            default:
                throw new IllegalArgumentException("Illegal Ride Status");
        }
    }

    public Coordinate origin() {
        return origin;
    }

    public Coordinate destination() {
        return destination;
    }

    /**
     * @return <code>true</code> if not {@link #doNotBill()} and not {@link #absent()}.
     */
    public boolean isBilledRider() {
        // With the three known statuses this is true only for RIDER_STATUS_BILLED; for example an
        // item marked absent from the swipe menu returns false.
        return status != RiderStatus.RIDER_STATUS_NOT_BILLED && status != RiderStatus.RIDER_STATUS_ABSENT;
    }

}
