package com.moloco.sdk.acm

/**
 * Formats the event key.
 *
 * @return Both parts of the event key joined by a colon.
 */
internal fun i_2.format(): String =
    "$a:$b"
