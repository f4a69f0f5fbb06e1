/*
 * Wraps the Play Billing client in static state so callers can register product IDs, load their
 * details and owned purchases, start a purchase and consume it. Buy, CheckPurchaseAndConsume and
 * QueryInventory each check `connected` first. When the client is not connected, they park the
 * request in a pending field and call connectBillingClient, whose setup callback replays one
 * parked request. QueryInventory fills productDetailsList and then asks for owned purchases, and
 * onPurchasesUpdated replaces purchaseList after a purchase flow. Progress is reported through the
 * shared `status` field, which callers read and write as a string.
 */
package com.lannotro.ftt;

import app.compat.PurchasesResponseHandler;
import app.core.AnalyticsRecorder;
import app.core.CurrencyRates;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as the purchase listener through the static `instance`, which is whatever that field holds
 * when connectBillingClient first builds the client.
 */
public class FTTIAP implements PurchasesUpdatedListener {
	public static BillingClient billingClient;
	public static List<ProductDetails> productDetailsList;
	public static List<Purchase> purchaseList;
	/**
	 * Raw list holding the product ID strings passed to AddSku; QueryInventory casts each element
	 * back to String.
	 */
	public static ArrayList skuList;
	public static String publicKey;
	public static String currencyCode;

	/**
	 * Buy request parked while connecting or while product details are missing; one of these three
	 * pending fields is replayed after a successful connection.
	 */
	public static String pendingBuySku;
	public static String pendingConsumeSku;

	/**
	 * Set when QueryInventory had to start a connection; it gets priority over a parked buy or
	 * consume when setup finishes.
	 */
	public static boolean queryPending;

	public static boolean connected;
	public static boolean connecting;
	
	public static FTTIAP instance = null;

	public static IapStatus status;

	/**
	 * Set by onPurchasesUpdated when purchases arrive while no purchase flow is marked as running;
	 * callers read and clear it through the getter and setter.
	 */
	public static boolean pendingPurchaseUpdate;

	/**
	 * One-shot flag: Buy reads it into the billing flow and then resets it, so it affects only the
	 * next launch.
	 */
	public static boolean personalizedOffer;

	public enum IapStatus {
		EAIAP_NONE,

		EAIAP_PRODUCTREQUEST,
		EAIAP_PRODUCTREQUEST_FAILED,
		EAIAP_PRODUCTREQUEST_SUCCESS,

		EAIAP_PURCHASING,
		EAIAP_PURCHASE_SUCCESS,
		EAIAP_PURCHASE_FAILED,
		EAIAP_PURCHASE_CANCELLED,

		EAIAP_CONSUMING,
		EAIAP_CONSUME_FAILED,
		EAIAP_CONSUME_SUCCESS,

		EAIAP_COUNT
	}
	
	static {
		status = IapStatus.EAIAP_NONE;
		instance = null;
	}

	public static void AddSku(final String sku) {
		if (skuList == null)
			skuList = new ArrayList();

		skuList.add(sku);
	}

	public static void Buy(final String sku) {
		// A second call while a request is already parked clears it instead of queuing another.
		// The replay from connectBillingClient hits the inner branch with pendingBuySku still set,
		// so if product details are still missing the request is dropped rather than queried.
		if(!connected) {
            if (pendingBuySku == null) {
                pendingBuySku = sku;
                connectBillingClient(FTTMainActivity.instance);
            } else {
                pendingBuySku = null;
            }
		}
		else {
			if (productDetailsList == null) {
				if(pendingBuySku == null) {
					pendingBuySku = sku;
					QueryInventory();
				}
				else {
					pendingBuySku = null;
				}
			} else {
				// Captured before the reset because the Runnable below runs later on the UI
				// thread.
				final boolean personalized = personalizedOffer;
				pendingBuySku = null;
				personalizedOffer = false;
				ProductDetails thisProductDetails = null;
				for(int i = 0; i < productDetailsList.size(); i++) {
					ProductDetails thisDetails = productDetailsList.get(i);
					if(sku.equals(thisDetails.getProductId())){
						thisProductDetails = thisDetails;
						break;
					}
				}
				// An unknown product ID launches nothing and leaves status unchanged.
				if(thisProductDetails != null) {
					final FTTMainActivity activity = FTTMainActivity.instance;
					final ProductDetails productDetails = thisProductDetails;
					// The Thread is only used as a Runnable; runOnUiThread calls its run() on the
					// UI thread, and no separate thread is started.
					activity.runOnUiThread(
							new Thread(new Runnable() {
								@Override
								public void run() {
									BillingFlowParams.ProductDetailsParams productDetailsParams =
											BillingFlowParams.ProductDetailsParams.newBuilder()
													.setProductDetails(productDetails)
													.build();

									ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
									productDetailsParamsList.add(productDetailsParams);

									BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setIsOfferPersonalized(personalized).build();

									billingClient.launchBillingFlow(activity, billingFlowParams);
								}
							}));
				}
			}
		}
	}

