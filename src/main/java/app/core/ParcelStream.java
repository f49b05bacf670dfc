/*
 * Reads and writes versioned fields in an Android Parcel, grouped into blocks that each begin with
 * a size int and a key int. When writing, beginBlock closes any open block, records where the new
 * one starts and writes a zero size plus the key, and finishBlock later goes back to patch in the
 * real size. When reading, seekToKey hops from header to header using those sizes until it reaches
 * the requested key, and the typed read methods then consume that block's payload. Substreams
 * share the parcel and the three caches and indent one level deeper.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

public class ParcelStream extends VersionedStream {
   public final Parcel parcel;
   /**
    * Maps each key to the parcel offset of its block's size placeholder, used by finishBlock.
    */
   public final SparseIntArray positions;
   public final int startPosition;
   /**
    * Read limit; seekToKey stops hopping once position reaches it.
    */
   public final int endPosition;
   /**
    * During reading, the offset of the next block header not yet visited.
    */
   public int position;
   public final String indent;
   /**
    * Key of the block open for writing, or -1 when none is open.
    */
   public int blockStart;
   /**
    * Key from the last header read, or -1 before any header has been read.
    */
   public int currentKey;

   public ParcelStream(Parcel parcel) {
      // Covers the parcel from its current position to its data size, with fresh caches.
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new androidx.collection.a(), new androidx.collection.a(), new androidx.collection.a());
   }

   public ParcelStream(Parcel parcel, int startPosition, int endPosition, String indent, androidx.collection.a readCache, androidx.collection.a writeCache, androidx.collection.a classCache) {
      super(readCache, writeCache, classCache);
      this.positions = new SparseIntArray();
      this.blockStart = -1;
      this.currentKey = -1;
      this.parcel = parcel;
      this.startPosition = startPosition;
      this.endPosition = endPosition;
      this.position = startPosition;
      this.indent = indent;
   }

   @Override
   public void writeBoolean(boolean value) {
      // A boolean takes a full int: 1 for true, 0 for false.
      this.parcel.writeInt(value ? 1 : 0);
   }

   @Override
   public void writeBytes(byte[] bytes) {
      if (bytes != null) {
         this.parcel.writeInt(bytes.length);
         this.parcel.writeByteArray(bytes);
      } else {
         // -1 marks a null array, which readBytes turns back into null; an empty array writes
         // length 0 and reads back as an empty array.
         this.parcel.writeInt(-1);
      }
   }

   @Override
   public void writeCharSequence(CharSequence sequence) {
      TextUtils.writeToParcel(sequence, this.parcel, 0);
   }

   @Override
   public void writeInt(int value) {
      this.parcel.writeInt(value);
   }

   @Override
   public void writeParcelable(Parcelable parcelable) {
      this.parcel.writeParcelable(parcelable, 0);
   }

   @Override
   public void writeString(String value) {
      this.parcel.writeString(value);
   }

   // Writes the size of the current block into the placeholder left by beginBlock.
   @Override
   public void finishBlock() {
      // Does nothing when no block is open.
      if (this.blockStart >= 0) {
         int blockPosition = this.positions.get(this.blockStart);
         int currentPosition = this.parcel.dataPosition();
         this.parcel.setDataPosition(blockPosition);
         // The size counts the size int and key themselves: a block holding one int starts at
         // offset p, is finished at p + 12, and stores 12.
         this.parcel.writeInt(currentPosition - blockPosition);
         // Restores the write position so later writes append after the block.
         this.parcel.setDataPosition(currentPosition);
      }

   }

   @Override
   public VersionedStream createSubstream() {
      // The child begins at the current parcel offset. Its end is the outer end while no header
      // has been read, and otherwise the outer position, which seekToKey has left at the end of
      // the current block.
      return new ParcelStream(this.parcel, this.parcel.dataPosition(), this.position == this.startPosition ? this.endPosition : this.position, this.indent + "  ", super.readCache, super.writeCache, super.classCache);
   }

   @Override
   public boolean readBoolean() {
      return this.parcel.readInt() != 0;
   }

   @Override
   public byte[] readBytes() {
      int length = this.parcel.readInt();
      // Any negative length, such as the -1 written for null, gives null.
      if (length < 0) {
         return null;
      } else {
         byte[] bytes = new byte[length];
         this.parcel.readByteArray(bytes);
         return bytes;
      }
   }

   @Override
   public CharSequence readCharSequence() {
      return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
   }

   // Skips block by block until the block with the given key is reached.
   @Override
   public boolean seekToKey(int key) {
      boolean found;
      while (true) {
         // At the read limit, the result depends only on whether the last header read carried the
         // key.
         if (this.position >= this.endPosition) {
            if (this.currentKey != key) {
               found = false;
            } else {
               found = true;
            }

            return found;
         }

         if (this.currentKey == key) {
            found = true;
            break;
         }

         String currentText = String.valueOf(this.currentKey);
         String keyText = String.valueOf(key);
         // Keys are compared as decimal strings rather than as numbers, so with current key 9 a
         // seek for 10 stops here at once because "9" sorts after "10".
         if (currentText.compareTo(keyText) > 0) {
            found = false;
            break;
         }

         // Jumps to the next header, reads its size and key, and moves position past the whole
         // block, leaving the parcel at that block's payload.
         this.parcel.setDataPosition(this.position);
         int blockSize = this.parcel.readInt();
         this.currentKey = this.parcel.readInt();
         this.position += blockSize;
      }

      return found;
   }

   @Override
   public int readInt() {
      return this.parcel.readInt();
   }

   @Override
   public Parcelable readParcelable() {
      // Resolves the Parcelable's class through this class's own loader.
      return this.parcel.readParcelable(this.getClass().getClassLoader());
   }

   @Override
   public String readString() {
      return this.parcel.readString();
   }

   // Leaves a size placeholder followed by the key; finishBlock fills in the size.
   @Override
   public void beginBlock(int key) {
      // Closing the previous block first lets callers begin blocks back to back without finishing
      // each one.
      this.finishBlock();
      this.blockStart = key;
      this.positions.put(key, this.parcel.dataPosition());
      this.writeInt(0);
      this.writeInt(key);
   }
}
