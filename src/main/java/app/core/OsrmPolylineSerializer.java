/*
 * Converts an OsrmGeometry to and from one string through PolylineCodec: deserialize decodes the
 * string into points and wraps them, and serialize encodes the geometry's points back into text.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Serializes an OsrmGeometry as one encoded polyline string. Decode and encode both pass precision
 * 5, so the two must change together.
 */
public final class OsrmPolylineSerializer implements KSerializer<OsrmGeometry> {
   /**
    * The STRING primitive kind tells formats to treat the value as a plain string, not a
    * structure.
    */
   public final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("OsrmPolyline", PrimitiveKind.STRING.INSTANCE);

   @Override
   public OsrmGeometry deserialize(Decoder decoder) {
      return new OsrmGeometry(PolylineCodec.decodePolyline(decoder.decodeString(), 5));
   }

   @Override
   public void serialize(Encoder encoder, OsrmGeometry polyline) {
      // Only the point list is written; nothing else from the geometry reaches the string.
      encoder.encodeString(PolylineCodec.encodePolyline(polyline.getPoints(), 5));
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }
}
