/*
 * Runnable that writes one entry under target in the repository service's storage map: null when
 * value is null, otherwise a TimedValue built from source, value and timestamp.
 */
package app.core;

public final class ResultDispatcher implements Runnable {
    public final Repository repository;
    public final String value;
    public final String target;
    public final String source;
    public final long timestamp;

    public ResultDispatcher(Repository repository, String value, String target, String source, long timestamp) {
        this.repository = repository;
        this.value = value;
        this.target = target;
        this.source = source;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        if (value == null) {
            // A null value stores null under target rather than removing the key.
            Repository.serviceOf(repository).getStorage().getEntries().put(target, null);
        } else {
            TimedValue timedValue = new TimedValue(source, value, timestamp);
            Repository.serviceOf(repository).getStorage().getEntries().put(target, timedValue);
        }
    }
}
