/*
 * Mirrors a Compose state value into a MutableStateFlow. collect() wraps reads of
 * canCloseState.value in a snapshotFlow and writes each emitted Boolean into canClose, suspending
 * until the calling coroutine is cancelled.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.o0_2
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.functions.Function0

internal class CanCloseCollector(
    private val canCloseState: o0_2<Boolean>,
    private val canClose: MutableStateFlow<Boolean>,
) {
    suspend fun collect() {
        snapshotFlow(CanCloseSupplier(canCloseState)).collect(CanCloseUpdater(canClose))
    }

    private class CanCloseSupplier(
        private val canCloseState: o0_2<Boolean>,
    ) : Function0<Boolean> {
        /**
         * Because the read happens inside snapshotFlow, the state is tracked, and each snapshot
         * change that alters the value emits again.
         */
        override fun invoke(): Boolean = canCloseState.value
    }

    private class CanCloseUpdater(
        private val canClose: MutableStateFlow<Boolean>,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            canClose.value = value
        }
    }
}
