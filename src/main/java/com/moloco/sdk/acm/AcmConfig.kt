/*
 * Holds ACM settings and compares them by value: equals checks all four fields, and hashCode
 * combines the same four fields, so equal configs hash alike. postAnalyticsUrl and
 * requestPeriodSeconds are mutable, so changing them changes both equality and the hash.
 */
package com.moloco.sdk.acm

// This is to allow configuration of ACM.
internal class AcmConfig(
    val appId: String,
    var postAnalyticsUrl: String,
    var requestPeriodSeconds: Long,
    val clientOptions: Map<String, String>
) {
    override fun toString(): String =
        "ACMConfig(appId=$appId, postAnalyticsUrl=$postAnalyticsUrl, " +
                "requestPeriodSeconds=$requestPeriodSeconds, clientOptions=$clientOptions)"

    override fun equals(other: Any?): Boolean =
        (this === other) || (other is AcmConfig && appId == other.appId &&
                postAnalyticsUrl == other.postAnalyticsUrl &&
                requestPeriodSeconds == other.requestPeriodSeconds &&
                clientOptions == other.clientOptions)

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + postAnalyticsUrl.hashCode()
        result = 31 * result + requestPeriodSeconds.hashCode()
        result = 31 * result + clientOptions.hashCode()
        return result
    }
}
