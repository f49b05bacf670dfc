/*
 * Builds an ExecutorComponent from five providers. get resolves each provider again and casts the
 * values to Executor, CameraInfoSource, CameraRepository, ConfigFactory and PublicSource. It then
 * hands them to newInstance, which only calls the constructor. create is a static alias for the
 * constructor, and newInstance can be used directly when the values are already at hand.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ProviderFactory implements Factory {
  public ProviderFactory(
      Provider executorProvider,
      Provider camera2CameraInfoProvider,
      Provider lifecycleCameraRepositoryProvider,
      Provider useCaseConfigFactoryProvider,
      Provider publicProvider) {
    this.executorProvider = executorProvider;
    this.camera2CameraInfoProvider = camera2CameraInfoProvider;
    this.lifecycleCameraRepositoryProvider = lifecycleCameraRepositoryProvider;
    this.useCaseConfigFactoryProvider = useCaseConfigFactoryProvider;
    this.publicProvider = publicProvider;
  }

  @Override
  public ExecutorComponent get() {
    // The constructor stores the providers without checks, so a provider of the wrong type shows
    // up here as a ClassCastException on each get.
    return newInstance((Executor) executorProvider.get(), (CameraInfoSource) camera2CameraInfoProvider.get(), (CameraRepository) lifecycleCameraRepositoryProvider.get(), (ConfigFactory) useCaseConfigFactoryProvider.get(), (PublicSource) publicProvider.get());
  }

  /**
   * The providers are kept as given and nothing is cached, so each get call builds a new
   * component.
   */
  public final Provider executorProvider;
  public final Provider camera2CameraInfoProvider;
  public final Provider lifecycleCameraRepositoryProvider;
  public final Provider useCaseConfigFactoryProvider;
  public final Provider publicProvider;

  public static ProviderFactory create(
      Provider executorProvider,
      Provider camera2CameraInfoProvider,
      Provider lifecycleCameraRepositoryProvider,
      Provider useCaseConfigFactoryProvider,
      Provider publicProvider) {
    return new ProviderFactory(
        executorProvider,
        camera2CameraInfoProvider,
        lifecycleCameraRepositoryProvider,
        useCaseConfigFactoryProvider,
        publicProvider);
  }

  public static ExecutorComponent newInstance(
      Executor executor,
      CameraInfoSource camera2CameraInfo, CameraRepository lifecycleCameraRepository, ConfigFactory useCaseConfigFactory,
      PublicSource publicProvider) {
    return new ExecutorComponent(
        executor,
        camera2CameraInfo,
        lifecycleCameraRepository,
        useCaseConfigFactory,
        publicProvider);
  }
}
