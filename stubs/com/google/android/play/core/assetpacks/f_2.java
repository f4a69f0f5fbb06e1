package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.common.LocalTestingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for Play Core's AssetPackManager. There is no download service: packs come from a
 * store kept on the device, the folder {@link #storeDir(Context)} (the app's external files folder
 * "asset_pack_store"), which a run fills with one sub-folder of files per pack. Fetching a pack the
 * store holds copies it into the app's pack folder (files/assetpacks/NAME) on a worker thread and
 * reports pending, then downloading with the bytes copied so far, then completed; an unknown pack
 * (an empty name too) fails the fetch with -2 (pack unavailable), and an empty name fails removal
 * so as well. Updates reach the registered listeners on the main thread.
 */
public final class f_2 {
   public static final String STORE_FOLDER = "asset_pack_store";
   public static final String STORE_PACKAGE = "com.android.vending";
   /** Asks the store to confirm downloading over mobile data; the answer comes back as a result code. */
   public static final String ACTION_CONFIRM_CELLULAR_DATA = "com.google.android.play.core.assetpacks.CONFIRM_CELLULAR_DATA";
   public static final String EXTRA_RESULT_RECEIVER = "result_receiver";

   private final Context context;
   private final File packsDir;
   private final List<h_2> listeners = new CopyOnWriteArrayList<>();
   private final Set<String> canceled = Collections.synchronizedSet(new HashSet<String>());
   private final Handler mainHandler = new Handler(Looper.getMainLooper());
   private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
         Thread thread = new Thread(r, "AssetPackTransfer");
         thread.setDaemon(true);
         return thread;
      }
   });

   f_2(Context context) {
      this.context = context;
      this.packsDir = new File(context.getFilesDir(), "assetpacks");
   }

   /** The store of packs; null when external storage is not available. */
   public static File storeDir(Context context) {
      return context.getExternalFilesDir(STORE_FOLDER);
   }

   /** Shows the store's confirmation for downloading over mobile data; completes with its result code. */
   public Task<Integer> a(Activity activity) {
      final TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
      Intent intent = new Intent(ACTION_CONFIRM_CELLULAR_DATA).setPackage(STORE_PACKAGE)
            .putExtra(EXTRA_RESULT_RECEIVER, new ResultReceiver(mainHandler) {
               @Override
               protected void onReceiveResult(int resultCode, Bundle resultData) {
                  source.trySetResult(resultCode);
               }
            });
      try {
         activity.startActivity(intent);
      } catch (RuntimeException e) {
         source.trySetException(e);
      }
      return source.getTask();
   }

   /** Fetches the packs from the store. */
   public Task<i_2> b(final List<String> packNames) {
      final TaskCompletionSource<i_2> source = new TaskCompletionSource<>();
      canceled.removeAll(packNames);
      worker.execute(new Runnable() {
         @Override
         public void run() {
            File store = storeDir(context);
            Map<String, T_2> states = new HashMap<>();
            Map<String, Long> sizes = new HashMap<>();
            long totalBytes = 0;
            for (String name : packNames) {
               File pack = store != null ? new File(store, name) : null;
               if (pack == null || name.isEmpty() || !pack.isDirectory()) {
                  source.setException(new AssetPackException(AssetPackException.PACK_UNAVAILABLE));
                  return;
               }
               long size;
               try {
                  size = sizeOf(pack);
               } catch (IOException e) {
                  source.setException(new LocalTestingException(e.getMessage()));
                  return;
               }
               sizes.put(name, size);
               states.put(name, new T_2(name, 1, 0, 0, size));
               totalBytes += size;
            }
            source.setResult(new i_2(totalBytes, states));
            for (String name : packNames) {
               transfer(name, new File(store, name), sizes.get(name));
            }
         }
      });
      return source.getTask();
   }

   /** Drops every registered listener. */
   public void c() {
      listeners.clear();
   }

   public void d(h_2 listener) {
      listeners.add(listener);
   }

   /** Where the installed pack is, or null when it is not installed. */
   public S_2 e(String packName) {
      File pack = new File(packsDir, packName);
      return pack.isDirectory() ? new S_2(pack.getAbsolutePath()) : null;
   }

   /** Removes the installed pack's files; the task completes once they are gone. */
   public Task<Void> f(final String packName) {
      final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
      worker.execute(new Runnable() {
         @Override
         public void run() {
            if (packName.isEmpty()) {
               source.setException(new AssetPackException(AssetPackException.PACK_UNAVAILABLE));
               return;
            }
            deleteTree(new File(packsDir, packName));
            source.setResult(null);
         }
      });
      return source.getTask();
   }

   /** Cancels the packs' transfers; a cancelled transfer reports status 6. */
   public void g(List<String> packNames) {
      canceled.addAll(packNames);
   }

   /** The installed packs and where they are. */
   public Map<String, e_2> h() {
      Map<String, e_2> locations = new HashMap<>();
      File[] packs = packsDir.listFiles();
      if (packs != null) {
         for (File pack : packs) {
            if (pack.isDirectory() && !pack.getName().endsWith(".tmp")) {
               locations.put(pack.getName(), new S_2(pack.getAbsolutePath()));
            }
         }
      }
      return locations;
   }

   private void transfer(String name, File source, long totalBytes) {
      report(new T_2(name, 1, 0, 0, totalBytes));
      File partial = new File(packsDir, name + ".tmp");
      deleteTree(partial);
      long[] copied = {0};
      try {
         report(new T_2(name, 2, 0, 0, totalBytes));
         copyTree(name, source, partial, copied, totalBytes);
         File target = new File(packsDir, name);
         deleteTree(target);
         if (!partial.renameTo(target)) {
            throw new IOException("Cannot move " + partial + " to " + target);
         }
         report(new T_2(name, 4, 0, copied[0], totalBytes));
      } catch (CanceledTransfer e) {
         deleteTree(partial);
         report(new T_2(name, 6, 0, copied[0], totalBytes));
      } catch (IOException e) {
         deleteTree(partial);
         // -100: internal error.
         report(new T_2(name, 5, -100, copied[0], totalBytes));
      }
   }

   private void copyTree(String name, File from, File to, long[] copied, long totalBytes) throws IOException {
      if (from.isDirectory()) {
         if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("Cannot create " + to);
         }
         File[] children = from.listFiles();
         if (children == null) {
            throw new IOException("Cannot list " + from);
         }
         for (File child : children) {
            copyTree(name, child, new File(to, child.getName()), copied, totalBytes);
         }
         return;
      }
      byte[] buffer = new byte[64 * 1024];
      try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
         int n;
         while ((n = in.read(buffer)) > 0) {
            if (canceled.contains(name)) {
               throw new CanceledTransfer();
            }
            out.write(buffer, 0, n);
            copied[0] += n;
         }
      }
      report(new T_2(name, 2, 0, copied[0], totalBytes));
   }

   /**
    * Hands the listeners a state on the main thread. Open to the package, so a test can feed
    * states the store never makes (7, waiting for Wi-Fi).
    */
   void report(final T_2 state) {
      mainHandler.post(new Runnable() {
         @Override
         public void run() {
            for (h_2 listener : listeners) {
               listener.a(state);
            }
         }
      });
   }

   private static long sizeOf(File file) throws IOException {
      if (!file.isDirectory()) {
         return file.length();
      }
      File[] children = file.listFiles();
      if (children == null) {
         throw new IOException("Cannot list " + file);
      }
      long size = 0;
      for (File child : children) {
         size += sizeOf(child);
      }
      return size;
   }

   private static void deleteTree(File file) {
      File[] children = file.listFiles();
      if (children != null) {
         for (File child : children) {
            deleteTree(child);
         }
      }
      file.delete();
   }

   private static final class CanceledTransfer extends IOException {
   }
}
