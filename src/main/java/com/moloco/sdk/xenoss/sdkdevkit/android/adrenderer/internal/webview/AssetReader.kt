/*
 * Reads a whole asset file as UTF-8 text; use closes the stream even if reading throws.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context

import java.io.IOException

/**
 * Utility class for reading files from assets.
 */
class AssetReader (val context: Context) {
    @Throws(IOException::class)
    fun readAsset(fileName: String): String {
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }
}
