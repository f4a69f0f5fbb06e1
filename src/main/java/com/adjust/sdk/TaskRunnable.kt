package com.adjust.sdk

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import com.applovin.impl.r1_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAd
import callbacks.UtilCallback
import credentials.CredentialCallback
import credentials.CredentialResult

/**
 * Runs one of several deferred calls, selected by [taskType], on [target] and [argument].
 */
class TaskRunnable(val taskType: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * The suppression covers the unchecked generic cast in the fallback branch; each branch casts
     * target and argument without checking, so a mismatched pair fails with ClassCastException
     * only when run is called, not when the task is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Only types 0 through 4 are matched explicitly; any other value, including negatives,
        // goes to the credential callback branch.
        when (taskType) {
            0 -> {
                ActivityHandler.f(target as ActivityHandler, argument as OnIsEnabledListener)
            }

            1 -> {
                r1_2.i(target as com.applovin.impl.adview.g_2, argument as Runnable)
            }

            2 -> {
                val unityShowCallback = target as MolocoUnityShowCallback
                // The argument must be a MolocoAd, and only its adUnitId reaches the callback.
                unityShowCallback.onAdHidden((argument as MolocoAd).adUnitId)
            }

            3 -> {
                com.vungle.ads.internal.util.g_2.b(target as String, argument as UtilCallback)
            }

            // The exception is forwarded to the controller's callback rather than thrown here.
            4 -> {
                (target as CredentialProviderCreatePublicKeyCredentialController).callback.onError(argument as CreateCredentialException)
            }

            else -> {
                (target as CredentialCallback<CredentialResult?, *>).onResult(argument as CredentialResult?)
            }
        }
    }
}
