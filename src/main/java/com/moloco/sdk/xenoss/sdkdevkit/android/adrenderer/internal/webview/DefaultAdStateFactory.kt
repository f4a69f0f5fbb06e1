/*
 * Composable factory whose invocation returns defaultAdWebViewControls(), and DEFAULT holds one
 * shared instance.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.defaultAdWebViewControls

internal class DefaultAdStateFactory {
    @Composable
    operator fun invoke() = defaultAdWebViewControls()

    companion object {
        val DEFAULT = DefaultAdStateFactory()
    }
}
