/*
 * Declares nothing of its own; all behaviour comes from AnalyticsRecorder.
 */
package app.ads;

import app.core.AnalyticsRecorder;

public final class DefaultAdSupport extends AnalyticsRecorder {
}
