/*
 * Zero-argument action that sets the captured Boolean state's value to true whenever it runs.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.o0_2

import kotlin.jvm.internal.Lambda

class SetTrueAction(@JvmField val state: o0_2<Boolean>) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
