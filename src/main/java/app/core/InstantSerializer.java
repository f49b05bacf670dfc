/*
 * kotlinx.serialization serializer that writes an Instant as its toString text and reads it back
 * by parsing with the ISO date-time-with-offset format. Its descriptor declares a primitive string
 * kind named "Instant", and INSTANCE is a shared instance with no state.
 */
package app.core;

import kotlinx.datetime.Instant;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class InstantSerializer implements KSerializer {

	@Override
	public SerialDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	public void encodeInstant(Encoder encoder, Instant value) {
		encoder.encodeString(value.toString());
	}

	@Override
	public Instant deserialize(Decoder decoder) {
		return Instant.Companion.parse(decoder.decodeString(), kotlinx.datetime.format.DateTimeComponents.Formats.INSTANCE.getISO_DATE_TIME_OFFSET());
	}

	@Override
	public void serialize(Encoder encoder, Object value) {
		// The untyped KSerializer interface passes an Object, so a value that is not an Instant
		// throws ClassCastException.
		encodeInstant(encoder, (Instant) value);
	}

	public static final InstantSerializer INSTANCE;

	static {
		INSTANCE = new InstantSerializer();
	}

	public static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.PrimitiveSerialDescriptor("Instant", kotlinx.serialization.descriptors.PrimitiveKind.STRING.INSTANCE);
}
