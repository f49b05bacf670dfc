/*
 * A Callable that captures a repository and three strings. When called, it gets the repository's
 * manager ready and then runs a store query with those strings.
 */
package app.core;

import java.util.concurrent.Callable;

public final class QueryCallable2 implements Callable {

    public final Repository owner;
    public final String accountName;
    public final String scope;
    public final String token;

    public QueryCallable2(Repository repository, String s, String s2, String s3) {
        this.owner = repository;
        this.accountName = s;
        this.scope = s2;
        this.token = s3;
    }

    @Override
    public final Object call() {
        // Runs before getStore, so the query happens only after ensureReady returns.
        Repository.getManager(this.owner).ensureReady();
        return Repository.getManager(this.owner).getStore().query(this.accountName, this.scope, this.token);
    }
}
