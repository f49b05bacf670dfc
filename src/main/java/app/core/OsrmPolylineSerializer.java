package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Serializes an OsrmPolyline as one encoded polyline string. Decode and encode both pass precision
 * 5, so the two must change together.
 */
public final class OsrmPolylineSerializer implements KSerializer {
   public final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("OsrmPolyline", PrimitiveKinds.StringKind.INSTANCE);

   @Override
   public OsrmPolyline deserialize(Decoder decoder) {
      return new OsrmPolyline(PolylineCodec.INSTANCE.decode(decoder.decodeString(), 5));
   }

   public void serialize(Encoder encoder, OsrmPolyline polyline) {
      encoder.encodeString(PolylineCodec.INSTANCE.encode(polyline.getPoints(), 5));
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      serialize(encoder, (OsrmPolyline) value);
   }
}
