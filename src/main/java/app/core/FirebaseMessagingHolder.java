/*
 * Request object for a RequestQueue that only carries a mutable FirebaseMessaging reference, set
 * at construction.
 */
package app.core;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingHolder implements RequestQueue.Request {


    public FirebaseMessaging messaging;

    public FirebaseMessagingHolder(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }

}
