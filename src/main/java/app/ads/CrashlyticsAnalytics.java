/*
 * Routes the analytics manager's crash-reporting hooks to the FirebaseCrashlytics singleton,
 * fetching the instance on each call instead of holding it.
 */
package app.ads;

import com.lannotro.ftt.FTTAnalyticsManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsAnalytics extends FTTAnalyticsManager {
  @Override
  public final void AddCrashlyticsLog(String message) {
    FirebaseCrashlytics.getInstance().log(message);
  }

  /**
   * Throws unconditionally so a crash can be raised on demand; nothing here catches it.
   */
  @Override
  public final void ForceCrash() {
    throw new RuntimeException("Test Crash");
  }

  @Override
  public final void SetCrashlyticsCustomKey(String key, String value) {
    FirebaseCrashlytics.getInstance().setCustomKey(key, value);
  }

  /**
   * Integer overload, passed to Crashlytics as an int rather than converted to a string.
   */
  @Override
  public final void SetCrashlyticsCustomKey(String key, int value) {
    FirebaseCrashlytics.getInstance().setCustomKey(key, value);
  }

  @Override
  public final void SetCrashlyticsUserID(String userId) {
    FirebaseCrashlytics.getInstance().setUserId(userId);
  }

  @Override
  public final void setCrashlyticsCollectionEnabled(boolean enabled) {
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
  }
}
