package app.core;

public interface ResultCallback3 extends InputNode {
   /**
    * Implementers receive each FocusState2 here and are also InputNode instances.
    */
   void notifyChanged(FocusState2 state);
}
