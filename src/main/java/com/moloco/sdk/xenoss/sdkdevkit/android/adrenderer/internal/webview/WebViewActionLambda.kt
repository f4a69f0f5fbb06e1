/*
 * One-argument lambda whose kind selects the action. Kinds 0 and 2 cast the argument to U_2, where
 * a failing cast throws, and return P.a_2 of the target with 1 or 2; renderWebView uses kind 0.
 * Kind 1 passes a Throwable to the target's continuation, and any other kind records alignment
 * properties.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.U_2

import android.webkit.WebView

import androidx.compose.ui.platform.n0_2

import i0.B_2

import v.O_2

import kotlin.jvm.internal.Lambda

/**
 * Single-argument lambda whose behaviour is selected by [kind].
 */
class WebViewActionLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                argument as U_2
                return P.a_2(target as WebView, 1)
            }
            1 -> {
                // Clearing c afterwards means a second call finds it null and calls nothing; a
                // null cause is passed on unchanged.
                val cause = argument as Throwable?
                val coroutine = target as B_2.a_2
                val continuation = coroutine.c
                if (continuation != null) {
                    continuation.k(cause)
                }
                coroutine.c = null
                return Unit
            }
            2 -> {
                argument as U_2
                return P.a_2(target as O_2, 2)
            }
            else -> {
                val inspectorInfo = argument as n0_2
                val alignment = target as S.b_2
                val properties = inspectorInfo.a
                properties.c(alignment, "align")
                properties.c(false, "unbounded")
                return Unit
            }
        }
    }
}
