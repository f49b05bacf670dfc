package app.core;

public abstract class DispatcherHolder {
   /**
    * Each call returns DispatcherProvider.create(); nothing is cached here.
    */
   public static MainDispatcher getDispatcher() {
      return DispatcherProvider.create();
   }
}
