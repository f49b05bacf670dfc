/*
 * Reads and writes primitive fields at raw offsets through sun.misc.Unsafe. Doubles and floats
 * move as their long or int bit patterns. Booleans and bytes go through UnsafeUtil helpers chosen
 * by the platform byte order.
 */
package app.core;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double getDouble(Object obj, long offset) {
        // The stored 64 bits are reinterpreted, not converted, so a value written by putDouble
        // reads back bit for bit.
        return Double.longBitsToDouble(this.unsafe.getLong(obj, offset));
    }

    @Override
    public final float getFloat(Object obj, long offset) {
        return Float.intBitsToFloat(this.unsafe.getInt(obj, offset));
    }

    @Override
    public final void putBoolean(Object obj, long offset, boolean value) {
        // UnsafeUtil.BIG_ENDIAN decides which byte-order variant runs on each call.
        if(UnsafeUtil.BIG_ENDIAN) {
            UnsafeUtil.putBooleanBigEndian(obj, offset, value);
        }
        else {
            UnsafeUtil.putBooleanLittleEndian(obj, offset, value);
        }
    }

    @Override
    public final boolean getBoolean(Object obj, long offset) {
        return UnsafeUtil.BIG_ENDIAN ? UnsafeUtil.getBooleanBigEndian(obj, offset) : UnsafeUtil.getBooleanLittleEndian(obj, offset);
    }

    @Override
    public final void putByte(Object obj, long offset, byte b) {
        if(UnsafeUtil.BIG_ENDIAN) {
            UnsafeUtil.putByteBigEndian(obj, offset, b);
        }
        else {
            UnsafeUtil.putByteLittleEndian(obj, offset, b);
        }
    }

    @Override
    public final void putDouble(Object obj, long offset, double d) {
        // doubleToLongBits turns every NaN into one canonical NaN pattern before storing.
        this.unsafe.putLong(obj, offset, Double.doubleToLongBits(d));
    }

    @Override
    public final void putFloat(Object obj, long offset, float f) {
        // floatToIntBits likewise stores every NaN as one canonical pattern.
        this.unsafe.putInt(obj, offset, Float.floatToIntBits(f));
    }
}
