/*
 * Decodes a JSON array element by element: decodeElementIndex moves a cursor from 0 to size minus
 * one, elementName turns each index into a string tag, and currentElement parses that tag back to
 * fetch the element.
 */
package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;

public final class JsonArrayDecoder extends JsonTreeReader {
   public final JsonArray json;
   public int index;
   public final int size;

   public JsonArrayDecoder(JsonFormat format, JsonArray value) {
      super(format, value, null);
      this.json = value;
      this.size = this.getValue().size();
      // Starting at -1 makes the first decodeElementIndex call return 0; with three elements the
      // calls return 0, 1, 2, then -1.
      this.index = -1;
   }

   @Override
   public String elementName(SerialDescriptor descriptor, int elementIndex) {
      return String.valueOf(elementIndex);
   }

   @Override
   public JsonElement currentElement(String tag) {
      return this.getValue().get(Integer.parseInt(tag));
   }

   @Override
   public JsonArray getValue() {
      return this.json;
   }

   @Override
   public int decodeElementIndex(SerialDescriptor descriptor) {
      int next = this.index;
      if (next < this.size - 1) {
         next = ++this.index;
      } else {
         // -1 marks that every element has been read
         next = -1;
      }

      return next;
   }
}
