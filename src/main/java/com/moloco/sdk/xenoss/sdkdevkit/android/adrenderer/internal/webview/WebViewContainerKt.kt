/*
 * Shows a WebView inside a FrameLayout built by WebViewFactory and, if an overlay is given,
 * renders that overlay with EmptyComposable content. It then hands the web view and a kind-0
 * WebViewActionLambda to W_2.a. A null composer throws at the !! before anything else runs.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.W_2
import H.h_2

import android.webkit.WebView

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.WebViewOverlay

/**
 * Hosts the web view inside an Android view and renders the optional overlay on top of it.
 */
fun renderWebView(
    webView: WebView,
    modifier: S.i_2?,
    overlay: WebViewOverlay?,
    composer: h_2?,
    changed: Int
) {
    val restartComposer = composer!!.h(-1111633024)
    restartComposer.r(-1335812377)
    // changed and 0x70 keeps only bits 4 to 6, so for example 0x1F5 becomes 0x70.
    E0.s_2.a(WebViewFactory(webView), modifier, null, restartComposer, changed and 0x70, 4)

    if (overlay != null) {
        overlay.render(
            O.e_2.b(restartComposer, 1018657295, EmptyComposable(2)),
            restartComposer,
            changed shr 3 and 0x70 or 6
        )
    }
    restartComposer.O(false)

    W_2.a(webView, WebViewActionLambda(webView, 0), restartComposer)

    // Registers the lambda used to restart this function on recomposition.
    val scope = restartComposer.Q() ?: return
    scope.d = WebViewContentLambda(webView, modifier, overlay, changed)
}
