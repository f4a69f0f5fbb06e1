/*
 * Passes every queued item in g_2.i to request and every item in g_2.j to syncLocalAndAmEvents,
 * then clears both queues.
 */
package com.moloco.sdk.acm

import n7.Y_2
import n7.f_2

internal suspend fun processQueuedEvents() {
    for (next in g_2.i) {
        val eventProcessor = g_2.b
        f_2.e(Y_2.c) {
            eventProcessor.request(next)
        }
    }
    for (response in g_2.j) {
        val eventProcessor = g_2.b
        f_2.e(Y_2.c) {
            eventProcessor.syncLocalAndAmEvents(response)
        }
    }

    g_2.i.clear()
    g_2.j.clear()
}
