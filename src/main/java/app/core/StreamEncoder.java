/*
 * Glide encoder that copies an InputStream into a file through a 65536-byte buffer taken from the
 * ArrayPool and returns whether the copy finished.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public class StreamEncoder implements Encoder {
    public final ArrayPool bufferPool;

    public StreamEncoder(ArrayPool bufferPool) {
        this.bufferPool = bufferPool;
    }

    @Override
    public boolean encode(Object obj, File file, Options options) {
        return writeStream((InputStream) obj, file, options);
    }

    public boolean writeStream(InputStream inputStream, File file, Options options) {
        byte[] buffer = (byte[]) this.bufferPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // Closing inside the try block counts a failed flush or close as a failure; the second
            // close in finally then only covers early exits.
            fileOutputStream.close();
            success = true;
        } catch (IOException e) {
            // Any IOException leaves the result false; the isLoggable result is discarded, so
            // nothing is logged.
            Log.isLoggable("StreamEncoder", 3);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            // The buffer goes back to the pool on every path and must not be used afterwards; the
            // input stream is left open for the caller.
            this.bufferPool.put(buffer);
        }
        return success;
    }
}
