/*
 * Builds a RuntimeComponent from five providers. get resolves four of them on each call and passes
 * the clock provider itself, not a value taken from it. create and the constructor only store the
 * providers. newInstance does the casts and the construction, and it can be called directly with
 * values already resolved.
 */
package app.core;

public final class ComponentFactory2 implements Factory {

  @Override
  public RuntimeComponent get() {
    // Each get call queries the providers again, so whether instances are shared depends on those
    // providers.
    return newInstance(
        (ExecutionSource) executorProvider.get(),
        (ExecutionSource) blockingExecutorProvider.get(),
        clientProvider.get(),
        repositoryProvider.get(),
        clockProvider);
  }

  public final Provider executorProvider;
  public final Provider blockingExecutorProvider;
  public final Provider clientProvider;
  public final Provider repositoryProvider;
  public final Provider clockProvider;

  public ComponentFactory2(
      Provider executorProvider,
      Provider blockingExecutorProvider,
      Provider clientProvider,
      Provider repositoryProvider,
      Provider clockProvider) {
    this.executorProvider = executorProvider;
    this.blockingExecutorProvider = blockingExecutorProvider;
    this.clientProvider = clientProvider;
    this.repositoryProvider = repositoryProvider;
    this.clockProvider = clockProvider;
  }

  public static ComponentFactory2 create(
      Provider executorProvider,
      Provider blockingExecutorProvider,
      Provider clientProvider,
      Provider repositoryProvider,
      Provider clockProvider) {
    return new ComponentFactory2(
        executorProvider,
        blockingExecutorProvider,
        clientProvider,
        repositoryProvider,
        clockProvider);
  }

  public static RuntimeComponent newInstance(
      ExecutionSource executor,
      ExecutionSource blockingExecutor,
      Object client,
      Object repository,
       Provider
          clock) {
    // client and repository arrive as Object and are cast here, so a wrong type fails with
    // ClassCastException when the component is built.
    return new RuntimeComponent(executor, blockingExecutor, (ServiceClient) client, (ComponentRepository) repository, clock);
  }
}
