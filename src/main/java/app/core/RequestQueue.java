/*
 * Declares only the nested marker type; the queue interface itself has no methods.
 */
package app.core;

/**
 * A queue of requests; Request marks what it holds (FirebaseMessagingHolder).
 */
public interface RequestQueue {
    interface Request {
    }
}
