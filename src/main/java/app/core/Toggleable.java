package app.core;

/**
 * Something that can be turned on or off and reports its state to one listener.
 */
public interface Toggleable   {

   void setListener(Disposable3 listener);

   boolean isEnabled();
}
