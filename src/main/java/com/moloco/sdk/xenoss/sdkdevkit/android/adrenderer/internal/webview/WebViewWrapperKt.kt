/*
 * Moves a web view into a new FrameLayout that it fills, made transparent and visible.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * The view is detached first because Android's addView throws for a child that still has a parent,
 * which lets a web view already shown elsewhere be moved here.
 */
fun wrapInFrameLayout(context: Context, webView: WebView): FrameLayout {
    (webView.parent as? ViewGroup)?.removeView(webView)
    webView.setBackgroundColor(Color.TRANSPARENT)
    webView.visibility = View.VISIBLE
    return FrameLayout(context).apply {
        addView(
            webView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }
}
