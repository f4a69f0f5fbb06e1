/*
 * Chooses what to draw for each VAST loading state: nothing while the state is null, initial or
 * loading, an error text with the state's message on failure, and an AndroidView built by
 * ComposeWebViewFactory once the state is ready. The constructor only stores the shared web view,
 * canClose flow, callbacks and renderer, and these reach the factory unchanged on each Ready
 * composition.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.ButtonRenderedCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdLoader.State as VastRenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastErrorText
import kotlinx.coroutines.flow.MutableStateFlow
import z.N_2

internal class VastRenderContent(
    private val owner: WebViewOwner,
    private val webView: WebView,
    private val renderId: Int,
    private val canClose: MutableStateFlow<Boolean>,
    private val onButtonRendered: ButtonRenderedCallback,
    private val adRenderer: AdRenderer,
    private val onReady: () -> Unit,
) {
    @Composable
    operator fun invoke(
        vastRenderState: VastRenderState?,
    ) {
        when (vastRenderState) {
            is VastRenderState.Initial -> {
            }
            is VastRenderState.Loading -> {
            }
            is VastRenderState.Error -> {
                VastErrorText(
                    vastRenderState.message,
                    null,
                    null,
                    N_2.a(Modifier),
                )
            }
            is VastRenderState.Ready -> {
                // AndroidView calls its factory once, when this node enters composition. A factory
                // built on a later recomposition is not invoked again, so changing these arguments
                // does not rebuild the view unless the node leaves and re-enters composition.
                AndroidView(
                    factory = ComposeWebViewFactory(
                        owner = owner,
                        webView = webView,
                        renderId = renderId,
                        canClose = canClose,
                        onButtonRendered = onButtonRendered,
                        adRenderer = adRenderer,
                        onReady = onReady,
                    ),
                )
            }
            null -> {
            }
            else -> {
            }
        }
    }
}
