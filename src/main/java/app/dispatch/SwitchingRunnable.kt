/*
 * Each run() chooses one of eleven branches by caseId. The branches cover thread setup for a
 * wrapped task, credential results and errors, an int handed from IntValueSource to
 * IntValueConsumer, ad SDK calls, a Firebase task and finishing a scheduler job. Each branch casts
 * target and payload to the types it needs, and nothing is stored between runs. Unknown caseId
 * values, negatives included, fall to the job-finishing branch, and a wrong target or payload type
 * throws ClassCastException.
 */
package app.dispatch

import android.app.Activity
import android.app.job.JobParameters
import android.os.Process
import android.os.StrictMode

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import app.credentials.CredentialResult
import app.sinks.IntValueConsumer
import app.sources.IntValueSource

import com.applovin.impl.g4
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.p0_2
import com.applovin.impl.r1_2
import com.applovin.impl.s2_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAdError

/**
 * Runs the action selected by [caseId] on [target] with [payload].
 */
class SwitchingRunnable(
    val caseId: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (caseId) {
      0 -> {
        // Applies the thread settings, then runs the wrapped task
        val settings = target as ThreadSettings
        // Priority and policy change on whichever thread calls run() and are not restored
        // afterwards. They stay in effect for later work on that thread.
        Process.setThreadPriority(settings.priority)
        val strictMode = settings.threadPolicy
        // The priority is set in every case. A null threadPolicy leaves the thread's current
        // StrictMode policy as it is.
        if (strictMode != null) {
          StrictMode.setThreadPolicy(strictMode)
        }
        (payload as Runnable).run()
      }
      1 -> {
        val credentialProviderBeginSignInController = target as CredentialProviderBeginSignInController
        credentialProviderBeginSignInController.h().onResult(payload as CredentialResult?)
      }
      2 -> {
        val valueSource = target as IntValueSource
        // The value is read before the payload is cast, so a wrong consumer type fails only after
        // currentValue() has run.
        val value = valueSource.currentValue()
        val valueConsumer = payload as IntValueConsumer
        valueConsumer.accept(value)
      }
      3 -> {
        g4.c(target as g4, payload as g4.b_2)
      }
      4 -> {
        MaxAdViewImpl.c(target as MaxAdViewImpl, payload as s2_2)
      }
      5 -> {
        p0_2.a(target as p0_2, payload as Activity)
      }
      6 -> {
        r1_2.d(target as com.applovin.impl.adview.g_2, payload as Runnable)
      }
      7 -> {
        val showCallback = target as MolocoUnityShowCallback
        val molocoAdError = payload as MolocoAdError
        // The consumer gets the whole toString() of the error as the message, next to its ad unit
        // id.
        showCallback.onAdShowFailed(molocoAdError.adUnitId, molocoAdError.toString())
      }
      8 -> {
        val credentialProviderGetSignInIntentController = target as CredentialProviderGetSignInIntentController
        credentialProviderGetSignInIntentController.i().onError(payload as GetCredentialException?)
      }
      9 -> {
        val taskCompletionSource = payload as TaskCompletionSource<Any?>
        val firebaseMessaging = target as FirebaseMessaging
        // Any Exception from a() is stored in the task as a failure instead of leaving run(), so
        // waiters on the task see an outcome. An Error is not caught and leaves the task unset.
        try {
            taskCompletionSource.setResult(firebaseMessaging.a())
        } catch (e: Exception) {
            taskCompletionSource.setException(e)
        }
      }
      else -> {
        val jobInfoSchedulerService = target as JobInfoSchedulerService
        val jobParameters = payload as JobParameters
        // Passing false tells JobScheduler the job does not need rescheduling. This ends the job
        // the service was holding for these parameters.
        jobInfoSchedulerService.jobFinished(jobParameters, false)
      }
    }
    }
}
