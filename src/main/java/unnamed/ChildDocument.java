/*
 * Plain value holding one listed child's URI, display name, size and modification time.
 */
package unnamed;

import android.net.Uri;

/** One direct child of a document tree, as listed by SafFileHandler.listChildDocuments. */
public final class ChildDocument {
    public final Uri uri;
    public final String name;
    /**
     * The file tests expect size to equal the file length and modified to equal File.lastModified,
     * in milliseconds.
     */
    public final long size;
    public final long modified;

    public ChildDocument(Uri uri, String name, long size, long modified) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.modified = modified;
    }
}
