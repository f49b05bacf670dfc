package app.core;

public abstract class ServiceLocator {
  /**
   * volatile, so a delegate assigned on one thread is seen by the others.
   */
  public volatile static ServiceDelegate delegate = new DefaultServiceDelegate();
  
  public static void reset() {
    
  }

  public static void setLogLevel(int logLevel) {
    
  }
}
