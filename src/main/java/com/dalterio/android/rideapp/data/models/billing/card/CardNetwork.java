/*
 * Lists the card networks the app can show, each pairing a string resource for its name with a
 * drawable resource for its logo. A static map from lower-cased brand name to constant lets
 * fromServerString turn a PaymentMethod's brand property into a network. Because both the keys and
 * the incoming brand are lower-cased, the lookup ignores case.
 */
package com.dalterio.android.rideapp.data.models.billing.card;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethod;

import java.util.HashMap;
import java.util.Map;

public enum CardNetwork {
    AMERICAN_EXPRESS(R.string.card_amex, R.drawable.cc_amex),
    DISCOVER(R.string.card_discover, R.drawable.cc_discover),
    JCB(R.string.card_jcb, R.drawable.cc_jcb),
    DINERS_CLUB(R.string.card_dc, R.drawable.cc_dc),
    VISA(R.string.card_visa, R.drawable.cc_visa),
    MASTERCARD(R.string.card_mc, R.drawable.cc_mc);

    public final static String BRAND_PROPERTY = "brand";
    /**
     * Filled once in the static block below; after that, lookups only read it.
     */
    private static final Map<String, CardNetwork> cardNetworkLookup = new HashMap<String, CardNetwork>();

    // Keys are the lower-cased brand names sent by the server
    static {
        cardNetworkLookup.put("American Express".toLowerCase(), AMERICAN_EXPRESS);
        cardNetworkLookup.put("Discover".toLowerCase(), DISCOVER);
        cardNetworkLookup.put("JCB".toLowerCase(), JCB);
        cardNetworkLookup.put("Diners Club".toLowerCase(), DINERS_CLUB);
        cardNetworkLookup.put("Visa".toLowerCase(), VISA);
        cardNetworkLookup.put("MasterCard".toLowerCase(), MASTERCARD);
    }
    /**
     * Holds a string resource id, not the display text itself.
     */
    private final int displayName;
    private final int logoId;

    CardNetwork(int displayName, int logoId) {
        this.displayName = displayName;
        this.logoId = logoId;
    }

    public int displayName() {
        return displayName;
    }

    public int logoId() {
        return logoId;
    }

    /**
     * Returns null for a null payment method and also for a brand missing from the map. For
     * example, "VISA" lowercases to "visa" and returns VISA, while "Maestro" returns null. The
     * brand property itself must be present, because toLowerCase is called on it.
     */
    public static CardNetwork fromServerString(PaymentMethod paymentMethod) {
        if(paymentMethod == null) return null;
        String brandName = paymentMethod.properties.get(BRAND_PROPERTY);
        return cardNetworkLookup.get(brandName.toLowerCase());
    }
}
