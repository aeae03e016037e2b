/*
 * Holds one tutorial page as two int resource ids and a flag marking the final page, and can be
 * written to and rebuilt from a Parcel.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingTutorialItem implements Parcelable {

    /**
     * Rebuilds items through the Parcel constructor; newArray only allocates empty slots.
     */
    public static final Creator<BillingTutorialItem> CREATOR = new Creator<BillingTutorialItem>() {
        @Override
        public BillingTutorialItem createFromParcel(final Parcel in) {
            return new BillingTutorialItem(in);
        }

        @Override
        public BillingTutorialItem[] newArray(final int size) {
            return new BillingTutorialItem[size];
        }
    };
    private final int backgroundId;
    private final int textId;
    private final boolean lastOne;

    /**
     * Form for every page but the last: lastOne is always false here.
     */
    public BillingTutorialItem(final int backgroundImageResourceId,
                               final int copyResourceId) {
        this.backgroundId = backgroundImageResourceId;
        this.textId = copyResourceId;
        this.lastOne = false;
    }

    public BillingTutorialItem(final int backgroundImageResourceId,
                               final int copyResourceId,
                               final boolean lastOne) {
        this.backgroundId = backgroundImageResourceId;
        this.textId = copyResourceId;
        this.lastOne = lastOne;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side without the
     * other would shift every later value.
     */
    protected BillingTutorialItem(final Parcel in) {
        backgroundId = in.readInt();
        textId = in.readInt();
        lastOne = in.readByte() != 0;
    }

    public int backgroundId() {
        return backgroundId;
    }

    public int textId() {
        return textId;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(backgroundId);
        dest.writeInt(textId);
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (lastOne ? 1 : 0));
    }

    public boolean lastOne() {
        return lastOne;
    }
}
