package app.core;

/**
 * Hard-coded view ids, used exactly as written.
 */
public abstract class ViewIds {
  public static final int contentViewId = 2131362892;
  public static final int footerViewId = 2131363110;
  public static final int headerViewId = 2131363112;
  /** The label view of a map marker icon: IconGenerator.makeIcon(text) writes its text into the view with this id. */
  public static final int markerText = com.google.maps.android.R.id.amu_text;
}
