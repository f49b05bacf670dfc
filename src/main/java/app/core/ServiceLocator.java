package app.core;

import android.content.Context;

public class ServiceLocator {
  public static final ServiceLocator INSTANCE = new ServiceLocator();

  private Context context;

  /**
   * Keeps the application context for the services the locator hands out.
   */
  public void init(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * volatile, so a delegate assigned on one thread is seen by the others.
   */
  public volatile static ServiceDelegate delegate = new DefaultServiceDelegate();
  
  public static void reset() {
    
  }

  public static void setLogLevel(int logLevel) {
    
  }
}
