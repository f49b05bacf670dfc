/*
 * Builds an identifier string from ten bytes made of a timestamp, a process-wide sequence number
 * and the process id. The bytes are hex-encoded and followed by the first 12 hex characters of a
 * SHA-1 hash of the Crashlytics install id. The result goes into a static field that each
 * construction overwrites, and toString returns that shared value, so every instance reports the
 * latest one built.
 */
package app.core;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import com.google.firebase.crashlytics.internal.common.InstallIdProvider;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class UuidGenerator {
    /**
     * Shared by all instances; each construction takes the next value, starting at 1.
     */
    public static final AtomicLong seqCounter = new AtomicLong(0);

    public static String uuid;

    public UuidGenerator(InstallIdProvider installationIdProvider) {
        // Byte layout: 0 to 3 hold seconds, 4 and 5 milliseconds, 6 and 7 the sequence, and 8 and
        // 9 the process id.
        byte[] b = new byte[10];

        fillTimestamp(b);
        fillSequence(b);
        fillProcessId(b);

        String installationId = CommonUtils.sha1(installationIdProvider.getInstallIds().getCrashlyticsInstallId());
        // Ten bytes give 20 hex characters. The pieces taken below cover all 20, so with the
        // 12-character hash prefix the result is 32 characters.
        String map = CommonUtils.hexify(b);

        // The pieces are joined with no separators, so splitting at 12 and 16 does not change the
        // text; letters are then uppercased.
        uuid = String.format(
                Locale.US, "%s%s%s%s",
                map.substring(0, 12),
                map.substring(12, 16),
                map.subSequence(16, 20),
                installationId.substring(0, 12)
        ).toUpperCase(Locale.US);
    }

    public static byte[] intToBytes(long i11) {
        ByteBuffer allocate = ByteBuffer.allocate(4);
        // Keeps only the low 32 bits. The order call comes after the put, but a new ByteBuffer is
        // already big-endian, so 1,000,000 (0x000F4240) becomes 00 0F 42 40.
        allocate.putInt((int) i11);
        allocate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) allocate).position(0);
        return allocate.array();
    }

    public static byte[] shortToBytes(long s11) {
        ByteBuffer allocate = ByteBuffer.allocate(2);
        // Keeps only the low 16 bits, most significant byte first; for example, 999 becomes 03 E7.
        allocate.putShort((short) s11);
        allocate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) allocate).position(0);
        return allocate.array();
    }

    public final void fillProcessId(byte[] bArr) {
        // Process ids wider than 16 bits keep only their low 16 bits.
        byte[] shortToBytes = shortToBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());
        bArr[8] = shortToBytes[0];
        bArr[9] = shortToBytes[1];
    }
    public final void fillSequence(byte[] bArr) {
        // Past 65535 only the low 16 bits remain, so the sequence bytes wrap around.
        byte[] shortToBytes = shortToBytes(seqCounter.incrementAndGet());
        bArr[6] = shortToBytes[0];
        bArr[7] = shortToBytes[1];
    }
    public final void fillTimestamp(byte[] bArr) {
        long time = new Date().getTime();
        // Example: a time of 1,234,567 ms splits into 1234 seconds and 567 milliseconds.
        long secs = time / 1000;
        long ms = time % 1000;

        byte[] seconds = intToBytes(secs);
        bArr[0] = seconds[0];
        bArr[1] = seconds[1];
        bArr[2] = seconds[2];
        bArr[3] = seconds[3];

        byte[] milliseconds = shortToBytes(ms);
        bArr[4] = milliseconds[0];
        bArr[5] = milliseconds[1];
    }

    @Override
    public String toString() {
        return uuid;
    }
}
