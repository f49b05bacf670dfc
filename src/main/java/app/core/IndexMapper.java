/*
 * Two-way position mapping; the companion's identity mapper returns its input unchanged in both
 * directions, so position 5 maps to 5 and back to 5.
 */
package app.core;

public interface IndexMapper {
  Companion COMPANION = Companion.INSTANCE;

  int mapForward(int pos);

  int mapBackward(int pos);

  final class Companion {
    public static final Companion INSTANCE = new Companion();
    public static final IndexMapper IDENTITY = new IndexMapper() {

      @Override
      public int mapForward(int i) {
        return i;
      }

      @Override
      public int mapBackward(int i) {
        return i;
      }
    };

    public final IndexMapper getIdentity() {
      return IDENTITY;
    }
  }
}
