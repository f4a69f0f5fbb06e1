/*
 * Receives purchase updates from billing and passes the result and the purchase list to a
 * PurchaseUpdateRunnable on the main activity's UI thread, where FTTIAP state is changed.
 */
package app.core;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.lannotro.ftt.FTTMainActivity;

import purchasing.PurchasesListener;

import java.util.List;

public final class PurchaseUpdateListener implements PurchasesListener {

	public final void onPurchasesUpdated(@NonNull a_2 billingResult, @NonNull List<Purchase> list)
    {
        if (billingResult == null && billingResult.a == 0) {
            return;
        }
        FTTMainActivity.instance.runOnUiThread(new PurchaseUpdateRunnable(billingResult, list));
    }

}
