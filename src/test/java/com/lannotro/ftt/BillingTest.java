/*
 * Exercises FTTIAP's static billing calls in the order the engine makes them: add SKUs, set a
 * status string, query, buy, consume, then read purchase fields. TestStore holds the catalogue and
 * the owned and paid products and counts the billing flows launched, and resetIap clears it
 * together with every FTTIAP static before each test. Results arrive through the main looper, so
 * the helpers idle it before a test reads FTTIAP's status string. AnalyticsTest reuses resetIap,
 * idle and query.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.TestStore;
import com.lannotro.dls7.GameTest;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** FTTIAP's jobs, as the engine calls them, on the billing stand-in's local store. */
public class BillingTest extends GameTest {
   @Before
   public void resetBilling() {
      resetIap();
   }

   /** Puts the store and FTTIAP's statics back as a fresh process has them. */
   static void resetIap() {
      // FTTIAP keeps all billing state in statics, so anything left here would carry into the next
      // test's launch.
      TestStore.reset();
      FTTIAP.billingClient = null;
      FTTIAP.productDetailsList = null;
      FTTIAP.purchaseList = null;
      FTTIAP.skuList = null;
      FTTIAP.publicKey = null;
      FTTIAP.currencyCode = null;
      FTTIAP.pendingBuySku = null;
      FTTIAP.pendingConsumeSku = null;
      FTTIAP.queryPending = false;
      FTTIAP.connected = false;
      FTTIAP.connecting = false;
      FTTIAP.instance = null;
      FTTIAP.status = FTTIAP.IapStatus.EAIAP_NONE;
      FTTIAP.pendingPurchaseUpdate = false;
      FTTIAP.personalizedOffer = false;
   }

