package app.core;

/**
 * Hard-coded view ids, used exactly as written.
 */
public abstract class ViewIds {
  public static final int contentViewId = 2131362892;
  public static final int footerViewId = 2131363110;
  public static final int headerViewId = 2131363112;
}
