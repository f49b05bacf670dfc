/*
 * Empty AndroidX Fragment subclass with no members or behavior of its own.
 */
package app.core;

public final class ManifestFragment extends androidx.fragment.app.Fragment {
}