   static void idle() {
      // Runs every task queued on the main looper, where the billing results are delivered.
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** Asks for the catalogue of these SKUs as the engine does, and lets the answers arrive. */
   static void query(String... skus) {
      for (String sku : skus) {
         FTTIAP.AddSku(sku);
      }
      // The status is set before QueryInventory, and the query's outcome replaces it with
      // EAIAP_PRODUCTREQUEST_SUCCESS or EAIAP_PRODUCTREQUEST_FAILED.
      FTTIAP.SetStatusString("EAIAP_PRODUCTREQUEST");
      FTTIAP.QueryInventory();
      idle();
   }

   static void buy(String sku) {
      FTTIAP.SetStatusString("EAIAP_PURCHASING");
      FTTIAP.Buy(sku);
      idle();
   }

   /** Launches the game with "gold" paid for, and buys it. */
   private static void boughtGold() {
      TestStore.stock("gold", "€1.99", 1_990_000, "EUR");
      // markPaid makes the next billing flow for gold succeed instead of ending cancelled.
      TestStore.markPaid("gold");
      launch();
      query("gold");
      buy("gold");
   }

   @Test
   public void catalogueFailsForAnUnknownProductAndBringsProductsAndOwnedPurchases() {
      launch();
      // With nothing stocked, the query for "gold" fails.
      query("gold");
      assertEquals("EAIAP_PRODUCTREQUEST_FAILED", FTTIAP.GetStatusString());

      TestStore.stock("gold", "€1.99", 1_990_000, "EUR");
      TestStore.stock("gems", "£4.99", 4_990_000, "GBP");
      TestStore.own("gems");
      // skuList still holds gold from the first query, so this one asks for both, gets 2 details
      // and the owned gems purchase, and the currency reads EUR from gold.
      query("gems");
      assertEquals("EAIAP_PRODUCTREQUEST_SUCCESS", FTTIAP.GetStatusString());
      assertEquals(2, FTTIAP.productDetailsList.size());
      assertEquals("EUR", FTTIAP.GetCurrencyCode());
      assertTrue(FTTIAP.HasPurchased("gems"));
      // An owned purchase found by a query sets the pending purchase update flag.
      assertTrue(FTTIAP.GetPendingPurchaseUpdate());
   }

   /** Unstocked, the store sells its catalogue; a buy reaches the billing flow and ends unpaid. */
   @Test
   public void catalogueIsOnSaleAndABuyEndsUnpaid() {
      launch();
      // Nothing is stocked, yet the query succeeds with coins_small at $0.99 and remove_ads at
      // 2_990_000 micros.
      query("coins_small", "remove_ads");
      assertEquals("EAIAP_PRODUCTREQUEST_SUCCESS", FTTIAP.GetStatusString());
      assertEquals("$0.99", FTTIAP.GetPrice("coins_small"));
      assertEquals(2_990_000, FTTIAP.GetPriceMicros("remove_ads"));
      // One flow is launched and, unpaid, it ends as EAIAP_PURCHASE_CANCELLED.
      buy("coins_small");
      assertEquals(1, TestStore.flows());
      assertEquals("EAIAP_PURCHASE_CANCELLED", FTTIAP.GetStatusString());
   }

   @Test
   public void pricesAndRevenueComeFromTheProduct() throws Exception {
      TestStore.stock("gold", "€1.99", 1_990_000, "EUR");
      TestStore.stock("refund", "-€1.00", -1_000_000, "EUR");
      launch();
      query("gold", "refund");
      assertEquals("€1.99", FTTIAP.GetPrice("gold"));
      assertEquals(1_990_000, FTTIAP.GetPriceMicros("gold"));
      assertEquals(0, FTTIAP.GetPriceMicros("none"));
      assertEquals("EUR", FTTIAP.GetCurrencyCode("gold"));
      // 1.99 × 0.7 × 0.8333333 ≈ 1.1608.
      assertEquals(1.99 * 0.7 * 0.8333333f, FTTIAP.GetRevenueValue("gold"), 1e-6);

      // The stream name is set so that the negative revenue below writes its record to
      // kinesis/records/s.
      FTTMainActivity.instance.analyticsManager.awsEvents.streamName = "s";
      // -1_000_000 micros is -1.00, and -1.00 × 0.7 × 0.8333333 ≈ -0.5833; the negative price is
      // also logged as a NEGATIVE_IAP_FOUND event with the micros as attribute 0.
      assertEquals(-0.7 * 0.8333333f, FTTIAP.GetRevenueValue("refund"), 1e-6);
      File[] saved = new File(FTTMainActivity.instance.getFilesDir(), "kinesis/records/s").listFiles();
      JSONObject event = new JSONObject(new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
      assertEquals("NEGATIVE_IAP_FOUND", event.getString("event_type"));
      assertEquals("-1000000", event.getJSONObject("attributes").getString("event_attribute0"));
   }

   @Test
   public void buyWaitsForDetailsLaunchesOnePersonalisedFlowAndReportsItsOutcome() {
      TestStore.stock("gold", "€1.99", 1_990_000, "EUR");
      launch();
      FTTIAP.AddSku("gold");
      FTTIAP.SetPersonalizedOffer(true);
      buy("gold");   // no product details yet: the buy queries them first
      // Unpaid, the flow ends cancelled, and personalized(0) shows that this first flow carried
      // the offer flag.
      assertEquals("EAIAP_PURCHASE_CANCELLED", FTTIAP.GetStatusString());
      assertTrue(TestStore.personalized(0));

      TestStore.markPaid("gold");
      buy("gold");
      assertEquals("EAIAP_PURCHASE_SUCCESS", FTTIAP.GetStatusString());
      // personalized(1) is false, so the flag set before the first buy does not carry over to the
      // second flow.
      assertFalse(TestStore.personalized(1));
      assertEquals("gold", FTTIAP.purchaseList.get(0).getProducts().get(0));
      // A purchase completed through buy clears the pending update flag, unlike one found by a
      // query.
      assertFalse(FTTIAP.GetPendingPurchaseUpdate());

      buy("gold");   // owned and not consumed
      // A third buy fails outright because gold is still owned.
      assertEquals("EAIAP_PURCHASE_FAILED", FTTIAP.GetStatusString());
   }

   @Test
   public void consumeEmptiesThePurchasesAndFailsWithNone() {
      boughtGold();
      // The call returns true when it starts consuming a held purchase; its result lands after
      // idle.
      assertTrue(FTTIAP.CheckPurchaseAndConsume("gold"));
      idle();
      assertEquals("EAIAP_CONSUME_SUCCESS", FTTIAP.GetStatusString());
      // After a successful consume the purchase list is null and the store owns nothing.
      assertNull(FTTIAP.purchaseList);
      assertEquals(0, TestStore.owned());

      // With no purchase held, the call returns false and sets EAIAP_CONSUME_FAILED without any
      // idle.
      assertFalse(FTTIAP.CheckPurchaseAndConsume("gold"));
      assertEquals("EAIAP_CONSUME_FAILED", FTTIAP.GetStatusString());
   }

   @Test
   public void purchaseReadsAndSettings() throws Exception {
      boughtGold();
      assertTrue(FTTIAP.HasPurchased("gold"));
      assertFalse(FTTIAP.HasPurchased("gems"));
      assertEquals("gold", FTTIAP.GetIncompletePurchase());
      JSONObject data = new JSONObject(FTTIAP.GetPurchaseData("gold"));
      assertEquals(data.getString("orderId"), FTTIAP.GetOrderID("gold"));
      assertEquals(data.getString("purchaseToken"), FTTIAP.GetPurchaseToken("gold"));
      // The store's purchases carry no signature, so it reads as empty.
      assertEquals("", FTTIAP.GetDataSignature("gold"));
      // An unknown SKU yields null, not an empty string.
      assertNull(FTTIAP.GetOrderID("gems"));

      FTTIAP.SetPendingPurchaseUpdate(true);
      assertTrue(FTTIAP.GetPendingPurchaseUpdate());
      FTTIAP.SetStatusString("EAIAP_CONSUMING");
      // An unknown status name is ignored, leaving EAIAP_CONSUMING.
      FTTIAP.SetStatusString("NO_SUCH_STATUS");
      assertEquals("EAIAP_CONSUMING", FTTIAP.GetStatusString());
      FTTIAP.SetPublicKey("key");
      assertEquals("key", FTTIAP.GetPublicKey());
   }

   /** While disconnected, calls connect and only the first waiting action resumes; no SKU fails a query. */
   @Test
   public void connectingResumesOneWaitingAction() {
      TestStore.stock("gold", "€1.99", 1_990_000, "EUR");
      launch();
      query("gold");
      FTTIAP.connected = false;   // as onBillingServiceDisconnected leaves it
      // While disconnected the consume returns false and is kept as pendingConsumeSku.
      assertFalse(FTTIAP.CheckPurchaseAndConsume("gold"));
      buy("gold");
      // After reconnecting, the buy's flow ran once and ended cancelled, while the consume is
      // still waiting in pendingConsumeSku.
      assertEquals(1, TestStore.flows());
      assertEquals("EAIAP_PURCHASE_CANCELLED", FTTIAP.GetStatusString());
      assertEquals("gold", FTTIAP.pendingConsumeSku);

      // With skuList cleared and no SKU added, the query has nothing to ask for and fails.
      FTTIAP.skuList = null;
      query();
      assertEquals("EAIAP_PRODUCTREQUEST_FAILED", FTTIAP.GetStatusString());
   }
}
