package app.core;

/**
 * The listener a LineMeasure holds as its delegate; it declares no members.
 */
public interface FlowLayoutListener {
}
