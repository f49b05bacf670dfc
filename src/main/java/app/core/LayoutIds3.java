/*
 * Holds one layout resource id as a compile-time constant.
 */
package app.core;

public abstract class LayoutIds3 {
  public static final int LAYOUT_RES_ID = 2131558431;
}