	/**
	 * Returns true when a matching purchase was found and consumption was started; the consume
	 * result arrives later through the listener and is reflected only in status and purchaseList.
	 * Returns false while a connection is being set up.
	 */
	public static boolean CheckPurchaseAndConsume(final String sku) {
		if(!connected) {
			if (pendingConsumeSku == null) {
                pendingConsumeSku = sku;
                connectBillingClient(FTTMainActivity.instance);
            } else {
                pendingConsumeSku = null;
            }
			return false;
		}
		else {
			pendingConsumeSku = null;
			boolean hasPurchased = HasPurchased(sku);
			if (hasPurchased) {
				setStatus(IapStatus.EAIAP_CONSUMING);

				Purchase thisPurchase = findPurchase(sku);
				if(thisPurchase != null) {

					ConsumeParams consumeParams =
							ConsumeParams.newBuilder()
									.setPurchaseToken(thisPurchase.getPurchaseToken())
									.build();

					// Both branches drop the purchase from the local list. removePurchase then
					// calls QueryInventory, which reloads product details and owned purchases from
					// the billing service.
					ConsumeResponseListener listener = new ConsumeResponseListener() {
						@Override
						public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
							setStatus(IapStatus.EAIAP_CONSUME_SUCCESS);
							if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
								removePurchase(sku);
							} else {
								billingResult.getDebugMessage();
								removePurchase(sku);
							}
						}
					};

					billingClient.consumeAsync(consumeParams, listener);
				}
				else {
					setStatus(IapStatus.EAIAP_CONSUME_FAILED);
				}
			}
			else {
				setStatus(IapStatus.EAIAP_CONSUME_FAILED);
			}

