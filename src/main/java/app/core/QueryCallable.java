/*
 * Packages a repository query with three string arguments as a Callable to be run later.
 */
package app.core;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {

    public final Repository repository;

    public final String firstArg;

    public final String secondArg;

    public final String thirdArg;

    public QueryCallable(Repository repository, String firstArg, String secondArg, String thirdArg) {
        this.repository = repository;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The service is opened before its DAO is fetched; both calls look the service up through
        // Repository.getService.
        Repository.getService(this.repository).ensureOpen();
        return Repository.getService(this.repository).getDao().query(this.firstArg, this.secondArg, this.thirdArg);
    }
}
