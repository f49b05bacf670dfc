/*
 * Records each native library target in a shared set and, when the exists flag is false, copies
 * the library's entry out of the split's zip into that file. The copy deletes any file already at
 * the target and calls SplitFileUtils.prepareOutputFile. It then streams 4096-byte chunks until
 * read returns zero or less.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibraryExtractor implements FileEncoder {
  public final Set extractedFiles;
  public final SplitInfo splitInfo;
  public final ZipFile zipFile;

  public NativeLibraryExtractor(SplitContext context, Set files, SplitInfo info, ZipFile zip) {
    this.extractedFiles = files;
    this.splitInfo = info;
    this.zipFile = zip;
  }

  @Override
  public final void encode(NativeLibEntry library, File target, boolean exists) throws IOException {
    // The target is added before copying, so it stays in the set even if the copy later throws.
    this.extractedFiles.add(target);
    if (!exists) {
      Log.i("SplitCompat", String.format("NativeLibraryExtractor: split '%s' has native library '%s' that does not exist; extracting from '%s!%s' to '%s'", this.splitInfo.getSplitName(), library.name, this.splitInfo.getApkFile().getAbsolutePath(), library.entry.getName(), target.getAbsolutePath()));
      ZipFile zip = this.zipFile;
      ZipEntry entry = library.entry;
      byte[] buffer = new byte[4096];
      if (target.exists()) {
        target.delete();
      }

      InputStream input = zip.getInputStream(entry);

      try {
        FileOutputStream output = new FileOutputStream(target);

        copy: {
          try {
            SplitFileUtils.prepareOutputFile(target);

            int read;
            do {
              read = input.read(buffer);
              if (read <= 0) {
                break copy;
              }

              output.write(buffer, 0, read);
            } while (true);
          } catch (Throwable e) {
            try {
              output.close();
            } catch (Throwable ignored) {
              ;
            }

            throw e;
          }
        }

        output.close();
      } catch (Throwable e) {
        if (input != null) {
          try {
            input.close();
          } catch (Throwable ignored) {
            ;
          }
        }

        throw e;
      }

      input.close();
    }
  }
}
