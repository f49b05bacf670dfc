package app.core;

/**
 * Static final int constants are inlined into callers at compile time.
 */
public abstract class ResourceIds2 {
  // aapt-generated IDs
  public static final int firstId = 2131099738;
  public static final int secondId = 2131099739;
}
