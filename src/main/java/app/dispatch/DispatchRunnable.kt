/*
 * Each run() picks one of ten branches by caseId and makes a single call with target and payload
 * cast to that branch's types. Branch 0 settles a future from a Callable. Branches 1 and 8 and the
 * fallback report credential errors, and the rest call ad, attribution and utility code. Nothing
 * is kept between runs. Any caseId outside 0 to 8 takes the fallback branch, and a target or
 * payload of the wrong type throws ClassCastException.
 */
package app.dispatch

import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import app.credentials.CredentialCallback
import app.payloads.Payload

import com.adjust.sdk.ActivityHandler
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.r1_2
import com.applovin.impl.s2_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAd
import com.vungle.ads.internal.util.g_2

import java.util.concurrent.Callable

import kotlin.jvm.internal.C_2

/**
 * Runs the action selected by [caseId] on [target] with [payload].
 */
class DispatchRunnable(
    val caseId: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (caseId) {
      0 -> {
        // Completes the future with the callable's result, or fails it with the thrown exception
        val callable = target as Callable<*>
        val settableFuture = (payload as FutureCompleter).`this$0`
        // Both outcomes end in the future, so no Exception escapes run(). An Error from call()
        // still propagates and leaves the future unset.
        try {
            val obj = callable.call()
            // The future receives whatever call() returns, null included.
            settableFuture.complete(obj)
        } catch (exception: Exception) {
            settableFuture.fail(exception)
        }
      }
      1 -> {
        val credentialProviderBeginSignInController2 = target as CredentialProviderBeginSignInController
        val callback = credentialProviderBeginSignInController2.h() as CredentialCallback<Any?, Any?>
        // Branch 8 reads the error from the same a property. Here the callback comes from the
        // controller's h(), while branch 8 uses the target itself as the callback.
        val value = (payload as C_2).a
        callback.onError(value)
      }
      2 -> {
        val activityHandler = target as ActivityHandler
        // A null payload is passed through as is. The argument order puts the string before the
        // handler.
        val gdprForgetMe = payload as String?
        ActivityHandler.d(gdprForgetMe, activityHandler)
      }
      3 -> {
        AppLovinFullscreenActivity.c(target as AppLovinFullscreenActivity, payload as Long)
      }
      4 -> {
        MaxAdViewImpl.l(target as MaxAdViewImpl, payload as s2_2)
      }
      5 -> {
        r1_2.h(target as r1_2, payload as String)
      }
      6 -> {
        val showCallback = target as MolocoUnityShowCallback
        val molocoAd = payload as MolocoAd
        showCallback.onAdShowSuccess(molocoAd.adUnitId)
      }
      7 -> {
        // The nullable cast lets a null payload through; the target string, also nullable, goes
        // first.
        val payloadValue = payload as Payload?
        g_2.a(target as String?, payloadValue)
      }
      8 -> {
        val obj = (payload as C_2).a
        (target as CredentialCallback<Any?, Any?>).onError(obj)
      }
      else -> {
        val credentialProviderGetSignInIntentController2 = target as CredentialProviderGetSignInIntentController
        // The exception goes to the callback returned by the controller's i(). Null is allowed
        // because the cast is nullable.
        val getCredentialUnknownException = payload as GetCredentialUnknownException?
        credentialProviderGetSignInIntentController2.i().onError(getCredentialUnknownException)
      }
    }
    }
}
