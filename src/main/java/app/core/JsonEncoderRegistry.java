/*
 * Collects JSON encoders per class in two maps, one for object encoders and one for value
 * encoders. Registering a class in either map removes it from the other, so each class has at most
 * one encoder. The constructor preloads value encoders for String, Boolean and Date. Classes
 * without an encoder go to the fallback, which by default throws an EncodingException naming the
 * type. Serializers from createEncoder read the maps, fallback and null flag on each encode call,
 * and the setters return the registry for chaining.
 */
package app.core;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoderRegistry implements EncoderRegistry {

    public static final ObjectWriter DEFAULT_OBJECT_ENCODER = (o, e) -> throwNoEncoder(o, (ObjectWriterContext) e);
    public static final ValueWriter STRING_ENCODER = (o, e) -> encodeString((String) o, (ValueWriterContext) e);
    public static final ValueWriter BOOLEAN_ENCODER = (o, e) -> encodeBoolean((Boolean) o, (ValueWriterContext) e);
    public static final DateEncoder DATE_ENCODER = new DateEncoder();
    public final Map<Class<?>, ObjectWriter> objectEncoders = new HashMap<Class<?>, ObjectWriter>();
    public final Map<Class<?>, ValueWriter> valueEncoders = new HashMap<Class<?>, ValueWriter>();
    public ObjectWriter fallbackEncoder = DEFAULT_OBJECT_ENCODER;
    /**
     * Passed to every writer context the serializers create.
     */
    public boolean ignoreNullValues = false;

    public static final class DateEncoder implements ValueWriter {

        /**
         * Writes dates at millisecond precision after converting them to UTC, with a literal Z
         * suffix.
         */
        public static final DateFormat ISO_DATE_FORMAT;

        static {
            ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public DateEncoder() {
        }

        @Override
        public void encode(Object o, Object e) throws IOException {
            encodeDate((Date) o, (ValueWriterContext) e);
        }

        public void encodeDate(Date object, ValueWriterContext writer) throws IOException {
            writer.writeString(ISO_DATE_FORMAT.format(object));
        }
    }

    public JsonEncoderRegistry() {
        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    public static void throwNoEncoder(Object obj, ObjectWriterContext appendable) {
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }

    public static void encodeString(String value, ValueWriterContext valueEncoderContext) throws IOException {
        valueEncoderContext.writeString(value);
    }

    public static void encodeBoolean(Boolean value, ValueWriterContext valueEncoderContext) throws IOException {
        valueEncoderContext.writeBoolean(value);
    }

    public DataSerializer createEncoder() {
        return new DataSerializer() {

            @Override
            public void encode(Object o, Writer writer) throws IOException {
                // The outer fields are read at call time, so changing ignoreNullValues or
                // fallbackEncoder later also affects serializers created earlier.
                JsonWriterContext objectEncoderContext = new JsonWriterContext(writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
                objectEncoderContext.write(o, false);
                objectEncoderContext.close();
            }

            @Override
            public String encodeToString(Object o) {
                StringWriter stringWriter = new StringWriter();
                // An IOException is dropped and whatever was written so far is returned; an
                // EncodingException is unchecked and still propagates.
                try {
                    encode(o, stringWriter);
                } catch (IOException e) {
                }
                return stringWriter.toString();
            }
        };
    }

    public JsonEncoderRegistry configure(EncoderConfigurator config) {
        // The configurator receives this registry to add its encoders.
        config.configure(this);
        return this;
    }

    public JsonEncoderRegistry setIgnoreNullValues(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
        return this;
    }

    @Override
    public JsonEncoderRegistry registerEncoder(final Class javaClass, final ObjectWriter objectEncoder) {
        // For example, registering an object encoder for Date removes the preloaded DATE_ENCODER.
        objectEncoders.put(javaClass, objectEncoder);
        valueEncoders.remove(javaClass);
        return this;
    }

    public JsonEncoderRegistry registerValueEncoder(final Class valueClass, final ValueWriter valueEncoder) {
        valueEncoders.put(valueClass, valueEncoder);
        objectEncoders.remove(valueClass);
        return this;
    }
}
