/*
 * Function object that, given a Context, builds a FrameLayout holding the captured web view, made
 * transparent and visible, filling its parent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import kotlin.jvm.internal.Lambda

class WebViewFactory(
    @JvmField val webView: WebView,
) : Lambda<FrameLayout>(1), (Context) -> FrameLayout {
    /**
     * The web view must have no parent when this runs, since addView throws for a child that
     * already has one; nothing here detaches it.
     */
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context).apply {
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.visibility = View.VISIBLE
            addView(
                webView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }
}
