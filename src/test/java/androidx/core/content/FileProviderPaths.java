package androidx.core.content;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test hook for the FileProvider stand-in: it keeps each authority's roots for the life of the
 * process, while Robolectric gives every test a new data folder, so tests that share files through
 * a provider forget the roots first.
 */
public final class FileProviderPaths {
   private FileProviderPaths() {
   }

   public static void forget() throws ReflectiveOperationException {
      Field field = FileProvider.class.getDeclaredField("pathsByAuthority");
      field.setAccessible(true);
      Map<?, ?> paths = (Map<?, ?>) field.get(null);
      synchronized (paths) {
         paths.clear();
      }
   }
}
