/*
 * Keeps counters and recent history for lookup tasks and turns them into an Analytics snapshot.
 * recordStart adds a task to the pending list and raises the total count. recordSuccess handles
 * only a non-blank query: it clears that list, keeps the query as the last success, raises the
 * success count and tracks queries that returned empty results. recordFailure raises the failure
 * count and stores the failed query. The counters change through atomic field updaters, while the
 * two lists are plain ArrayLists.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ProcessStats {

    // The updaters find the fields a, e, f and g by name.
    public static final AtomicReferenceFieldUpdater headUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ProcessStats.class,
            Object.class,
            "a"
    );
    public static final AtomicIntegerFieldUpdater totalCountUpdater = AtomicIntegerFieldUpdater.newUpdater(
            ProcessStats.class,
            "e"
    );
    public static final AtomicIntegerFieldUpdater successCountUpdater = AtomicIntegerFieldUpdater.newUpdater(
            ProcessStats.class,
            "f"
    );
    public static final AtomicIntegerFieldUpdater failedCountUpdater = AtomicIntegerFieldUpdater.newUpdater(
            ProcessStats.class,
            "g"
    );

    /**
     * a holds the query of the last success and is written through headUpdater.lazySet; renaming
     * a, e, f or g makes the updater lookups fail when the class loads.
     */
    public volatile Object a = null;
    public volatile Object lastFailedQuery = null;

    public final List processes = new ArrayList();
    public final List queries = new ArrayList();

    /**
     * e, f and g are the total, success and failure counts, in that order.
     */
    public volatile int e = 0;
    public volatile int f = 0;
    public volatile int g = 0;

    public final AttributeSource snapshot() {
        // Each pending task's query becomes "{query}" inside brackets; queries x and y give
        // "[{x}{y}]". Empty-result queries use the same form.
        StringBuilder processBuilder = new StringBuilder("[");
        Iterator processIterator = processes.iterator();
        while (processIterator.hasNext()) {
            processBuilder.append("{" + ((LookupTask) processIterator.next()).getRequestParams().getQuery() + "}");
        }
        StringBuilder failedQueries = processBuilder.append("]");
        StringBuilder queryBuilder = new StringBuilder("[");
        Iterator queryIterator = queries.iterator();
        while (queryIterator.hasNext()) {
            queryBuilder.append("{" + (String) queryIterator.next() + "}");
        }
        StringBuilder emptyResultQueries = queryBuilder.append("]");
        // processesSinceLastSuccess is the size of the pending list, which recordSuccess clears,
        // so it counts the starts since the last non-blank success.
        return new Analytics(kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to("totalProcessCount", e), kotlin.TuplesKt.to("successProcessCount", f),
                kotlin.TuplesKt.to("failedProcessCount", g), kotlin.TuplesKt.to("processesSinceLastSuccess", processes.size()), kotlin.TuplesKt.to("lastSuccess", a),
                kotlin.TuplesKt.to("lastFailedQuery", lastFailedQuery), kotlin.TuplesKt.to("failedQueries", failedQueries),
                kotlin.TuplesKt.to("querySinceLastNonEmptyResultCount", queries.size()), kotlin.TuplesKt.to("queriesSinceLastNonEmptyResult", emptyResultQueries)));
    }

    public final void recordStart(LookupTask process) {
        this.processes.add(process);
        totalCountUpdater.incrementAndGet(this);
    }

    public final void recordSuccess(LookupTask m, LookupResult result) {
        String query = m.getRequestParams().getQuery();
        // A blank query skips every step, including the success count, so the pending list is
        // neither reset nor counted.
        if (!kotlin.text.StringsKt.isBlank(m.getRequestParams().getQuery())) {
            this.processes.clear();
            headUpdater.lazySet(this, query);
            successCountUpdater.incrementAndGet(this);
            // A non-empty result resets the run of empty results, and an empty result appends its
            // query. Two empty successes in a row therefore give querySinceLastNonEmptyResultCount
            // 2.
            if (result.getResults().size() > 0) {
                this.queries.clear();
            } else {
                this.queries.add(query);
            }
        }
    }

    public final void recordFailure(LookupTask process) {
        // A failure leaves the pending list as it is, so the failed task still counts in
        // processesSinceLastSuccess.
        failedCountUpdater.incrementAndGet(this);
        this.lastFailedQuery = process.getRequestParams().getQuery();
    }
}
