/*
 * Copies a document-tree source into a target. A file is streamed byte for byte. A folder is
 * walked child by child, and each child is created under the target before the method recurses
 * into it. One shared instance serves every caller and keeps no state, so calls need no particular
 * order.
 */
package com.pellevo.mobs.mobs_maker;

import android.content.ContentResolver;
import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies plain files and folders into folders of a granted document tree.
 */
class FileIOManager {
  private static final FileIOManager instance = new FileIOManager();

  static FileIOManager getInstance() {
    return instance;
  }

  /**
   * A file source is written into the target file. A folder source has each child not named in
   * listIgnore copied into the target folder, folders recursively. A source that can't be read, or
   * a create or open that fails, throws IOException.
   */
  void copyDirectory(Context context, DocumentFile source, DocumentFile target,
                     ArrayList<String> listIgnore) throws IOException {
    if (!source.canRead()) {
      throw new IOException("Cannot read " + source.getUri());
    }
    if (!source.isDirectory()) {
      ContentResolver resolver = context.getContentResolver();
      try (InputStream in = resolver.openInputStream(source.getUri());
           OutputStream out = resolver.openOutputStream(target.getUri())) {
        if (in == null || out == null) {
          throw new IOException("Cannot open " + source.getUri() + " or " + target.getUri());
        }
        byte[] buffer = new byte[8192];
        // Copies in 8192-byte chunks, writing only the count each read actually filled. For
        // example, a 10000-byte file is written as 8192 bytes and then 1808.
        for (int read; (read = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, read);
        }
      }
      return;
    }
    for (DocumentFile child : source.listFiles()) {
      // Matching is by exact child name at every level of the recursion, not by path, so an
      // ignored name is also skipped inside subfolders.
      if (listIgnore.contains(child.getName())) {
        continue;
      }
      // The target child must exist before the recursive call, because that call only writes into
      // a document it is given. File children are created with a generic binary type.
      DocumentFile created = child.isDirectory()
              ? target.createDirectory(child.getName())
              : target.createFile("application/octet-stream", child.getName());
      if (created == null) {
        throw new IOException("Cannot create " + child.getName() + " in " + target.getUri());
      }
      copyDirectory(context, child, created, listIgnore);
    }
  }
}
