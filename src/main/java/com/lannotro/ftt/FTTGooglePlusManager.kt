/*
 * Signs one account in and out through a credential provider and keeps the result in account.
 * Login calls startCredentialRequest, which builds a one-option request and passes it to a
 * provider with a LoginCallback; the callback stores the parsed account and reports the outcome
 * through FTTANR.AreConnectedToGoogle. Three flags coordinate this: ready must be true before
 * Login does anything, loggingIn blocks overlapping requests until a callback clears it, and
 * retriedNoCredential allows one retry without the authorized-accounts filter.
 */
package com.lannotro.ftt

import W0.A_2
import W0.B_2

import android.accounts.AccountManager
import android.os.CancellationSignal
import android.util.Base64

import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException

import java.nio.charset.StandardCharsets
import java.util.concurrent.Executors

import org.json.JSONObject

open class FTTGooglePlusManager {
    /**
     * Null means signed out; LoggedIn and the three getters all key off it.
     */
    var account: h4.c_2? = null
    lateinit var credentialManager: W0.k_2
    /**
     * Set by startCredentialRequest and cleared by both LoginCallback paths, so Login returns at
     * once while a request is in flight.
     */
    var loggingIn = false
    var ready = false
    var serverClientId = ""
    /**
     * After one no-credential failure this turns the filter off; a second failure opens the
     * add-account screen instead of retrying again.
     */
    var retriedNoCredential = false

    fun GetGamerID(): String? = account?.c

    // Reads the sub field straight out of the payload of our id token
    fun GetOurID(): String? {
        if (account == null) {
            return null
        }

        // Return the user id sub field
        val idToken = account!!.b
        // Trailing empty parts are dropped, so "x.y." gives two parts, while a string with no dot
        // gives one part and triggers Logout.
        val idTokenParts = idToken.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (idTokenParts.size <= 1) {
            Logout()
            return null
        }

        try {
            // Any Base64 or JSON error, a missing sub key, or a non-string sub throws and falls
            // into the catch, which logs out.
            val decoded = Base64.decode(idTokenParts[1], Base64.URL_SAFE)
            val decodedStr = String(decoded, StandardCharsets.UTF_8)
            val json = JSONObject(decodedStr)
            return json["sub"] as String
        } catch (e: Exception) {
            Logout()
            return null
        }
    }

    fun GetTokenID(): String? {
        if (account == null) {
            return null
        }
        return account!!.b
    }

    inner class LoginCallback(
        private val activity: FTTMainActivity,
        private val useGoogleSignIn: Boolean,
        private val nonce: String?
    ) : W0.j_2<B_2, GetCredentialException> {
        /**
         * On the first attempt, an error other than no-credential only clears loggingIn and
         * reports nothing.
         */
        override fun a(error: GetCredentialException) {
            loggingIn = false

            // Reached only after the unfiltered retry has also failed.
            if (retriedNoCredential) {
                val accountManager = AccountManager.get(activity)
                accountManager.addAccount(
                    "com.google",
                    null,
                    null,
                    null,
                    activity,
                    null,
                    null
                )
                FTTANR.AreConnectedToGoogle(false)
            } else if (error.type.equals("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL")) {
                // Try once more without filtering by authorized accounts
                retriedNoCredential = true
                startCredentialRequest(nonce, useGoogleSignIn)
            }
        }

        override fun onResult(response: B_2) {
            val credential = response.a
            try {
                // If parsing fails, account stays null and a disconnect is reported.
                account = h4.c_2.a(credential.a)
                FTTANR.AreConnectedToGoogle(true)
            } catch (exception: Exception) {
                account = null
                FTTANR.AreConnectedToGoogle(false)
            }
            loggingIn = false
        }
    }

    inner class ClearCallback : W0.j_2<Void?, ClearCredentialException> {
        override fun a(error: ClearCredentialException) {
        }

        override fun onResult(result: Void?) {
            account = null
        }
    }

    fun LoggedIn(): Boolean = account != null

    fun LoggingIn(): Boolean = loggingIn

    fun Login(nonce: String?, useGoogleSignIn: Boolean) {
        // Does nothing unless ready, not already logging in, and signed out.
        if (!ready || loggingIn || LoggedIn()) {
            return
        }
        retriedNoCredential = false
        startCredentialRequest(nonce, useGoogleSignIn)
    }

    fun Logout() {
        if (!LoggedIn()) {
            return
        }
        val clearRequest = W0.a_2()
        val cancellationSignal = CancellationSignal()
        val executor = Executors.newSingleThreadExecutor()
        val callback = ClearCallback()
        val provider = W0.n_2.a(W0.n_2(credentialManager.a), "androidx.credentials.TYPE_CLEAR_CREDENTIAL_STATE")
        // With no provider, account is left unchanged and LoggedIn stays true.
        if (provider == null) {
            return
        }
        provider.onClearCredential(clearRequest, cancellationSignal, executor, callback)
    }

    fun startCredentialRequest(nonce: String?, useGoogleSignIn: Boolean) {
        loggingIn = true

        // Filter by authorized accounts only until the no-credential retry
        val filterByAuthAccounts = (!retriedNoCredential)

        // An empty serverClientId is passed on as an empty string.
        var serverIdTrim = ""
        if (serverClientId.isNotEmpty()) {
            serverIdTrim = serverClientId
            if (serverIdTrim.isNotEmpty()) {
                serverIdTrim = serverClientId
            } else {
                throw java.lang.IllegalArgumentException("serverClientId should not be empty")
            }
        }

        val request: A_2
        if (useGoogleSignIn) {
            // The filter flag fills both boolean arguments: true on the first attempt, false on
            // the retry.
            val googleIdOption = h4.a_2(
                serverIdTrim,
                nonce,
                filterByAuthAccounts,
                filterByAuthAccounts
            )
            val options = ArrayList<h4.a_2>()
            options.add(googleIdOption)
            request = A_2(options.toList())
        } else {
            val signInWithGoogleOption = h4.b_2(
                serverClientId,
                nonce
            )
            val options = ArrayList<h4.b_2>()
            options.add(signInWithGoogleOption)
            request = A_2(options.toList())
        }

        val activity = FTTMainActivity.instance
        val cancellationSignal = CancellationSignal()
        val executor = Executors.newSingleThreadExecutor()
        val callback = LoginCallback(
            activity,
            useGoogleSignIn,
            nonce
        )
        val provider = W0.n_2.a(W0.n_2(activity), request)
        if (provider == null) {
            // Runs the error path synchronously, which clears loggingIn and can open the
            // add-account screen if the retry was already used.
            callback.a(GetCredentialProviderConfigurationException("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added"))
            return
        }
        provider.onGetCredential(activity, request, cancellationSignal, executor, callback)
    }
}
