/*
 * Packs two unrelated zero-argument actions into one Function0 and picks the behaviour from an
 * integer tag at call time. Both value and payload are read only through casts that depend on that
 * tag, so callers must pass the matching types.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import com.adjust.sdk.A_2
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.Serializable
import kotlin.jvm.functions.Function0

// kind 0: runs the close callback once canClose holds; any other kind hands the
// credential error to the controller's executor.
internal class CallbackTask(
    private val value: Any?,
    private val payload: Serializable?,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val onClose = payload as () -> Unit
                // The flag is read only at the moment of invocation, so a call made while it is
                // false does nothing and is not retried later.
                if ((value as MutableStateFlow<Boolean>).value) {
                    onClose()
                }
            }
            else -> {
                val controller = value as CredentialProviderCreatePublicKeyCredentialController
                controller.executor.execute(A_2(4, controller, payload as CreateCredentialException))
            }
        }
    }
}
