package app.compat;

import com.android.billingclient.api.BillingResult;
import com.lannotro.ftt.FTTIAP;

import java.util.List;

public final class PurchaseUpdateRunnable implements Runnable {
    public final BillingResult result;
    public final List list;

    public PurchaseUpdateRunnable(BillingResult res, List lst) {
        this.result = res;
        this.list = lst;
    }

    @Override
    public final void run() {
        // Only a successful response with at least one purchase changes the list; an empty list is
        // ignored, but a waiting buy goes on either way.
        if (this.result.getResponseCode() == 0) {
            if (this.list.size() > 0) {
                FTTIAP.purchaseList = this.list;
                FTTIAP.SetPendingPurchaseUpdate(true);
            }

            String sku = FTTIAP.pendingBuySku;
            // A pending SKU, if set, is bought once the purchase list is stored.
            if (sku != null) {
                FTTIAP.Buy(sku);
            }
        }
    }
}
