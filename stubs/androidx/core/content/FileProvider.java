// Stand-in for androidx core's FileProvider: a content provider that hands out content:// URIs
// for files under the roots its android.support.FILE_PROVIDER_PATHS meta-data xml names
// (files-path, cache-path, external-files-path), and serves those files to a reader.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {

    public static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    private static final HashMap<String, Paths> pathsByAuthority = new HashMap<>();

    private String authority;

    /**
     * The named roots of one authority: a file under root "name" is
     * content://authority/name/relative/path.
     */
    public static final class Paths {
        public final String authority;
        public final Map<String, File> roots = new LinkedHashMap<>();

        public Paths(String authority) {
            this.authority = authority;
        }

        public void addRoot(String name, File root) {
            try {
                roots.put(name, root.getCanonicalFile());
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve root " + root, e);
            }
        }

        /**
         * Uses the root holding the file with the longest path; a file under no root is refused.
         */
        public Uri getUriForFile(File file) {
            String path;
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }

            Map.Entry<String, File> best = null;
            for (Map.Entry<String, File> root : roots.entrySet()) {
                String rootPath = root.getValue().getPath();
                if (isUnder(path, rootPath)
                        && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                    best = root;
                }
            }
            if (best == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }

            String rootPath = best.getValue().getPath();
            String relative = path.length() == rootPath.length() ? ""
                    : path.substring(rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1);
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(relative, "/")).build();
        }

        /**
         * The file a URI of this authority names; a path that leaves its root is refused.
         */
        public File getFileForUri(Uri uri) {
            String path = uri.getEncodedPath();
            int splitIndex = path.indexOf('/', 1);
            String name = Uri.decode(splitIndex < 0 ? path.substring(1) : path.substring(1, splitIndex));
            String relative = splitIndex < 0 ? "" : Uri.decode(path.substring(splitIndex + 1));

            File root = roots.get(name);
            if (root == null) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }

            File file = new File(root, relative);
            try {
                file = file.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            if (!isUnder(file.getPath(), root.getPath())) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        }

        private static boolean isUnder(String path, String rootPath) {
            return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
        }
    }

    /**
     * The roots declared for the authority in the manifest's provider meta-data, read once.
     */
    public static Paths getPaths(Context context, String authority) {
        synchronized (pathsByAuthority) {
            Paths paths = pathsByAuthority.get(authority);
            if (paths == null) {
                try {
                    paths = parsePaths(context, authority);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
                }
                pathsByAuthority.put(authority, paths);
            }
            return paths;
        }
    }

    private static Paths parsePaths(Context context, String authority) throws Exception {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        XmlResourceParser in = info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS);
        if (in == null) {
            throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
        }

        Paths paths = new Paths(authority);
        int type;
        while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = in.getName();
            String name = in.getAttributeValue(null, "name");
            String path = in.getAttributeValue(null, "path");

            File base = null;
            // Only three root tags are read here and any other tag is skipped; the androidx
            // FileProvider also accepts root-path, external-path, external-cache-path and
            // external-media-path.
            if ("files-path".equals(tag)) {
                base = context.getFilesDir();
            } else if ("cache-path".equals(tag)) {
                base = context.getCacheDir();
            } else if ("external-files-path".equals(tag)) {
                base = context.getExternalFilesDir(null);
            }

            // An entry without a name is skipped silently here, whereas androidx refuses an empty
            // root name with an IllegalArgumentException.
            if (base != null && name != null) {
                paths.addRoot(name, path != null ? new File(base, path) : base);
            }
        }
        in.close();
        return paths;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPaths(context, authority).getUriForFile(file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // This stub attaches without checking the provider's manifest flags; androidx throws a
        // SecurityException when the provider is exported or does not grant URI permissions.
        super.attachInfo(context, info);
        authority = info.authority.split(";")[0];
    }

    protected Paths getPaths() {
        return getPaths(getContext(), authority);
    }

    /**
     * Columns are the display name and the size; unknown column names are left out.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getPaths().getFileForUri(uri);
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }

        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int count = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[count] = OpenableColumns.DISPLAY_NAME;
                values[count++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[count] = OpenableColumns.SIZE;
                values[count++] = file.length();
            }
        }

        String[] outCols = new String[count];
        Object[] outValues = new Object[count];
        System.arraycopy(cols, 0, outCols, 0, count);
        System.arraycopy(values, 0, outValues, 0, count);
        MatrixCursor cursor = new MatrixCursor(outCols, 1);
        cursor.addRow(outValues);
        return cursor;
    }

    /**
     * The MIME type of the file's extension, or application/octet-stream.
     */
    @Override
    public String getType(Uri uri) {
        File file = getPaths().getFileForUri(uri);
        int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(lastDot + 1));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getPaths().getFileForUri(uri);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    /**
     * Deletes the file the URI names; returns 1 when it was deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getPaths().getFileForUri(uri).delete() ? 1 : 0;
    }
}
