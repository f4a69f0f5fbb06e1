package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Invokes the close callback only while canClose is true; does nothing otherwise.
 */
internal class ConditionalCloseAction(
    private val canClose: MutableStateFlow<Boolean>,
    private val onClose: () -> Unit,
) : () -> Unit {
    /**
     * canClose is read at each call, so a later change to the flow takes effect on the next close
     * request.
     */
    override fun invoke() { if (canClose.value) onClose() }
}
