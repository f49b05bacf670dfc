/*
 * Serializes unsigned-byte arrays element by element with the built-in ubyte serializer; the
 * untyped overrides unbox UByteArrayValue and delegate to the typed helpers, and empty boxes a
 * zero-length array.
 */
package app.core;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class ByteArraySerializer extends ArraySerializer {
    public ByteArraySerializer() {
        super(BuiltinSerializers.ubyteSerializer(UByteValue.Companion));
    }

    public int getSerializedSize(byte[] content) {
        return UByteArrayValue.sizeOf(content);
    }

    public byte[] emptyArray() {
        return UByteArrayValue.create(0);
    }

    /**
     * Converts the decoded byte through UByteValue.fromByte and appends it to the builder.
     */
    public void readElement(DecoderInput mex, int sd, UByteArrayBuilder target, boolean value) {
        byte result = UByteValue.fromByte(mex.C(getDescriptor(), sd).D());
        target.append(result);
    }

    public UByteArrayBuilder toBuilder(byte[] sd) {
        return new UByteArrayBuilder(sd, null);
    }

    /**
     * Writes indices 0 to j-1, so j must not exceed the array length; with j of 3, exactly
     * elements 0, 1 and 2 are written.
     */
    public void writeElements(CompositeEncoder encoder, byte[] value, int j) {
        for (int i = 0; i < j; i++) {
            encoder.g(getDescriptor(), i).j(UByteArrayValue.get(value, i));
        }
    }

    @Override
    public void decodeElement(DecoderInput p0, int p1, Object p2, boolean p3) {
        this.readElement(p0, p1, (UByteArrayBuilder) p2, p3);
    }

    @Override
    public Object builderOf(Object p0) {
        return this.toBuilder(((UByteArrayValue) p0).unbox());
    }

    @Override
    public void encodeContent(CompositeEncoder p0, Object p1, int p2) {
        this.writeElements(p0, ((UByteArrayValue) p1).unbox(), p2);
    }

    @Override
    public int collectionSize(Object p0) {
        return this.getSerializedSize(((UByteArrayValue) p0).unbox());
    }

    /**
     * Shared stateless instance.
     */
    public static final ByteArraySerializer INSTANCE = new ByteArraySerializer();

    @Override
    public Object empty() {
        return UByteArrayValue.box(this.emptyArray());
    }
}
