/*
 * Streams kotlinx.serialization values into a JsonWriter as JSON text without building a tree.
 * Each instance is bound to one WriteMode. beginStructure prints the opening char and picks an
 * encoder for the nested mode, encodeElement inserts commas, colons and keys, and endStructure
 * prints the closing char. writingKey makes primitives be written as quoted strings while a key is
 * being written. discriminatorHolder carries a class discriminator from s into the next
 * beginStructure.
 */
package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.internal.WriteMode;

public final class StreamingJsonEncoder extends AbstractJsonEncoder implements JsonEncoder {
    public final JsonWriter writer;
    public final Json json;
    public final WriteMode mode;
    /**
     * Indexed by WriteMode.ordinal() and shared by nested encoders on the same writer; when it is
     * null, nested structures in another mode always get a fresh encoder.
     */
    public final JsonEncoder[] modeReuseCache;
    public final SerializersModule serializersModule;

    /**
     * Set by s just before the concrete serializer runs; beginStructure prints it through
     * writePendingKey and then clears it.
     */
    public String discriminatorHolder;
    public final JsonConfiguration configuration;

    public StreamingJsonEncoder(JsonWriter writer, Json json, WriteMode mode, JsonEncoder[] modeReuseCache) {
        this.writer = writer;
        this.json = json;
        this.mode = mode;
        this.modeReuseCache = modeReuseCache;
        serializersModule = getJson().getSerializersModule();
        configuration = getJson().getConfiguration();
        int reuseMarker = mode.ordinal();
        // When a cache is given, the new encoder takes its mode's slot, so later nested structures
        // in that mode reuse it.
        if (modeReuseCache != null) {
            JsonEncoder cached = modeReuseCache[reuseMarker];
            if (cached != null || cached != this) {
                modeReuseCache[reuseMarker] = this;
            }
        }
    }

    public StreamingJsonEncoder(OutputSink output, Json json, WriteMode mode, JsonEncoder[] modeReuseCache) {
        this(JsonWriterFactory.create(output, json), json, mode, modeReuseCache);
    }

    @Override
    public SerializersModule getSerializersModule() {
        return serializersModule;
    }

    @Override
    public Json getJson() {
        return json;
    }

    @Override
    public void encodeString(String string) {
        writer.printString(string);
    }

    @Override
    public void encodeFloat(float value) {
        // JSON keys must be strings, so while writingKey is set the number is written as its
        // String.valueOf text through encodeString.
        if (writingKey) {
            encodeString(String.valueOf(value));
        } else {
            writer.printFloat(value);
        }
        // The check runs after printing, so the exception message quotes output that already
        // includes the rejected value.
        if (!configuration.allowsSpecialFloats() && (Float.isInfinite(value) || Float.isNaN(value))) {
            throw JsonExceptions.invalidFloatingPoint(value, writer.output.toString());
        }
    }

    @Override
    public void encodeDouble(double value) {
        if (writingKey) {
            encodeString(String.valueOf(value));
        } else {
            writer.printDouble(value);
        }
        if (!configuration.allowsSpecialFloats() && (Double.isInfinite(value) || Double.isNaN(value))) {
            throw JsonExceptions.invalidFloatingPoint(value, writer.output.toString());
        }
    }

    @Override
    public void encodeLong(long value) {
        if (writingKey) encodeString(String.valueOf(value));
        else writer.printLong(value);
    }

    /**
     * True while a map key or a polymorphic type element is written; indentedWriter also passes it
     * on to a new IndentedJsonWriter.
     */
    public boolean writingKey;

    @Override
    public boolean encodeElement(SerialDescriptor descriptor, int index) {
        switch (mode) {
            case LIST:
                if (!writer.isWritingFirst()) writer.printChar(',');
                writer.nextItem();
                break;
            // Map elements alternate by index: an even index that is not first prints a comma and
            // sets writingKey, an odd index prints a colon and a space and clears it, so a
            // two-entry map runs key, value, key, value.
            case MAP:
                if (!writer.isWritingFirst()) {
                    boolean key = false;
                    if (index % 2 == 0) {
                        writer.printChar(',');
                        writer.nextItem();
                        key = true;
                    } else {
                        writer.printChar(':');
                        writer.space();
                    }
                    writingKey = key;
                } else {
                    writingKey = true;
                    writer.nextItem();
                }
                break;
            // Index 0 is written in key mode; index 1 follows a comma and a space with key mode
            // off.
            case POLY_OBJ:
                if (index == 0) writingKey = true;
                if (index == 1) {
                    writer.printChar(',');
                    writer.space();
                    writingKey = false;
                }
                break;
            // Any other mode is written as an object: each element gets its property name from the
            // descriptor, followed by a colon and a space.
            default:
                if (!writer.isWritingFirst()) writer.printChar(',');
                writer.nextItem();
                encodeString(descriptor.getElementName(index));
                writer.printChar(':');
                writer.space();
                break;
        }
        return true;
    }

