/*
 * Each run() chooses a branch by caseId, casts target and payload to the types that branch needs
 * and makes one call with them. Some branches feed futures, the player or credential callbacks;
 * the rest call ad SDK code. The instance keeps only its three constructor values, and no state is
 * shared between branches. A target or payload of the wrong type throws ClassCastException at the
 * cast. Any caseId other than 0 to 6, negative ones included, takes the credential-error branch.
 */
package app.dispatch

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.NoCredentialException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController

import app.credentials.CreateCredentialResult
import app.credentials.CredentialCallback
import app.playback.PlaybackUpdate
import app.playback.PlaybackUpdater
import app.playbackevents.PlaybackUpdateEvent

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.h2_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAd

/**
 * Runs the action selected by [caseId] on [target] with [payload].
 */
class CallbackRunnable(
    val caseId: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (caseId) {
      0 -> {
        // Fails the future when the task throws, then rethrows
        val runnable = target as Runnable
        try {
            runnable.run()
        } catch (exception: Exception) {
            (payload as FutureCompleter).`this$0`.fail(exception)
            // Rethrowing after fail lets the thread or executor that ran this see the same
            // exception as well. Only Exception subclasses reach fail, so an Error from the task
            // leaves the future untouched.
            throw exception
        }
      }
      1 -> {
        AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity, payload as h2_2)
      }
      2 -> {
        AppLovinAdServiceImpl.e(
          target as AppLovinAdLoadListener, payload as com.applovin.impl.sdk.ad.b_2)
      }
      3 -> {
        val listener = target as AppLovinAdapterAdViewListener
        // The nullable cast lets a null payload through to the listener unchanged.
        val ad = payload as AppLovinAd?
        AppLovinAdapterAdViewListener.a(listener, ad)
      }
      4 -> {
        val showCallback = target as MolocoUnityShowCallback
        val molocoAd = payload as MolocoAd
        // Only the ad unit id is forwarded; a null payload fails at the cast above.
        showCallback.onAdClicked(molocoAd.adUnitId)
      }
      5 -> {
        // Stores the update on the player and notifies its listeners with event 25
        val playbackUpdater = target as PlaybackUpdater
        // The update goes to the player reached through `this$0`, not to the updater itself.
        val player = playbackUpdater.listener.`this$0`
        val update = payload as PlaybackUpdate?
        player.h0 = update
        // The field is assigned before the event is sent, so code reading player.h0 while handling
        // the event already sees the new update.
        player.l.d(25, PlaybackUpdateEvent(update))
      }
      6 -> {
        val resultReceiver = target as CredentialProviderCreatePublicKeyCredentialController
        // A null f throws the same exception a Kotlin lateinit read would, before the payload is
        // cast.
        val credentialManagerCallback = resultReceiver.f
          ?: throw UninitializedPropertyAccessException("lateinit property callback has not been initialized")
        val createCredentialResponse = payload as CreateCredentialResult?
        credentialManagerCallback.onResult(createCredentialResponse)
      }
      else -> {
        // Passes NoCredentialException through, wraps any other exception as unknown
        val exception2 = payload as Exception?
        var getCredentialException: GetCredentialException
        val exception = exception2
        // A NoCredentialException is passed on as the same object. Any other exception, for
        // example one with message "boom", becomes a GetCredentialUnknownException carrying
        // "boom".
        if (exception is NoCredentialException) {
            getCredentialException = exception2 as GetCredentialException
        } else {
            // A null payload is not a NoCredentialException, so it reaches this line and the !!
            // throws NullPointerException before onError runs.
            getCredentialException = GetCredentialUnknownException(exception2!!.message)
        }
        (target as CredentialCallback<Any?, Any?>).onError(getCredentialException)
      }
    }
    }
}
