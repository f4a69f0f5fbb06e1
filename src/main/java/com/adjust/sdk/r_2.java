/*
 * Runnable that holds three untyped arguments and a kind that chooses the call made in run().
 * Kinds 0 to 4 call ActivityHandler.W, ImageViewUtils.g, u0_2.b, LoadOperationState.b or
 * SdkProperties.a. Any other kind writes a custom attribute through a CrashReporter's controller.
 */
package com.adjust.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.applovin.impl.q0_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.u0_2;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.core.properties.SdkProperties;

import crashlytics.CrashReportController;
import crashlytics.CrashReporter;

public final class r_2 implements Runnable {
    
    public final int a;

    public final Object b;
    public final Object c;
    public final Object d;

    public r_2(Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    /**
     * Stores the message in c and the error in d, the reverse of argument order; kinds 3 and 4
     * read the fields back in that layout.
     */
    public r_2(Object first, Enum error, String message, int kind) {
        this.a = kind;
        this.b = first;
        this.d = error;
        this.c = message;
    }

    @Override
    public void run() {
        switch (a) {
            case 0:
                // Kind 0 passes c and d ahead of the handler held in b.
                ActivityHandler.W((String) c, (String) d, (ActivityHandler) b);
                break;
            case 1:
                ImageViewUtils.g((com.applovin.impl.sdk.j_2) b, (Bitmap) c, (ImageView) d);
                break;
            case 2:
                u0_2.b((u0_2) b, (q0_2) c, (Activity) d);
                break;
            case 3:
                LoadOperationState.b((LoadOperationState) b, (UnityAds.UnityAdsLoadError) d, (String) c);
                break;
            case 4:
                SdkProperties.a((IUnityAdsInitializationListener) b, (UnityAds.UnityAdsInitializationError) d, (String) c);
                break;
            default:
                // In this path c is the attribute key and d its value; both go into the
                // controller's metadata custom attributes.
                CrashReportController controller = ((CrashReporter) b).controller;
                try {
                    controller.metadata.customAttributes.put((String) c, (String) d);
                } catch (IllegalArgumentException e) {
                    Context context = controller.context;
                    // flag 2 marks a debuggable app, where the error is rethrown
                    if (context != null && (context.getApplicationInfo().flags & 2) != 0) {
                        throw e;
                    }
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                }
                break;
        }
    }
}