    @Override
    public void endStructure(SerialDescriptor descriptor) {
        // A mode whose end char is '\0' prints nothing; otherwise the indentation is reduced
        // before nextItem and the closing char.
        if (mode.end != '\0') {
            writer.unIndent();
            writer.nextItem();
            writer.printChar(mode.end);
        }
    }

    @Override
    public CompositeEncoder beginStructure(SerialDescriptor descriptor) {
        // The nested mode is chosen from the descriptor, and its opening char is printed before
        // any pending discriminator.
        WriteMode newMode = WriteModes.switchMode(getJson(), descriptor);
        if (newMode.begin != '\0') {
            writer.printChar(newMode.begin);
            writer.indent();
        }

        // A pending discriminator becomes the first member of the new structure and is cleared so
        // deeper structures do not repeat it.
        if (discriminatorHolder != null) {
            writePendingKey(descriptor);
            discriminatorHolder = null;
        }

        // The same mode keeps this encoder; otherwise a cached encoder for the new mode is reused,
        // or a new one is made that shares this writer and cache.
        if (mode == newMode) return this;

        if (modeReuseCache != null) {
            JsonEncoder cached = modeReuseCache[newMode.ordinal()];
            if (cached != null) return cached;
        }
        return new StreamingJsonEncoder(writer, getJson(), newMode, modeReuseCache);
    }

    @Override
    public void encodeInt(int value) {
        if (writingKey) encodeString(String.valueOf(value));
        else writer.printInt(value);
    }

    @Override
    public void encodeByte(byte value) {
        if (writingKey) encodeString(String.valueOf(value));
        else writer.printByte(value);
    }

    @Override
    public void encodeShort(short value) {
        if (writingKey) encodeString(String.valueOf(value));
        else writer.printShort(value);
    }

    @Override
    public void encodeBoolean(boolean value) {
        if (writingKey) encodeString(String.valueOf(value));
        else writer.printBoolean(value);
    }

    @Override
    public void encodeChar(char value) {
        encodeString(String.valueOf(value));
    }

    @Override
    public void e() {
        writer.printLiteral("null");
    }

    @Override
    public void s(RequestPayload serializer, Object value) {
        // Non-polymorphic serializers, and every serializer when array polymorphism is on, write
        // directly without a discriminator.
        if (!(serializer instanceof AbstractSerializer) || getJson().getConfiguration().useArrayPolymorphism()) {
            serializer.serialize(this, value);
            return;
        }
        AbstractSerializer polymorphic = (AbstractSerializer) serializer;

        String discriminator = PolymorphicSupport.classDiscriminator(serializer.getDescriptor(), getJson());
        RequestPayload actualSerializer = PolymorphicLookup.findSerializer(polymorphic, this, value);

        PolymorphicSupport.validateSerializer(polymorphic, actualSerializer, discriminator);

        PolymorphicSupport.checkKind(actualSerializer.getDescriptor().getKind());

        // The discriminator is only stored here; the concrete serializer's beginStructure prints
        // it right after the opening char.
        discriminatorHolder = discriminator;
        actualSerializer.serialize(this, value);
    }

    @Override
    public void u(SerialDescriptor descriptor, int index, RequestPayload serializer, Object value) {
        // A null element is skipped entirely unless explicitNulls is set; non-null values always
        // go through.
        if (value != null || configuration.explicitNulls()) {
            super.u(descriptor, index, serializer, value);
        }
    }

    @Override
    public void encodeEnum(SerialDescriptor enumDescriptor, int index) {
        encodeString(enumDescriptor.getElementName(index));
    }

    @Override
    public Encoder encodeInline(SerialDescriptor descriptor) {
        // Descriptors that need raw output get a child encoder over an IndentedJsonWriter with a
        // null cache, so the shared cache slots stay untouched.
        return InlineDescriptors.requiresRawOutput(descriptor)
                ? new StreamingJsonEncoder(indentedWriter(), getJson(), mode, null)
                : super.encodeInline(descriptor);
    }

    @Override
    public boolean shouldEncodeElementDefault(SerialDescriptor descriptor, int index) {
        return configuration.encodeDefaults();
    }

    public final JsonWriter indentedWriter() {
        JsonWriter writer = this.writer;
        // Reuses the writer if it is already an IndentedJsonWriter; otherwise it wraps the same
        // output and passes the current writingKey.
        return !(writer instanceof IndentedJsonWriter) ? new IndentedJsonWriter(writer.output, writingKey) : writer;
    }

    public final void writePendingKey(SerialDescriptor descriptor) {
        // Writes the discriminator key, a colon and a space, then the descriptor's serial name as
        // the value; with discriminator type, this gives "type": followed by the class's serial
        // name.
        writer.nextItem();
        encodeString(discriminatorHolder);
        writer.printChar(':');
        writer.space();
        encodeString(descriptor.getSerialName());
    }
}
