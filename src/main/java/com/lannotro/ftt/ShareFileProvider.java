package com.lannotro.ftt;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The file provider declared in the manifest for the share authority. Shared files must lie under
 * one of the roots its paths meta-data names.
 */
public class ShareFileProvider extends FileProvider {
   /**
    * Turns files into content URIs of one authority.
    */
   public static final class UriResolver {
      public final Context context;
      public final String authority;

      public UriResolver(Context context, String authority) {
         this.context = context;
         this.authority = authority;
      }

      public static UriResolver forAuthority(Context context, String authority) {
         return new UriResolver(context, authority);
      }

      /**
       * Throws IllegalArgumentException for a file under none of the provider's roots.
       */
      public Uri getUriForFile(File file) {
         return FileProvider.getUriForFile(context, authority, file);
      }
   }
}
