/*
 * Content lambda that draws nothing; it touches composer only when changed and 0xb equals 2, as
 * with changed 2 or 6.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.h_2

import kotlin.jvm.internal.Lambda

/**
 * Composable content that emits nothing.
 */
class EmptyComposable(arity: Int) : Lambda<Unit>(arity), (h_2?, Int) -> Unit {
    override fun invoke(composer: h_2?, changed: Int) {
        if ((changed and 0xb) == 2 && composer!!.i()) {
            composer.y()
        }
    }
}
