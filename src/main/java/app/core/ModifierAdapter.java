package app.core;

public interface ModifierAdapter extends ModifierElement {
   /**
    * Builds a BaseSpec from the given SpecSource.
    */
   BaseSpec createSpec(SpecSource source);
}
