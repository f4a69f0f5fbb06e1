package com.lannotro.ftt;

import android.app.Application;
import android.text.format.DateUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FTTFileManager {
    /**
     * Holds the result of the last GetFilesWithExtension. Call that first, then index with
     * GetFileNameWithExtension.
     */
    public static String matchingFileNames[];

    public static final class ExtensionFilter implements FilenameFilter {
        public String extension;

        @Override
        public final boolean accept(File dir, String name) {
            // Case-sensitive suffix test. Example: ".sav" accepts "slot1.sav".
            return name.endsWith(extension);
        }
    }

    /**
     * For the listed package prefixes, external app storage is used when mounted. Otherwise the
     * internal files directory is used.
     */
    public static File getStorageDir(Application app) {
        String packageName = app.getPackageName();
        if (packageName.startsWith("com.lannotro.smp") ||
            packageName.startsWith("com.lannotro.dls3") ||
            packageName.startsWith("com.lannotro.story"))
        {
            File externalDir = app.getExternalFilesDir(null);
            if (externalDir != null) {
                return externalDir;
            }
        }
        return app.getFilesDir();
    }

    /**
     * Returns the match count. A missing directory, an unlistable directory or any exception
     * returns 0.
     */
    public static int GetFilesWithExtension(String ext) {
        try {
            File dir = getStorageDir(FTTMainActivity.instance.getApplication());
            if (dir == null) {
                return 0;
            }

            ExtensionFilter filter = new ExtensionFilter();
            filter.extension = ext;

            matchingFileNames = dir.list(filter);
            return (matchingFileNames != null) ? matchingFileNames.length : 0;
        } catch (Exception e) {
        }
        return 0;
    }

    public static String GetFileNameWithExtension(String ext, int index) {
        // Returns "" when no listing exists or the index is past the end.
        if (matchingFileNames == null || matchingFileNames.length <= index) {
            return "";
        }
        return matchingFileNames[index];
    }

    /**
     * '*' splits the mask into pieces that must appear in order, the first one at the start of the
     * name unless the mask starts with '*', the last one at its end unless the mask ends with '*'.
     * A piece starting "%u", "%i" or "%d" matches digits followed by the rest of that piece. A mask
     * without '*' must equal the name, and an empty mask matches every file. Example: "save*.dat"
     * matches "save12.dat" but not "mysave12.dat" or "save12.dat.bak".
     */
    public static void DeleteFilesWithMask(String mask, int days) {
        File dir = getStorageDir(FTTMainActivity.instance.getApplication());
        if (dir == null) {
            return;
        }

        String[] fileNames = dir.list();
        if (fileNames == null) {
            return;
        }

        String[] maskParts = null;
        if (mask != null) {
            maskParts = mask.split("\\*", -1);
        }

        for (int i = 0; i < fileNames.length; ++i) {
            boolean match = true;
            if (mask.length() > 0) {
                if (maskParts.length != 1) {
                    String next = fileNames[i];

                    for (int j = 0; j < maskParts.length; ++j) {
                        boolean digitMask = false;
                        if (maskParts[j].length() > 0 && maskParts[j].charAt(0) == '%') {
                            char c = maskParts[j].charAt(1);
                            if (c == 'u' || c == 'i' || c == 'd') {
                                // Accepted only when one find covers the whole remaining name.
                                // Example: "%d.dat" accepts a remaining "12.dat".
                                String regEx = "[0-9]+" + maskParts[j].substring(2);
                                Pattern p = Pattern.compile(regEx);
                                Matcher m = p.matcher(next);
                                while (m.find()) {
                                    if (m.group().equals(next)) {
                                        digitMask = true;
                                        break;
                                    }
                                    System.out.println(m.group());
                                }
                            }
                        }
                        int idx = next.indexOf(maskParts[j]);
                        if (idx < 0 || (j == 0 && mask.charAt(0) != '*' && idx > 0)
                                || (j == maskParts.length - 1 && !next.endsWith(maskParts[j]))) {
                            // A numeric placeholder matching the rest of the name accepts the file.
                            if (!digitMask) {
                                match = false;
                            }
                            break;
                        } else {
                            next = next.substring(idx + maskParts[j].length());
                        }
                    }
                } else {
                    if (!mask.equals(fileNames[i])) {
                        match = false;
                    }
                }
            }
            if (match) {
                File f = new File(dir, fileNames[i]);

                // When days <= 0, every matched file is deleted regardless of age; otherwise a
                // file modified less than that many whole days ago is kept.
                if (days > 0) {
                    try {
                        long ageMillis = System.currentTimeMillis() - f.lastModified();
                        if ((ageMillis / DateUtils.DAY_IN_MILLIS) < days) {
                            match = false;
                        }
                    } catch (Throwable th) {
                    }
                }
                if (match) {
                    f.delete();
                }
            }
        }
    }
}
