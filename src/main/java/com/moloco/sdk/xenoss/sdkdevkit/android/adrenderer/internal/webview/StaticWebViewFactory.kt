/*
 * Builds the Android view for a non-MRAID ad in the same way as ComposeWebViewFactory. It passes
 * the StaticRenderer as onButtonRendered and sets isMraid to false. It wraps onReady in a
 * CallbackTask of kind 0 rather than a ConditionalCloseAction. Either way, onReady runs only if
 * canClose is true when close is invoked.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticRenderer
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.Serializable
import kotlin.jvm.functions.Function1

internal class StaticWebViewFactory(
    private val owner: WebViewOwner,
    private val webView: WebView,
    private val renderId: Int,
    private val canClose: MutableStateFlow<Boolean>,
    private val staticRenderer: StaticRenderer,
    private val adRenderer: AdRenderer,
    private val onReady: () -> Unit,
) : Function1<Context, View> {
    override fun invoke(context: Context): View {
        // Kind 0 makes CallbackTask cast value to the canClose flow and payload to the callback,
        // so swapping these arguments or the kind fails with a ClassCastException on the first
        // close.
        val closeAction = CallbackTask(
            value = canClose,
            payload = onReady as Serializable,
            kind = 0,
        )
        return ComposeView(context).apply {
            id = R.id.ad_web_view_render_id
            setContent {
                AdWebViewContent(
                    webView = webView,
                    renderId = renderId,
                    onButtonRendered = staticRenderer,
                    onClose = closeAction,
                    renderTimeoutMillis = owner.renderTimeoutMillis,
                    onRenderEvent = owner.onRenderEvent,
                    adRenderer = adRenderer,
                    buttonSize = defaultButtonSize,
                    isMraid = false,
                    canClose = canClose,
                )
            }
        }
    }
}
