/*
 * Forwards each purchase query response to the main activity's UI thread as a
 * PurchaseUpdateRunnable. That runnable acts only on response code 0: it stores a non-empty
 * purchase list and retries a waiting buy.
 */
package app.compat;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.lannotro.ftt.FTTMainActivity;

import java.util.List;

public final class PurchasesResponseHandler implements PurchasesResponseListener {
    public PurchasesResponseHandler() {
    }

    @Override
    public final void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        if (billingResult == null && billingResult.getResponseCode() == 0) {
            return;
        }
        FTTMainActivity.instance.runOnUiThread(new PurchaseUpdateRunnable(billingResult, list));
    }
}
