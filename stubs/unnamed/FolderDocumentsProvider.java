// Stand-in for the document storage the system pickers open: a DocumentsProvider over a folder on disk.
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

// Robolectric's 5-argument ContentResolver.query calls the provider's, which DocumentsProvider
// makes final and refuses: so this provider hands everything to an inner DocumentsProvider.
public class FolderDocumentsProvider extends ContentProvider {
    // The folder served; document ids are ROOT for it, ROOT + "/relative/path" below.
    public static File root;
    public static final String ROOT = "root";
    /**
     * Lacks the flags column, which DocumentsContract marks as required for every document row.
     */
    static final String[] COLUMNS = {"document_id", "_display_name", "_size", "last_modified", "mime_type"};
    private final Docs docs = new Docs();

    public void attachInfo(Context c, ProviderInfo i) { super.attachInfo(c, i); docs.attachInfo(c, i); }
    public boolean onCreate() { return true; }
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return docs.query(u, p, (Bundle) null, null); }
    public String getType(Uri u) { return docs.getType(u); }
    public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException { return docs.openFile(u, m); }
    public Bundle call(String m, String a, Bundle e) { return docs.call(m, a, e); }
    /**
     * Insert, delete and update do nothing here; DocumentsProvider's own versions throw
     * UnsupportedOperationException.
     */
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

    static File file(String id) { return new File(root, id.substring(ROOT.length())); }

    static File existing(String id) throws FileNotFoundException {
        File f = file(id);
        if (!f.exists()) throw new FileNotFoundException(id);
        return f;
    }

    static String id(File f) { return ROOT + f.getPath().substring(root.getPath().length()); }

    static void remove(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) remove(k);
        f.delete();
    }

    static final class Docs extends DocumentsProvider {
        public boolean onCreate() { return true; }

        public Cursor queryRoots(String[] p) {
            // Only the root and document ids are filled in; DocumentsContract also requires a
            // root's flags, icon and title.
            MatrixCursor c = new MatrixCursor(p != null ? p : new String[] {"root_id", "document_id"});
            c.newRow().add("root_id", ROOT).add("document_id", ROOT);
            return c;
        }

        public Cursor queryDocument(String id, String[] p) throws FileNotFoundException { return rows(p, existing(id)); }

        public Cursor queryChildDocuments(String id, String[] p, String sort) throws FileNotFoundException {
            return rows(p, existing(id).listFiles());
        }

        static Cursor rows(String[] p, File... files) {
            MatrixCursor c = new MatrixCursor(p != null ? p : COLUMNS);
            for (File f : files) {
                String mime = f.isDirectory() ? Document.MIME_TYPE_DIR : URLConnection.guessContentTypeFromName(f.getName());
                Object[] v = {id(f), f.getName(), f.length(), f.lastModified(), mime != null ? mime : "application/octet-stream"};
                MatrixCursor.RowBuilder row = c.newRow();
                for (int i = 0; i < v.length; i++) row.add(COLUMNS[i], v[i]);
            }
            return c;
        }

        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal s) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode));
        }

        // A taken name gets " (1)", " (2)"... before its extension, as on devices.
        public String createDocument(String parent, String mime, String name) throws FileNotFoundException {
            File dir = existing(parent), f = new File(dir, name);
            int dot = name.lastIndexOf('.');
            if (dot < 1) dot = name.length();
            for (int i = 1; f.exists(); i++) f = new File(dir, name.substring(0, dot) + " (" + i + ")" + name.substring(dot));
            try {
                if (Document.MIME_TYPE_DIR.equals(mime) ? f.mkdir() : f.createNewFile()) return id(f);
            } catch (IOException e) {
            }
            throw new IllegalStateException("Failed to create " + f);
        }

        public String renameDocument(String id, String name) throws FileNotFoundException {
            File f = existing(id), to = new File(f.getParentFile(), name);
            if (to.exists() || !f.renameTo(to)) throw new IllegalStateException("Failed to rename " + id);
            return id(to);
        }

        public void deleteDocument(String id) throws FileNotFoundException { remove(existing(id)); }

        public boolean isChildDocument(String parent, String id) { return id.startsWith(parent + "/"); }
    }
}
