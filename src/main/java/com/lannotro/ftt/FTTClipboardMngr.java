/*
 * Reads and writes the system clipboard through the static clipboardManager, which must be
 * assigned before any method here is called.
 */
package com.lannotro.ftt;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;

public class FTTClipboardMngr {
    public static ClipboardManager clipboardManager = null;

    public FTTClipboardMngr()
    {

    }

    /**
     * Returns null when there is no primary clip; otherwise it returns the string form of the
     * primary clip's description.
     */
    public static String getPngData() {
        String result = null;

        if (clipboardManager.hasPrimaryClip()) {
            final ClipDescription clipboardContentsDescription = clipboardManager.getPrimaryClipDescription();
            final ContentResolver contentResolver = FTTMainActivity.instance.getApplicationContext().getContentResolver();

            final ClipData clipData = clipboardManager.getPrimaryClip();
            final ClipData.Item clipDataItem = clipData.getItemAt(0);

            result = clipboardContentsDescription.toString();
        }

        return result;
    }

    /**
     * Returns null unless the primary clip is plain text or HTML. Only the first item is coerced
     * to text, and any exception also gives null.
     */
    public static String getText() {
        String result = null;

        if (clipboardManager.hasPrimaryClip()) {
            try {
                ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
                if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                    clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(FTTMainActivity.instance.getApplicationContext());
                    result = text.toString();
                }
            }
            catch(Exception ex) {
            }
        }
        return result;
    }

    public static void setText(String text)
    {
        // Replaces the primary clip with the given text.
        clipboardManager.setText(text);
    }
}
