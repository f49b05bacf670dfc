package app.core;

public interface ValueModifier extends InputNode {
   /**
    * Receives the current Density along with the value.
    */
   Object invoke(Density density, Object value);
}
