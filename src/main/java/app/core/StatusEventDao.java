/*
 * Declares the storage calls that StatusEventRepository makes on queued status events.
 */
package app.core;

import java.util.List;

/**
 * The ma_status_event table's operations; StatusEventDaoImpl is Room's implementation.
 */
public interface StatusEventDao {
    /**
     * Varargs, so one call can store several rows.
     */
    void insertAll(MaStatusEvent2... events);

    void deleteById(String id);

    /**
     * eventAt is in epoch milliseconds, the unit the repository passes.
     */
    void deleteOlderThan(long eventAt);

    void clearAll();

    List<MaStatusEvent2> getByManifestId(String manifestId);

    List<MaStatusEvent2> getAll();
}
