package navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Finds an activity's parent as the manifest declares it: the parentActivityName attribute, or the
 * "android.support.PARENT_ACTIVITY" meta-data.
 */
public final class ParentIntentResolver {
   private ParentIntentResolver() {
   }

   /**
    * An intent for the parent of the given activity, in the same package, or null when it has none.
    * Throws NameNotFoundException when the activity is not in the manifest.
    */
   public static Intent getParentIntent(Context context, ComponentName component) throws PackageManager.NameNotFoundException {
      ActivityInfo info = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
      String parentName = info.parentActivityName;
      if (parentName == null && info.metaData != null) {
         parentName = info.metaData.getString("android.support.PARENT_ACTIVITY");
      }
      if (parentName == null) {
         return null;
      }
      // A name starting with '.' is relative to the package.
      if (parentName.charAt(0) == '.') {
         parentName = component.getPackageName() + parentName;
      }
      return new Intent().setComponent(new ComponentName(component.getPackageName(), parentName));
   }
}
