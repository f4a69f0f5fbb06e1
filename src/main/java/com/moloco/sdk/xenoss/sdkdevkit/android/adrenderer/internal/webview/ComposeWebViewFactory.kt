/*
 * Builds the Android view for an MRAID ad. When invoked with a Context, it creates a ComposeView
 * with the fixed ad view id and fills it with AdWebViewContent. The close action is a
 * ConditionalCloseAction, so onReady runs only while canClose is true, and the same canClose flow
 * is passed down for the content to observe.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.ButtonRenderedCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.functions.Function1

internal class ComposeWebViewFactory(
    private val owner: WebViewOwner,
    private val webView: WebView,
    private val renderId: Int,
    private val canClose: MutableStateFlow<Boolean>,
    private val onButtonRendered: ButtonRenderedCallback,
    private val adRenderer: AdRenderer,
    private val onReady: () -> Unit,
) : Function1<Context, View> {
    override fun invoke(context: Context): View {
        // This is created once per view built, so every recomposition of the content below shares
        // this one action.
        val closeAction = ConditionalCloseAction(canClose, onReady)
        return ComposeView(context).apply {
            // StaticWebViewFactory sets the same id, so both kinds of ad view can be found by one
            // id.
            id = R.id.ad_web_view_render_id
            setContent {
                AdWebViewContent(
                    webView = webView,
                    renderId = renderId,
                    onButtonRendered = onButtonRendered,
                    onClose = closeAction,
                    renderTimeoutMillis = owner.renderTimeoutMillis,
                    onRenderEvent = owner.onRenderEvent,
                    adRenderer = adRenderer,
                    buttonSize = defaultButtonSize,
                    isMraid = true,
                    canClose = canClose,
                )
            }
        }
    }
}