			return hasPurchased;
		}
	}

	public static String GetCurrencyCode() {
		return currencyCode;
	}

	public static String GetDataSignature(final String sku) {
		Purchase thisPurchase = findPurchase(sku);
		if(thisPurchase != null)
			return thisPurchase.getSignature();
		else
			return null;
	}

	/**
	 * Returns the first product ID of the first purchase in PURCHASED state. Purchases stay in
	 * purchaseList until consumed, so this reports one still waiting to be consumed, or null if
	 * none is.
	 */
	public static String GetIncompletePurchase() {
		if (purchaseList != null) {
			for (Purchase thisPurchase : purchaseList) {
				if (thisPurchase.getProducts().size() > 0) {
					if(thisPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
						return thisPurchase.getProducts().get(0);
					}
				}
			}
		}
		return null;
	}

	public static String GetOrderID(final String sku) {
		Purchase thisPurchase = findPurchase(sku);
		if(thisPurchase != null)
			return thisPurchase.getOrderId();
		else
			return null;
	}

	public static boolean GetPendingPurchaseUpdate() {
		return pendingPurchaseUpdate;
	}

	public static String GetPrice(final String sku) {
		ProductDetails thisProductDetails = findProductDetails(sku);
		if(thisProductDetails != null) {
			thisProductDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
			return thisProductDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
		}
		else
			return null;
	}

	/**
	 * Prices are in micros, so 1,990,000 means 1.99 in the product's currency; 0 is returned for
	 * an unknown product.
	 */
	public static long GetPriceMicros(final String sku) {
		ProductDetails thisProductDetails = findProductDetails(sku);
		if (thisProductDetails != null) {
			thisProductDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
			return thisProductDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
		}
		else
			return 0l;
	}

	public static String GetPublicKey() {
		return publicKey;
	}

	public static String GetPurchaseData(final String sku) {
		Purchase thisPurchase = findPurchase(sku);
		if(thisPurchase != null)
			return thisPurchase.getOriginalJson();
		else
			return null;
	}

	public static String GetPurchaseToken(final String sku) {
		Purchase thisPurchase = findPurchase(sku);
		if(thisPurchase != null)
			return thisPurchase.getPurchaseToken();
		else
			return null;
	}
	
	/**
	 * Worked example: 1,990,000 micros gives 1.99 × 0.7 = 1.393. With a stored rate of 0.5 for
	 * that currency, it returns 0.6965. A currency missing from CurrencyRates.rates is returned
	 * unconverted.
	 */
	public static double GetRevenueValue(final String sku) {
		ProductDetails thisProductDetails = findProductDetails(sku);
		if (thisProductDetails != null) {
			long priceMicros = thisProductDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
			String currencyCode = thisProductDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();

			// A negative price is queued as an analytics event and still flows into the
			// calculation below.
			if (priceMicros < 0) {
				FTTAnalyticsManager analyticsManager = (FTTAnalyticsManager) FTTMainActivity.GetAnalyticsManager();
				if (analyticsManager != null) {
					AnalyticsRecorder eventLogger = analyticsManager.awsEvents;
					if (eventLogger != null) {
						JSONObject event = AnalyticsRecorder.buildEventJson("NEGATIVE_IAP_FOUND", String.valueOf(priceMicros), "", "", "");
						if (event != null) {
							try {
								eventLogger.queueRecord(event.toString(4));
							} catch (JSONException e) {
								e.toString();
							}
						}
					}
				}
			}

			// 70% of the price, converted with the currency's exchange rate if known
			double priceUSD = (double)priceMicros * 0.7 / 1000000.0;

			Float exchangeRate = (Float) CurrencyRates.rates.get(currencyCode);
			if (exchangeRate != null) {
				priceUSD *= exchangeRate;
			}

			return priceUSD;

		}
		else
			return 0.0;
	}

	public static String GetStatusString() {
		return status.toString();
	}

	/**
	 * Unlike findPurchase, this counts only purchases in PURCHASED state. The break stops scanning
	 * a matching purchase that is in another state, such as pending, and moves on to the next
	 * purchase.
	 */
	public static boolean HasPurchased(final String sku) {
		if (purchaseList != null) {
			for (Purchase thisPurchase : purchaseList) {
				for (String thisSku : thisPurchase.getProducts()) {
					if (thisSku.equals(sku)) {
						if(thisPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
							return true;
						}
						break;
					}
				}
			}
		}

		return false;
	}

	public static void QueryInventory() {
		// The client must already exist, so a query before any Buy or CheckPurchaseAndConsume call
		// builds it ends in the failure branch at the bottom.
		if(billingClient != null && skuList != null && skuList.size() != 0) {
			if (!connected) {
				if (!queryPending) {
					queryPending = true;
					connectBillingClient(FTTMainActivity.instance);
				} else {
					queryPending = false;
				}
				// Failure is reported only when the toggle above has just cleared a previously
				// parked query.
				if((status == IapStatus.EAIAP_PRODUCTREQUEST) && !queryPending) {
					setStatus(IapStatus.EAIAP_PRODUCTREQUEST_FAILED);
				}
			} else {
				queryPending = false;
				List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
				for(int i = 0; i < skuList.size(); i++) {
					String sku = (String) skuList.get(i);
					productList.add(
							QueryProductDetailsParams.Product.newBuilder()
							.setProductId(sku)
							.setProductType(BillingClient.ProductType.INAPP)
							.build());
				}

				QueryProductDetailsParams queryProductDetailsParams =
						QueryProductDetailsParams.newBuilder()
								.setProductList(productList)
								.build();

				ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
					@Override
					public void onProductDetailsResponse(@NonNull BillingResult billingResult,
														 @NonNull List<ProductDetails> ProductDetailsList) {
						// Only a non-empty result replaces productDetailsList and triggers the
						// purchases query, so an empty response keeps the earlier details.
						if(ProductDetailsList != null) {
							if (!ProductDetailsList.isEmpty()) {
								productDetailsList = ProductDetailsList;

								// The shared currency code is taken from the first product, which
								// assumes all products are priced in one currency.
								currencyCode = productDetailsList.get(0).getOneTimePurchaseOfferDetails().getPriceCurrencyCode();

								QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
										.setProductType(BillingClient.ProductType.INAPP)
										.build();

								PurchasesResponseListener purchaseListener = new PurchasesResponseHandler();

								billingClient.queryPurchasesAsync(queryPurchasesParams, purchaseListener);
							}
						}
						else {
							billingResult.getDebugMessage();
						}
						// Status moves only if the caller marked a product request as in progress;
						// other states are left untouched.
						if(status == IapStatus.EAIAP_PRODUCTREQUEST) {
							if(productDetailsList != null && productDetailsList.size() > 0) {
								setStatus(IapStatus.EAIAP_PRODUCTREQUEST_SUCCESS);
							}
							else {
								setStatus(IapStatus.EAIAP_PRODUCTREQUEST_FAILED);
							}
						}
					}
				};

				billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
			}
		} else {
			// Clears a parked buy as well, since it was waiting on this query.
			queryPending = false;
			pendingBuySku = null;
			if(status == IapStatus.EAIAP_PRODUCTREQUEST) {
				setStatus(IapStatus.EAIAP_PRODUCTREQUEST_FAILED);
			}
		}
	}

	public static void SetPendingPurchaseUpdate(final boolean flag) {
		pendingPurchaseUpdate = flag;
	}

	public static void SetPersonalizedOffer(final boolean flag) { personalizedOffer = flag; }

	public static void SetPublicKey(final String key) {
		publicKey = key;
	}

	/**
	 * The loop stops before EAIAP_COUNT, so that value can never be set. Strings matching no name
	 * are ignored, and a null string throws.
	 */
	public static void SetStatusString(final String statusString) {
		for (int i = 0; i < IapStatus.EAIAP_COUNT.ordinal(); i++) {
			if (statusString.equals(IapStatus.values()[i].toString()))
				setStatus(IapStatus.values()[i]);
		}
	}

	public static ProductDetails findProductDetails(String sku) {
		if(productDetailsList != null) {
			for(int i = 0; i < productDetailsList.size(); i++) {
				ProductDetails thisProductDetails = productDetailsList.get(i);
				if(thisProductDetails.getProductId().equals(sku))
					return thisProductDetails;
			}
		}

		return null;
	}

	/**
	 * Returns the first purchase containing the product in any purchase state.
	 */
	public static Purchase findPurchase(final String sku) {
		if(purchaseList != null) {
			for(int i = 0; i < purchaseList.size(); i++) {
				Purchase thisPurchase = purchaseList.get(i);
				for (String thisSku : thisPurchase.getProducts()) {
					if (thisSku.equals(sku)) {
						return thisPurchase;
					}
				}
			}
		}

		return null;
	}

	public static void setStatus(IapStatus newStatus) {
		Objects.toString(status);
		Objects.toString(newStatus);
		status = newStatus;
	}

	public static void connectBillingClient(final FTTMainActivity activity) {
		// The client is built once and reused. Pending purchases are enabled for one-time
		// products, and the listener is the current `instance`.
		if (billingClient == null) {
			PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
					.enableOneTimeProducts()
					.build();
			billingClient = BillingClient.newBuilder(activity)
					.enablePendingPurchases(pendingPurchasesParams)
					.setListener(instance)
					.build();
		}
		if((billingClient == null) || !connected) {
			// The `connecting` flag prevents a second startConnection while one is still in
			// progress.
			if(!connecting) {
				connecting = true;
				billingClient.startConnection(new BillingClientStateListener() {

					@Override
					public void onBillingSetupFinished(BillingResult billingResult) {
						connecting = false;
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							connected = true;
							// Only one parked request is replayed, in the order query, then buy,
							// then consume; any others stay parked.
							if (queryPending) {
								QueryInventory();
							} else if (pendingBuySku != null) {
								Buy(pendingBuySku);
							} else if (pendingConsumeSku != null) {
								CheckPurchaseAndConsume(pendingConsumeSku);
							}
						} else {
							billingResult.getResponseCode();

							// A failed setup drops every parked request, so callers must ask
							// again.
							queryPending = false;
							pendingBuySku = null;
							pendingConsumeSku = null;
						}
					}

					@Override
					public void onBillingServiceDisconnected() {
						// No reconnect happens here; the next entry point that sees `connected`
						// false starts one.
						connected = false;
					}
				});
			}
		}
	}

	public static void removePurchase(final String sku) {
		if(purchaseList != null) {
			Purchase thisPurchase = findPurchase(sku);
			if (thisPurchase != null) {
				purchaseList.remove(thisPurchase);
				// An empty list is set to null so other methods' null checks treat it as having no
				// purchases.
				if (purchaseList.size() == 0)
					purchaseList = null;
			}
		}

		QueryInventory();
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
		// Cleared first so a cancelled or failed flow leaves no locally known purchases until the
		// next query.
		purchaseList = null;

		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			purchaseList = purchases;

			if(status != IapStatus.EAIAP_PURCHASING) {
				SetPendingPurchaseUpdate(true);
			}
			setStatus(IapStatus.EAIAP_PURCHASE_SUCCESS);
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			// Handle an error caused by a user cancelling the purchase flow.
			setStatus(IapStatus.EAIAP_PURCHASE_CANCELLED);
		} else {
			// Handle any other error codes.
			setStatus(IapStatus.EAIAP_PURCHASE_FAILED);
		}
	}

	/**
	 * Per-product variant; the overload without arguments returns the currency of the first
	 * product loaded.
	 */
	public static String GetCurrencyCode(final String sku) {
		ProductDetails thisProductDetails = findProductDetails(sku);
		if (thisProductDetails != null) {
			thisProductDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
			return thisProductDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
		}
		else
			return null;
	}
}
