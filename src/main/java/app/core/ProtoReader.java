/*
 * Byte-array reader that starts unlimited, at Integer.MAX_VALUE. pushLimit installs a new limit
 * and returns the old one so the caller can restore it.
 */
package app.core;

public final class ProtoReader extends CodedReader {
  public final byte[] buffer;
  public int currentLimit = Integer.MAX_VALUE;
  public int totalBytesRetired;
  public int bufferSizeAfterLimit;

  public ProtoReader(byte[] b, int i, int len, boolean flag, ReaderOptions protoReaderSettings) {
    super(null);
    this.buffer = b;
    this.totalBytesRetired = 0;
  }

  public final int pushLimit(int byteLimit) {
    // The limit is set to byteLimit and retired bytes are carried past it.
    int oldLimit = this.currentLimit;
    this.currentLimit = byteLimit;
    int total = totalBytesRetired + bufferSizeAfterLimit;
    totalBytesRetired = total;
    // For example, 0 retired bytes and 5 after the limit give a total of 5, which moves into
    // bufferSizeAfterLimit while the retired count resets to 0.
    if (total > 0) {
      bufferSizeAfterLimit = total;
      totalBytesRetired = 0;
    } else {
      bufferSizeAfterLimit = 0;
    }

    return oldLimit;
  }
}
