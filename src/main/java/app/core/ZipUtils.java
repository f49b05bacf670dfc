/*
 * Computes a CRC32 over a zip file's central directory. findEndOfCentralDirectory scans backward
 * from the end of the file for the end-of-central-directory record and reads the directory's size
 * and offset from it. computeCrc then seeks to that offset and checksums that many bytes. getCrc
 * opens the file read-only, chains the two calls, closes the file in every case, and rethrows any
 * failure unchecked.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

public abstract class ZipUtils {
    public static class ZipLocation {
        public long size;
        public long offset;
    }

    public static ZipLocation findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        // 22 bytes is the size of the record with no trailing comment, so the scan begins at the
        // last position where it fits; a 100-byte file is first checked at offset 78.
        long scanOffset = file.length() - 22; // start with min length of EOCD
        long stopOffset = 0L;

        // check that file length is at least min length of EOCD
        if (scanOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + file.length());
        }

        // scan back at most 65536 bytes
        long lowestOffset = scanOffset - 65536L;
        // 65536 covers the largest possible zip comment after the record; for smaller files the
        // scan stops at offset 0.
        if (lowestOffset >= 0L) {
            stopOffset = lowestOffset;
        }

        // Zip fields are little-endian, but RandomAccessFile.readInt reads big-endian, so the
        // constant and the two 32-bit fields below are byte-reversed before comparing or decoding
        // them.
        int signature = Integer.reverseBytes(101010256);
        do {
            file.seek(scanOffset);
            if (file.readInt() == signature) {
                ZipLocation end = new ZipLocation();
                // Skips the four 2-byte disk and entry-count fields so the next reads land on the
                // directory size and offset.
                file.skipBytes(2); // numberOfThisDisk
                file.skipBytes(2); // diskWithCentralDir
                file.skipBytes(2); // numEntries
                file.skipBytes(2); // totalNumEntries
                // The mask reads the field as unsigned 32-bit, so bytes ff ff ff ff give
                // 4294967295 rather than -1.
                end.size = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                end.offset = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                return end;
            }
            scanOffset--;
        } while (scanOffset >= stopOffset);

        throw new ZipException("End Of Central Directory signature not found");
    }

    public static long computeCrc(RandomAccessFile file, ZipLocation location) throws IOException {
        CRC32 crc = new CRC32();
        long remain = location.size;
        file.seek(location.offset);
        // Reads in 16 KB chunks, each capped at the bytes remaining; a size of 40000 reads 16384,
        // 16384, then 7232.
        int length =(int)Math.min(16384L, remain);

        byte[] buffer = new byte[16384];
        // The loop stops once the remaining count reaches zero or read reports end of file; a size
        // of 0 makes a zero-length read, and the checksum stays 0.
        for (int count = file.read(buffer, 0, length); -1 != count; count = file.read(buffer, 0, (int) Math.min(16384L, remain))) {
            crc.update(buffer, 0, count);
            if ((remain -= count) == 0) break;
        }

        return crc.getValue();
    }

    public static long getCrc(File file) {
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                return computeCrc(raf, findEndOfCentralDirectory(raf));
            } finally {
                raf.close();
            }
        } catch (Throwable ex) {
            // The generic cast is unchecked, so checked exceptions such as IOException leave this
            // method without being declared; the throw keeps the compiler satisfied, since
            // sneakyThrow never returns.
            throw sneakyThrow(ex);
        }
    }

    // Rethrows the throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
