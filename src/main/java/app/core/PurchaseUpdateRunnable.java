/*
 * On the UI thread, when billingResult.a is 0 and the list is not empty, stores the list in
 * FTTIAP.purchases, marks an update as pending and calls Buy again for any pending SKU.
 */
package app.core;

import com.android.billingclient.api.a_2;
import com.lannotro.ftt.FTTIAP;

import java.util.AbstractCollection;
import java.util.List;

public final class PurchaseUpdateRunnable implements Runnable {
    public final a_2 billingResult;
    public final AbstractCollection purchases;

    public PurchaseUpdateRunnable(a_2 result, List list)
    {
        this.billingResult = result;
        // The cast needs a list built on AbstractCollection, such as ArrayList; any other List
        // type throws ClassCastException here.
        this.purchases = (AbstractCollection) list;
    }

    public final void run()
    {
        if (this.billingResult.a == 0) {
            AbstractCollection collection = this.purchases;
            if (((List) collection).size() > 0) {
                FTTIAP.purchases = (List) collection;
                FTTIAP.SetPendingPurchaseUpdate(true);
                String sku = FTTIAP.pendingBuySku;
                if (sku != null) {
                    FTTIAP.Buy(sku);
                }
            }
        }
    }

}
