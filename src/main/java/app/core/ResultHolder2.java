package app.core;

/**
 * Holds one value, fixed at construction, passed through Checks.checkNotNull.
 */
public final class ResultHolder2 {
   public final HeldValue value;

   public ResultHolder2(HeldValue value) {
      this.value = (HeldValue)Checks.checkNotNull(value);
   }

   public final HeldValue getValue() {
      return this.value;
   }
}
