/*
 * Holds one theme resource id as a compile-time constant.
 */
package app.core;

public abstract class ThemeIds {
  public static final int THEME_RES_ID = 2130968926;
}
