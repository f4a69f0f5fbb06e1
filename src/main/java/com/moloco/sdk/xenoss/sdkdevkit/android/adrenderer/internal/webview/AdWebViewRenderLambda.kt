/*
 * Keeps every argument of one renderAdWebViewContent call so that call can be made again. Invoking
 * it forwards the stored values with the given composer, ignores force, and sets bit 0 of changed.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.h_2
import H.o0_2

import android.webkit.WebView

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.WebViewOverlay
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEvents

import kotlin.jvm.internal.Lambda

class AdWebViewRenderLambda(
    @JvmField val webView: WebView,
    @JvmField val index: Int,
    @JvmField val visibleState: o0_2<Boolean>,
    @JvmField val onEvent: (UserEvents.Interaction.Button) -> Unit,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val modifier: S.i_2,
    @JvmField val backgroundColor: Long,
    @JvmField val content: ((z.k_2, Boolean, Boolean, () -> Unit, (UserEvents.Interaction.Button) -> Unit, Boolean, Q6.s_2, Q6.s_2, h_2, Int) -> Unit)?,
    @JvmField val overlay: WebViewOverlay?,
    @JvmField val elevation: Float,
    @JvmField val closable: Boolean,
    @JvmField val changed: Int,
) : Lambda<Unit>(2), (h_2?, Int) -> Unit {
    /**
     * changed or 1 leaves other bits as they are, so 0x38 becomes 0x39 and 0x39 stays 0x39.
     * Because changed is a val, every invocation passes the same flags.
     */
    override fun invoke(composer: h_2?, force: Int) {
        AdWebViewComposables.renderAdWebViewContent(
            webView,
            index,
            visibleState,
            onEvent,
            onDismiss,
            backgroundColor,
            content,
            overlay,
            elevation,
            closable,
            composer,
            changed or 1
        )
    }
}
