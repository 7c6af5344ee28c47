/*
 * Decides whether a subscription is active at a given time, and picks the action for a rent-to-buy
 * book from four flags.
 */
package life.readerui.bookshelf;

import co.pririno.model.SubscribeInfo;

public abstract class SubscriptionUtils {
    public static final boolean isSubscriptionActive(SubscribeInfo subscribeInfo, long now) {
        if (subscribeInfo != null && subscribeInfo.isValid() == 1) {
            // Requires isValid() equal to 1; a non-positive expiry means no end, otherwise the end
            // is inclusive, so expiry 1000 is active at now 1000 and inactive at 1001.
            return subscribeInfo.getExpiredAt() <= 0 || now <= subscribeInfo.getExpiredAt();
        }
        return false;
    }

    // Default-argument bridge: bit 2 of the mask means "use the current time".
    public static boolean isSubscriptionActiveOrNow(SubscribeInfo subscribeInfo, long now, int mask, Object unused) {
        if ((mask & 2) != 0) {
            now = System.currentTimeMillis();
        }
        return isSubscriptionActive(subscribeInfo, now);
    }

    public static final RentToBuyBookAction resolveRentToBuyAction(boolean purchased, boolean offline, boolean expired, boolean valid) {
        // Order matters: with purchased, offline and expired all true, the result is
        // OPEN_SUBSCRIPTION only when valid is true, else OPEN_PURCHASED_SILENTLY; without
        // purchased, only offline decides.
        if (purchased && expired && valid) {
            return RentToBuyBookAction.OPEN_SUBSCRIPTION;
        }
        if (purchased && offline) {
            return RentToBuyBookAction.OPEN_PURCHASED_SILENTLY;
        }
        if (purchased && expired) {
            return RentToBuyBookAction.OPEN_SUBSCRIPTION;
        }
        if (purchased) {
            return RentToBuyBookAction.SHOW_OFFLINE_MESSAGE;
        }
        return offline ? RentToBuyBookAction.OPEN_PURCHASED_WITH_EXPIRED_NOTICE : RentToBuyBookAction.SHOW_EXPIRED_DIALOG;
    }
}
