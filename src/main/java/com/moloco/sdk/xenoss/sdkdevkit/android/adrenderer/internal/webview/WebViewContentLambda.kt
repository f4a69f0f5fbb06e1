/*
 * Holds renderWebView's arguments and, when invoked, calls renderWebView again with them and
 * changed or 1, ignoring force; for example, changed 0x70 becomes 0x71.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.h_2

import android.webkit.WebView

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.WebViewOverlay

import kotlin.jvm.internal.Lambda

class WebViewContentLambda(
    @JvmField val webView: WebView,
    @JvmField val modifier: S.i_2?,
    @JvmField val overlay: WebViewOverlay?,
    @JvmField val changed: Int,
) : Lambda<Unit>(2), (h_2?, Int) -> Unit {
    override fun invoke(composer: h_2?, force: Int) {
        renderWebView(webView, modifier, overlay, composer, changed or 1)
    }
}
