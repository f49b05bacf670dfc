/*
 * Static helpers for charsets, hash codes, null checks and message merging, plus empty byte,
 * buffer and reader constants that the static initializer builds once at class load from the
 * shared EMPTY_BYTES array.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzkh;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class ByteUtil {
    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final Charset US_ASCII = Charset.forName("US-ASCII");

    public static int hashBoolean(boolean z) {
        return z ? 1231 : 1237;
    }

    /**
     * Seeds the hash with the array length and maps a result of 0 to 1. Example: {1, 2} gives
     * (2*31+1)*31+2 = 1955.
     */
    public static int hashBytes(byte[] bArr) {
        int length = bArr.length;
        int hashBytesWithSeed = hashBytesWithSeed(length, bArr, 0, length);
        if (hashBytesWithSeed == 0) {
            return 1;
        }
        return hashBytesWithSeed;
    }

    public static int hashLong(long j) {
        return (int) (j ^ (j >>> 32));
    }

    // Hashes the first i3 bytes starting from seed i; the offset i2 is not used.
    public static int hashBytesWithSeed(int i, byte[] bArr, int i2, int i3) {
        for (int i4 = 0; i4 < i3; i4++) {
            i = (i * 31) + bArr[i4];
        }
        return i;
    }

    public static Object checkNotNull(Object obj) {
        // getClass() is called only so that a null argument throws NullPointerException.
        obj.getClass();
        return obj;
    }

    public static Object checkNotNull(Object obj, String str) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(str);
    }

    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final ByteBuffer EMPTY_BUFFER;
    public static final CodedReader EMPTY_LITE;


    public static Object mergeFrom(Object obj, Object obj2) {
        // Returns a new message: the first is copied to a builder and the second is merged into
        // it. Both must be ProtoMessage instances or the casts throw.
        return ((ProtoMessage) obj).toBuilder().mergeFrom((ProtoMessage) obj2).build();
    }

    public static String toStringUtf8(byte[] bArr) {
        return new String(bArr, UTF_8);
    }

    public static boolean isUtf8(byte[] bArr) {
        return com.google.android.gms.internal.measurement.j0.e(bArr);
    }

    static {
        EMPTY_BUFFER = ByteBuffer.wrap(EMPTY_BYTES);
        int i = CodedReader.DEFAULT_BUFFER_SIZE;
        ProtoReader protoReader = new ProtoReader(EMPTY_BYTES, 0, 0, false, null);
        try {
            protoReader.pushLimit(0);
            EMPTY_LITE = protoReader;
        } catch (zzkh e) {
            // The checked exception is rethrown unchecked, which makes class initialization fail.
            throw new IllegalArgumentException(e);
        }
    }


}
