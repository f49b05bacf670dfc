/*
 * Wraps an Android camera InputConfiguration behind a ConfigurationWrapper so callers can hold and
 * compare it as a plain Object. wrap returns null for null input. Otherwise it picks
 * ApiLevel31Impl on SDK 31 and later and BaseImpl below that, and the two behave alike here
 * because ApiLevel31Impl only passes through to BaseImpl. The outer class delegates equals,
 * hashCode and toString to the wrapper, and the wrapper delegates them to the configuration. So
 * two compat objects are equal exactly when their configurations are.
 */
package app.core;

import android.hardware.camera2.params.InputConfiguration;
import android.os.Build;

import java.util.Objects;

public final class InputConfigurationCompat {

  public interface ConfigurationWrapper {

    Object getConfiguration();
  }

  /**
   * Equality accepts any ConfigurationWrapper, not only a BaseImpl, and compares the wrapped
   * configurations with Objects.equals.
   */
  public static class BaseImpl implements ConfigurationWrapper {

    public final InputConfiguration configuration;

    public BaseImpl(Object inputConfiguration) {
      // A non-null argument that is not an InputConfiguration fails here with ClassCastException.
      configuration = (InputConfiguration) inputConfiguration;
    }

    @Override
    public Object getConfiguration() {
      return configuration;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof ConfigurationWrapper)) {
        return false;
      }
      ConfigurationWrapper other = (ConfigurationWrapper) o;
      return Objects.equals(configuration, other.getConfiguration());
    }

    @Override
    public int hashCode() {
      return configuration.hashCode();
    }

    @Override
    public String toString() {
      return configuration.toString();
    }
  }

  public static final class ApiLevel31Impl extends BaseImpl {
    public ApiLevel31Impl(Object inputConfiguration) {
      super(inputConfiguration);
    }
  }

  public final ConfigurationWrapper mImpl;

  public InputConfigurationCompat(ConfigurationWrapper impl) {
    mImpl = impl;
  }

  /**
   * Wraps an InputConfiguration.
   *
   * @param input an InputConfiguration or {@code null}.
   * @return a wrapper version of the configuration or {@code null}.
   */
  public static InputConfigurationCompat wrap(Object input) {
    if (input == null) {
      return null;
    }
    // The two branches differ only in which wrapper class they create.
    if (Build.VERSION.SDK_INT >= 31) {
      return new InputConfigurationCompat(new ApiLevel31Impl(input));
    } else  {
      return new InputConfigurationCompat(new BaseImpl(input));
    }
  }

  /**
   * Gets the wrapped InputConfiguration.
   *
   * @return the configuration.
   */
  public Object getConfiguration() {
    return mImpl.getConfiguration();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof InputConfigurationCompat)) {
      return false;
    }
    InputConfigurationCompat other = (InputConfigurationCompat) o;
    // Comparing the wrappers ends up in BaseImpl.equals, so the comparison finally reaches the
    // configurations.
    return mImpl.equals(other.mImpl);
  }

  @Override
  public int hashCode() {
    return mImpl.hashCode();
  }

  @Override
  public String toString() {
    return mImpl.toString();
  }
}
