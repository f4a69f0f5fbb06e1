/*
 * Tracks rewarded, interstitial and banner ads for Google Mobile Ads, along with the consent state
 * that decides whether they may be requested. A load is queued by moving a slot of requestStates
 * (rewarded 0, interstitial 1, banner 2) from NONE to REQUESTED, and the held ads sit in
 * rewardedAd, interstitialAd and bannerView. Until RequestConsent sets consentRequested, requests
 * are always allowed and UMP is never read; after it, canRequestAds, buildAdRequest and
 * applyConsentToSdks read UMP's current status. Banners can be enabled only after initialiseSdks
 * has run, and ShutdownAdMob turns the availability checks off. Shows record status codes through
 * setVideoStatus and setInterstitialStatus, then call the ad on the UI thread.
 */
package com.lannotro.ftt;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.lannotro.dls7.MainActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import app.ads.AdMobPamAdSupport;
import consent.ConsentInfoUpdateFailureListener;
import consent.ConsentInfoUpdateSuccessListener;
import app.core.PrivacyFormListener;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public abstract class FTTAdSupport {
	/**
	 * Only NONE and UNINITIALIZED are assigned in this class, and IsAdMobInitialised tests for
	 * NONE alone, so UNINITIALIZED already counts as initialised there.
	 */
	public enum InitState {
		NONE,
		UNINITIALIZED,
		WEBVIEW_CLEARINGLOCK,
		WEBVIEW_CLEARLOCKDONE,
		WEBVIEW_INITIALIZING,
		WEBVIEW_DONE,
		ADMOB_INITIALIZING,
		INITIALIZED
	}

	/**
	 * Progress of one slot in requestStates. Methods here only move a slot to REQUESTED or back to
	 * NONE, and GetVideoStatus treats REQUESTED and CACHING alike as a pending load.
	 */
	public enum RequestState {
		NONE,
		REQUESTED,
		CACHING,
		LOADED,
	}

	/**
	 * Returns the banner height as a fraction of the screen height, or 0 when AdMob isn't
	 * initialised or banners are off. Example: a 150 px adaptive banner on a 2400 px screen gives
	 * 0.0625.
	 */
	public float GetBannerHeight()
    {
    	boolean initialised = IsAdMobInitialised();
    	if (!initialised || !bannerEnabled)
    		return 0f;

    	int adHeight = getBannerAdSize().getHeightInPixels(FTTMainActivity.instance);

        DisplayMetrics displayMetrics = FTTMainActivity.instance.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // From API 30 the window bounds replace the DisplayMetrics height, which matches the width
        // source used in getBannerAdSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            screenHeight = FTTMainActivity.instance.getWindowManager().getCurrentWindowMetrics().getBounds().height();
        }
        
        float proportionTakenByAd = (float)adHeight / (float)screenHeight;
        return proportionTakenByAd;
    }
    /**
     * Maps slot 0's network name with the Unity-first numbering, so a name containing "unity"
     * gives 1 here and 2 in getNetworkIndex.
     */
    public int GetRewardedAdProvider()
    {
        return getNetworkIndexUnityFirst(networkNames[0]);
    }
    public boolean GetBannerLoaded()
    {
    	boolean initialised = IsAdMobInitialised();
    	if (!initialised || !bannerEnabled)
    		return false;
    	
    	// A banner counts as loaded only when a view exists and already has response info.
    	return bannerView != null && bannerView.getResponseInfo() != null;
    }

	// IABTCF の文字列の指定位置が '1' なら同意あり
	public boolean GetConsentChoice(int index, String key) {
		String consentString = GetIABTCFString(key);
		// A missing key reads as an empty string and gives false. Example: for "0110", index 1
		// gives true, index 0 gives false, and index 4 is out of range, so it also gives false.
		return !consentString.isEmpty() && index >= 0 && index < consentString.length() && consentString.charAt(index) == '1';
	}
	public String GetIABTCFString(String key) {
		Context context = FTTMainActivity.instance;
		// Reads the app's default preferences file, named after the package with "_preferences"
		// appended.
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString(key, "");
	}
	
	/**
	 * AdRequest.Builder を広告フォーマットごとに拡張するためのフック
	 * overrideで他SDK向けの設定を追加できる
	 */
	public void configureRequest(AdFormat format, AdRequest.Builder builder) {
		return;
	}
	/**
	 * Each request rebuilds the global request configuration from the current underAgeOfConsent. A
	 * change made by RequestConsent, or a configuration replaced by TH_OpenAdInspector, is
	 * therefore set right before the next request.
	 */
	public final AdRequest buildAdRequest(AdFormat format) {
		// 新たにAdRequestを作成する前に、AdRequest直前で適用するコンフィグを再設定
		RequestConfiguration.Builder configBuilder = MobileAds.getRequestConfiguration().toBuilder();
		configBuilder.setTagForChildDirectedTreatment(underAgeOfConsent ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);
		configBuilder.setMaxAdContentRating(underAgeOfConsent ? RequestConfiguration.MAX_AD_CONTENT_RATING_T : "");
		MobileAds.setRequestConfiguration(configBuilder.build());
		boolean doPersonalisedAds = true;
		// 同意取得が必要か
		if (consentRequested) {
			consentInformation = UserMessagingPlatform.getConsentInformation(FTTMainActivity.instance);
			// Once consent has been requested, the npa extra is added only when UMP reports
			// NOT_REQUIRED. For OBTAINED or any other status, the extras bundle goes out empty.
			doPersonalisedAds = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED;
		}
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		{
			Bundle extras = new Bundle();
			if (doPersonalisedAds) {
				// Sends "1" when EnablePersonalisedAds last set false, which is also the default,
				// and "0" otherwise.
				extras.putString("npa", personalisedAds ? "0" : "1");
			}
			adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		// The subclass hook runs last, so its settings go on top of the extras added above.
		configureRequest(format, adRequestBuilder);
		return adRequestBuilder.build();
	}
	public final boolean canRequestAds() {
    	// 同意リクエスト前なら常に広告リクエスト可
		if (!consentRequested) {
			return true;
		}
		// After RequestConsent, UMP's current answer decides; this call does not wait for a
		// consent update that is still pending.
		consentInformation = UserMessagingPlatform.getConsentInformation(FTTMainActivity.instance);
		return consentInformation.canRequestAds();
	}
	/**
	 * Queues a rewarded load only when rewarded ads are enabled and may be requested. Any slot
	 * value other than NONE is left untouched, so a pending load is never queued twice.
	 */
	public final void requestRewardedAd() {

		if (!rewardedEnabled)
			return;

		if (!canRequestAds())
			return;

		if (requestStates[RewardedRequestIndex] != RequestState.NONE)
		{
			return;
		}
		requestStates[RewardedRequestIndex] = RequestState.REQUESTED;
	}
	
	public void SetRewardedEnabled(boolean enabled)
	{
		rewardedEnabled = enabled;
	}
	/**
	 * A miss, including one during shutdown, also queues a load through requestRewardedAd, so
	 * polling this method drives loading.
	 */
	public boolean IsAdMobVideoAvailable()
	{
		if (!rewardedEnabled)
			return false;
		
		if (shutdown || rewardedAd == null)
		{
			requestRewardedAd();
			return false;
		}
		
		return true;
	}
	public boolean IsAdMobVideoCaching()
	{
		return requestStates[RewardedRequestIndex] == RequestState.CACHING;
	}
	public void ShowAdMobVideo(int adVideoPlacement)
	{
		if (!rewardedEnabled)
			return;
		
		// The placement is stored before the ready check, so it is kept even when the show ends at
		// once with status 3.
		videoPlacement = adVideoPlacement;
		if (rewardedAd != null) {
			
			// Status 1 is set on the calling thread before the UI post, so AdOnScreen reports true
			// straight away.
			setVideoStatus(1);
			
			FTTMainActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked again on the UI thread because rewardedAd may be dropped, for
					// example by TH_LoadRewardedAd, between the post and this run.
					if (rewardedAd != null) {
						Log.d("FTTAdSupport", "AdMob showing rewarded video");

						rewardedAd.show(FTTMainActivity.instance, new OnUserEarnedRewardListener() {
							@Override
							public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
								// rewardEarned is set true only here in this class; nothing in it
								// clears the flag.
								Log.d("FTTAdSupport", "AdMob rewarded video earned reward");
								
								// Handle the reward.
								rewardEarned = true;
							}
						});
					} else {
						Log.d("FTTAdSupport", "AdMob rewarded video wasn't ready yet");

						setVideoStatus(3);
					}
				}
			});
		} else {
			Log.d("FTTAdSupport", "AdMob rewarded video wasn't ready yet");
			
			setVideoStatus(3);
		}
    }
	
	public void SetInterstitialsEnabled(boolean enabled)
	{
		interstitialsEnabled = enabled;
	}
	/**
	 * A miss queues an interstitial load as a side effect, and LoadAdMobInterstitial does not
	 * check shutdown.
	 */
	public boolean IsAdMobInterstitialAvailable()
	{
		if (!interstitialsEnabled)
			return false;
		
		if (!shutdown && interstitialAd != null)
		{
			return true;
		}
		else
		{
			LoadAdMobInterstitial();
			return false;
		}
    }
	public boolean IsAdMobInterstitialDisplayed()
    {
		// Codes 1 and 2 both count as displayed; 3 is set when no ad was ready or ForceStopAd ran,
		// and 0 is set by initialiseSdks.
		return interstitialStatus == 2 || interstitialStatus == 1;
    }
	public void ShowAdMobInterstitial()
	{
		if (!interstitialsEnabled)
			return;
		
		if (interstitialAd != null) {
			// Uses the same two steps as ShowAdMobVideo: status 1 on the calling thread, then a
			// fresh null check on the UI thread before showing.
			setInterstitialStatus(1);
			
			FTTMainActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (interstitialAd != null) {
						// Show the advert
						interstitialAd.show(FTTMainActivity.instance);
					} else {
						Log.d("FTTAdSupport", "AdMob interstitial wasn't ready yet");
						
						setInterstitialStatus(3);
					}
				}
			});
		} else {
			Log.d("FTTAdSupport", "AdMob interstitial wasn't ready yet");
			
			setInterstitialStatus(3);
		}
	}
	
	public void LoadAdMobBanner()
	{
    	// Create a runnable that will be run on the UI thread
    	FTTMainActivity.instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	// Clearing first means each call starts with no banner view; when a banner was
            	// held and banners are enabled, clearBannerState has already marked the slot
            	// REQUESTED.
            	clearBannerState();
            	// An early return keeps whatever value clearBannerState left in the banner slot.
            	if (!bannerEnabled || !canRequestAds())
            		return;

            	// trigger the new load
    			requestStates[BannerRequestIndex] = RequestState.REQUESTED;
            }
        });
 	}
	/**
	 * Both callers run this on the UI thread. It does nothing when no banner is held. The native
	 * side is told about the clear before the view is taken off the screen and dropped.
	 */
	public final void clearBannerState()
	{
		if ( bannerView != null ) {
			FTTJNI.OnBannerClear();

			dropBannerView();
			// When banners are enabled the slot gets a fresh request so the cleared banner is
			// replaced; when they are disabled the slot goes idle.
			if ( bannerEnabled ) {
				requestStates[BannerRequestIndex] = RequestState.REQUESTED;
			}
			else {
				requestStates[BannerRequestIndex] = RequestState.NONE;
			}

			FTTJNI.BannerTriggerRefresh();
		}
	}
	/** Takes the held banner off the screen, if it is on it, and drops it. */
	final void dropBannerView()
	{
		if ( bannerView != null && bannerView.getParent() != null )
			((ViewGroup) bannerView.getParent()).removeView(bannerView);
		// The field is nulled even when the view had no parent.
		bannerView = null;
	}
	public void LoadAdMobInterstitial()
	{
		if (!interstitialsEnabled)
			return;
		
		if (!canRequestAds())
    		return;
    	
    	// Only an idle slot moves to REQUESTED, so a pending or finished request is not queued
    	// again.
    	if (requestStates[InterstitialRequestIndex] == RequestState.NONE)
		{
    		requestStates[InterstitialRequestIndex] = RequestState.REQUESTED;
		}
 	}
	
	// Create an adaptive anchored banner ad size.
	public static AdSize getBannerAdSize() {
        DisplayMetrics displayMetrics = FTTMainActivity.instance.getResources().getDisplayMetrics();
        int adWidth = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            adWidth = FTTMainActivity.instance.getWindowManager().getCurrentWindowMetrics().getBounds().width();
		}
        float density = displayMetrics.density;
		// Converts pixels to dp by truncation, because the adaptive size call takes dp. Example:
		// 1080 px at density 2.625 gives 411.
		adWidth = (int) (adWidth / density);

	    // Return the adaptive banner ad size for the device's width on screen.
	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(FTTMainActivity.instance, adWidth);
	}
	
	public void InitialiseAdMob() {
	}
	public void StartAdMob(boolean webViewInitEnabled, int adMobInitMode, int webViewLockDelayMs, boolean webViewLockClearEnabled){
			
			// Consent goes to the other SDKs before any load is queued. The two load calls below
			// do nothing unless the matching enable call came first and canRequestAds allows it.
			applyConsentToSdks();
			this.webViewInitEnabled = webViewInitEnabled;
			this.adMobInitMode = adMobInitMode;
			this.webViewLockDelayMs = webViewLockDelayMs;
			this.webViewLockClearEnabled = webViewLockClearEnabled;
			
			requestRewardedAd();
			LoadAdMobInterstitial();
	}

	public boolean IsAdMobInitialised()
	{
		// True from initialiseSdks, which moves admobState off NONE, until ShutdownAdMob.
		return admobState != InitState.NONE && !shutdown;
	}
	public void SetAdMobProEnabled(boolean enabled)
	{
	} 
	public boolean UpdateAdMobProCPM(String currencyCode)
	{
		return true;
	}
	public void SetBannerEnabled(boolean enabled)
	{
		if (!IsAdMobInitialised())
		{
			// Before initialisation or after shutdown the argument is ignored and banners are
			// forced off.
			bannerEnabled = false;
			return;
		}
		
		if (!enabled)
		{
			if (bannerEnabled)
			{
				// The field is set before ClearBannerAd posts its work, so clearBannerState later
				// sees banners off and sets the slot to NONE rather than REQUESTED.
				bannerEnabled = enabled;
				ClearBannerAd();
			}
		}
		else
		{	
			if (!bannerEnabled)
			{
				// Set before LoadAdMobBanner because its UI-thread runnable returns early while
				// bannerEnabled is false.
				bannerEnabled = enabled;
				LoadAdMobBanner();
				FTTJNI.BannerTriggerRefresh();
			}
		}
		
		bannerEnabled = enabled;
	}
	public void ForceStopAd()
	{
		Log.d("FTTAdSupport","AdMob ForceStopAd");
		// Both statuses become 3, the same code a show records when no ad was ready, which ends
		// AdOnScreen and IsAdMobInterstitialDisplayed.
		setVideoStatus(3);
		setInterstitialStatus(3);
	}

	public static int getNetworkIndex(String networkName) {
		// Lower-cases the name and matches by substring in a fixed order, where the first hit
		// wins. "UnityAdsAdapter" gives 2 here and 1 in getNetworkIndexUnityFirst; a name that
		// matches nothing gives -1.
		networkName = networkName.toLowerCase();
		if (networkName.contains("adcolony"))
			return 0;
		else if (networkName.contains("applovin"))
			return 1;
		else if (networkName.contains("unity"))
			return 2;
		else if (networkName.contains("facebook"))
			return 3;
		else if (networkName.contains("admob"))
			return 4;
		else if (networkName.contains("vungle"))
			return 5;
		else if (networkName.contains("mintegral"))
			return 6;
		return -1;
	}

	public static int getNetworkIndexUnityFirst(String networkName) {
		// Same as getNetworkIndex, but "unity" and "applovin" swap places, taking 1 and 2.
		networkName = networkName.toLowerCase();
		if (networkName.contains("adcolony"))
			return 0;
		else if (networkName.contains("unity"))
			return 1;
		else if (networkName.contains("applovin"))
			return 2;
		else if (networkName.contains("facebook"))
			return 3;
		else if (networkName.contains("admob"))
			return 4;
		else if (networkName.contains("vungle"))
			return 5;
		else if (networkName.contains("mintegral"))
			return 6;
		return -1;
	}

	public int GetVideoNetwork(boolean isIncentivised) {
		// Shutdown gives -1, the same value as an unknown network.
		if (shutdown) {
			return -1;
		}

		// Rewarded uses slot 0 with the Unity-first numbering and interstitial uses slot 1 with
		// the standard numbering, so one network can map to different indexes.
		if (isIncentivised) {
			return (GetRewardedAdProvider());
		} else {
			return (getNetworkIndex(networkNames[1]));
		}
	}

	public static String md5Hex(String text) {
		// get MD5 hash
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] digestBytes = digest.digest(text.getBytes("UTF-8"));

			// Create MD5 Hash
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digestBytes.length; i++) {
				// OR-ing in 0x100 forces three hex digits, so substring(1, 3) keeps two with any
				// leading zero. Byte 0x0A gives "10a", then "0a"; byte -1 masks to 0xFF, giving
				// "1ff", then "ff".
				hexString.append(Integer.toHexString(digestBytes[i] & 0xFF | 0x100).substring(1, 3));
			}

			return hexString.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Returns null only when MD5 or UTF-8 is unavailable, and the Java platform requires
			// both to exist.
			return null;
		}
	}

	public boolean ShouldShowPrivacyOption() {
		// No privacy entry is offered before RequestConsent has run.
		if (!consentRequested) {
    		return false;
    	}
    	consentInformation = UserMessagingPlatform.getConsentInformation(FTTMainActivity.instance);
    	return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

	public boolean ShouldUpdateConsentChoices() {
		if (!consentRequested) {
    		return false;
    	}
		consentInformation = UserMessagingPlatform.getConsentInformation(FTTMainActivity.instance);
		// True only for OBTAINED or REQUIRED; NOT_REQUIRED and UNKNOWN give false.
		return consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
    }
	public void ShowPrivacyPopup() {
		FTTMainActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 UserMessagingPlatform.showPrivacyOptionsForm(FTTMainActivity.instance, new PrivacyFormListener(FTTAdSupport.this));
			}
		});
    }
	public void EnablePersonalisedAds(boolean candoit) {
		personalisedAds = candoit;
    }
	public void TH_ResetConsent() {
		consentInformation = UserMessagingPlatform.getConsentInformation(FTTMainActivity.instance);
		// Only UMP's stored consent is reset; consentRequested and the flags already sent to other
		// SDKs keep their values until the next RequestConsent or applyConsentToSdks.
		consentInformation.reset();
	}
	public void RequestConsent(boolean isUnderAgeOfConsent) {
    	// The flags are set first, so canRequestAds and buildAdRequest start reading UMP before
    	// the update below returns.
    	consentRequested = true;
    	underAgeOfConsent = isUnderAgeOfConsent;
    	
    	ConsentDebugSettings debugSettings = null;
    	// With forceNotEea, the upper-case MD5 hex of ANDROID_ID is registered as a test device
    	// with a non-EEA debug geography.
    	if (forceNotEea) {
    		String deviceId = md5Hex(Settings.Secure.getString(FTTMainActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        	debugSettings = new ConsentDebugSettings.Builder(FTTMainActivity.instance)
    				.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA)
    				.addTestDeviceHashedId(deviceId)
    				.build();
    	}
    	
    	ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(underAgeOfConsent).setConsentDebugSettings(debugSettings).build();
    	consentInformation = UserMessagingPlatform.getConsentInformation(FTTMainActivity.instance);
    	
    	consentInformation.requestConsentInfoUpdate(
    			FTTMainActivity.instance,
    			consentRequestParameters,
    			new ConsentInfoUpdateSuccessListener(this, 5),
    			new ConsentInfoUpdateFailureListener(this));
		
		// 非同期のConsentを待たずにそれぞれのSDK側のConsent状態を更新する
		applyConsentToSdks();
	}
	public void TH_ForceNotEEA(boolean isNotEEA) {
		forceNotEea = isNotEEA;
	}
	public void ShutdownAdMob() {
		// Only the flag is set; queued slots and held ads stay as they are, while the availability
		// and status checks start reporting nothing.
		shutdown = true;
	}

	public void ClearBannerAd() 
	{
		FTTMainActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				clearBannerState();
			}
		});
	}

    public void TH_LoadInterstitialAd() {
        // Dropping a held ad resets its slot to NONE so the reload is not blocked. When no ad is
        // held the slot is left alone, so a pending request is not duplicated.
        if (interstitialAd != null) {
            interstitialAd = null;
            requestStates[InterstitialRequestIndex] = RequestState.NONE;
        }
        LoadAdMobInterstitial();
    }

    public void TH_LoadRewardedAd() {
        // Follows the same pattern as TH_LoadInterstitialAd, for the rewarded slot.
        if (rewardedAd != null) {
            rewardedAd = null;
            requestStates[RewardedRequestIndex] = RequestState.NONE;
        }
        requestRewardedAd();
    }

    public void TH_OpenAdInspector() {
        // The whole request configuration is replaced by one holding only this device's hashed
        // test id. The next buildAdRequest adds back the child-directed and rating settings
        // through toBuilder, which keeps the test id.
        String deviceId = md5Hex(Settings.Secure.getString(FTTMainActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        RequestConfiguration config = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(deviceId)).build();
        MobileAds.setRequestConfiguration(config);

        FTTMainActivity.instance.runOnUiThread(new AdInspectorLauncher());
    }

    public void TH_PlayInterstitialAd() {
        ShowAdMobInterstitial();
    }

    public void TH_PlayRewardedAd() {
        ShowAdMobVideo(0);
    }

    /**
     * Slot indexes into requestStates; both arrays have three entries.
     */
    public static final int InterstitialRequestIndex = 1;
    public static final int RewardedRequestIndex = 0;
    public static final int BannerRequestIndex = 2;
	
	/**
	 * Null means no ad is held; the availability checks, GetVideoStatus and the show methods test
	 * for that.
	 */
	public AdView bannerView = null;
	public RewardedAd rewardedAd = null;
	public InterstitialAd interstitialAd = null;
	
	public final long[] requestTimes = new long[3];
	public final RequestState[] requestStates = {RequestState.NONE, RequestState.NONE, RequestState.NONE};
	
	public String interstitialAdUnitId = null;
	public String rewardedAdUnitId = null;
	
	/**
	 * Two-slot arrays: index 0 belongs to the rewarded ad and index 1 to the interstitial, as
	 * GetVideoNetwork and sendInterstitialPingback read them.
	 */
	public final String[] 	networkNames 	= {"", ""};
    public final String[] 	currencyCodes 	= {"", ""};
    public final double[]	adValues		= {-1, -1};
    public final int[]	precisions		= {-1, -1};
    public boolean pingbackSent = false;
    public String bannerAdapterName = "";
    
    /**
     * Read only by buildAdRequest for the npa extra.
     */
    public boolean personalisedAds = false;
    public boolean consentRequested = false;
	public boolean rewardEarned = false;
	public boolean forceNotEea = false;
	public boolean rewardedEnabled = false;
	public boolean interstitialsEnabled = false;
	public boolean bannerEnabled = false;
	public boolean underAgeOfConsent = false;
	
	public int videoPlacement = 0;
	public InitState admobState = InitState.NONE;

	public boolean webViewLockClearEnabled = true;
	public boolean webViewInitEnabled = true;
	public int adMobInitMode = 1;
	public int webViewLockDelayMs = 2000;
	public long initTimeMillis = 0;
	public boolean shutdown = false;

	/**
	 * videoStatus uses the same codes as interstitialStatus, and AdOnScreen counts 1 and 2 as on
	 * screen.
	 */
	public int videoStatus = 0;
	public int interstitialStatus = 0;

	/**
	 * Reassigned from UMP at each use, so it never needs setting in advance.
	 */
	public ConsentInformation consentInformation;

	
	public static void sendInterstitialPingback(AdMobPamAdSupport pamAdSupport) {
		if(!pamAdSupport.pingbackSent)
		{
			// The flag is set before sending, so each time pingbackSent is cleared at most one
			// pingback follows. Afterwards slot 1's precision, value and currency go back to -1,
			// -1 and an empty string, while its network name stays.
			pamAdSupport.pingbackSent = true;
			FTTANR.AdMobInterstitialPingback(pamAdSupport.networkNames[1], pamAdSupport.currencyCodes[1], pamAdSupport.adValues[1], pamAdSupport.precisions[1]);
			pamAdSupport.precisions[1] = -1;
			pamAdSupport.adValues[1] = -1;
			pamAdSupport.currencyCodes[1] = "";
		}	
	}
	public static void setBannerAdapterName(AdMobPamAdSupport pamAdSupport, String adapterName) {
		pamAdSupport.bannerAdapterName = adapterName;
	}
	public static void logPaidImpression(AdMobPamAdSupport pamAdSupport, AdValue adValue, String adSource, String adFormat, String mediationAdUnitId) {
        FirebaseAnalytics firebaseAnalytics = ((FTTAnalyticsManager)FTTMainActivity.GetAnalyticsManager()).firebaseAnalytics;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "AdMob");
        params.putString(FirebaseAnalytics.Param.AD_SOURCE,   adSource);
        params.putString(FirebaseAnalytics.Param.AD_FORMAT,   adFormat);
        params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, mediationAdUnitId);
        // Micros are divided into currency units for the standard value parameter, so 12500 micros
        // logs 0.0125; the raw micros are also logged under valuemicros.
        params.putDouble(FirebaseAnalytics.Param.VALUE, adValue.getValueMicros() / 1000000.0);
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString(FirebaseAnalytics.Param.CURRENCY, adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        
        firebaseAnalytics.logEvent("paid_ad_impression", params);
	}
	public static int getNetworkIndexFromSource(AdMobPamAdSupport pamAdSupport, String adSource) {
		adSource = adSource.toLowerCase();
		if (adSource.contains("adcolony"))
			return 0;
		else if (adSource.contains("applovin"))
			return 1;
		else if (adSource.contains("unity"))
			return 2;
		else if (adSource.contains("facebook"))
			return 3;
		else if (adSource.contains("admob"))
			return 4;
		else if (adSource.contains("vungle"))
			return 5;
		else if (adSource.contains("mintegral"))
			return 6;
		return -1;
	}

	public boolean AdOnScreen() { return videoStatus == 2 || videoStatus == 1; }
	
	/**
	 * Each status change in this class goes through these setters, which hand the new value to
	 * FTTANR along with setting the field.
	 */
	public final void setInterstitialStatus(int status)
	{
		interstitialStatus = status;
		FTTANR.SaveInterstitialStatus(interstitialStatus);
	}
	public final void setVideoStatus(int status)
	{
		videoStatus = status;
		FTTANR.SaveVideoStatus(videoStatus);
	}

	public int GetVideoStatus(boolean rewarded)
	{
		// Returns 0 when nothing is held or pending, 1 while the slot is REQUESTED or CACHING, and
		// 2 when the ad is held; shutdown always gives 0. These codes are separate from
		// videoStatus.
		if (shutdown)
			return 0;

		if (rewarded) {
			if (rewardedAd == null) {
				RequestState rewardState = requestStates[RewardedRequestIndex];
				if (rewardState == RequestState.REQUESTED || rewardState == RequestState.CACHING)
				{
					return 1;
				}
				
				return 0;
			}
			
			return 2;
		}
		else {
			if (interstitialAd == null) {
				
				RequestState interstitialState = requestStates[InterstitialRequestIndex];
				if (interstitialState == RequestState.REQUESTED || interstitialState == RequestState.CACHING)
				{
					return 1;
				}
				
				return 0;
			}
			
			return 2;
		}
	}

	public final void applyConsentToSdks() {
		boolean doPersonalisedAds = true;
		if (consentRequested) {
			consentInformation = UserMessagingPlatform.getConsentInformation(FTTMainActivity.instance);
			// OBTAINED counts as consent here as well, whereas buildAdRequest adds the npa extra
			// only for NOT_REQUIRED.
			doPersonalisedAds = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED
					|| consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
		}

		AppLovinPrivacySettings.setHasUserConsent(doPersonalisedAds, FTTMainActivity.instance);
		VunglePrivacySettings.setGDPRStatus(doPersonalisedAds, "1.0.0");
		// The Unity and MBridge updates run on a new background thread, while AppLovin and Vungle
		// above are set on the caller's thread.
		ConsentUpdater consentUpdater = new ConsentUpdater();
		consentUpdater.consentGranted = doPersonalisedAds;
		(new Thread(consentUpdater)).start();
	}

	public void initialiseSdks(MainActivity gameActivity) {
		UnityAds.setDebugMode(false);

		AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(gameActivity);
		appLovinSdk.getSettings().setCreativeDebuggerEnabled(false);

		// AppLovin and Unity start with consent false until applyConsentToSdks runs.
		AppLovinPrivacySettings.setHasUserConsent(false, gameActivity);
		MetaData metaData = new MetaData(gameActivity);
		metaData.set("gdpr.consent", false);
		metaData.commit();

		setVideoStatus(0);
		setInterstitialStatus(0);

		// Moving off NONE makes IsAdMobInitialised true, which SetBannerEnabled and the banner
		// getters need.
		admobState = InitState.UNINITIALIZED;
		initTimeMillis = System.currentTimeMillis();
	}

}
