/*
 * Maps a content URI path onto a file under one of several registered root directories, chosen by
 * the path's first segment, and rejects any result whose canonical path leaves that root.
 */
package app.compat;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class FileRootResolver {

    /**
     * Keys are decoded first path segments; a tag with no entry makes getFileForUri throw
     * IllegalArgumentException.
     */
    public final HashMap<String, File> roots = new HashMap<>();

    /**
     * Resolves a URI of the form /tag/path to a file below the root registered for the tag.
     */
    public final File getFileForUri(Uri uri) {
        final String path = uri.getEncodedPath();

        // Example: "/docs/a%20b.txt" gives splitIndex 5, tag "docs" and subPath "a b.txt"; a path
        // with no second slash yields -1 and substring throws.
        final int splitIndex = path.indexOf('/', 1);
        final String tag = Uri.decode(path.substring(1, splitIndex));
        final String subPath = Uri.decode(path.substring(splitIndex + 1));

        final File root = roots.get(tag);
        if (root == null) {
            throw new IllegalArgumentException(
                    "Unable to find configured root for " + uri);
        }

        File file = new File(root, subPath);
        try {
            // Canonicalizing resolves ".." segments and symlinks before the containment check, so
            // the check sees the real location.
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException(
                    "Failed to resolve canonical path for " + file);
        }

        final String rootPath = root.getPath();
        // The trailing separator keeps a sibling such as /data/rootX from matching root
        // /data/root.
        final String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        if (!file.getPath().equals(rootPath) && !file.getPath().startsWith(rootPrefix)) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }

        return file;
    }
}
