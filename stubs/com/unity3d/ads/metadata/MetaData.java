package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Unity Ads' MetaData: values set on it are kept, as text, in the stand-in's
 * preferences when it is committed.
 */
public class MetaData {
   static final String PREFS = "unityads_metadata";

   private final Context context;
   private final Map<String, Object> entries = new LinkedHashMap<>();

   public MetaData(Context context) {
      this.context = context.getApplicationContext();
   }

   public boolean set(String key, Object value) {
      entries.put(key, value);
      return true;
   }

   public void commit() {
      SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
      for (Map.Entry<String, Object> entry : entries.entrySet()) {
         editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
      }
      editor.apply();
   }
}
