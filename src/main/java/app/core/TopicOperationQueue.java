/*
 * Keeps a queue of string operations in memory and mirrors it to SharedPreferences as one string,
 * with each item followed by a comma. create() builds the queue and loads stored items into it. A
 * successful remove() schedules a save on the executor, and the save writes the serialized queue
 * while holding the deque's lock. load, save, peek and remove all lock on the deque itself.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TopicOperationQueue {
   public final Executor executor;
   public boolean loaded;
   public final ArrayDeque<String> operations;
   public final SharedPreferences preferences;
   public final String separator;
   public final String storageKey;

   // The key and separator arguments are ignored; fixed values are used instead.
   public TopicOperationQueue(SharedPreferences preferences, String storageKey, String separator, Executor executor) {
      this.operations = new ArrayDeque<>();
      this.loaded = false;
      this.preferences = preferences;
      this.storageKey = "topic_operation_queue";
      this.separator = ",";
      this.executor = executor;
   }

   /**
    * remove() passes its result here, so a removal that finds nothing writes nothing. loaded is
    * only ever false in this class.
    */
   public final boolean maybeSync(boolean shouldSync) {
      if (shouldSync && !this.loaded) {
         this.scheduleSave();
         return shouldSync;
      } else {
         return shouldSync;
      }
   }

   public final void scheduleSave() {
      this.executor.execute(() -> {
         save();
      });
   }

   public final void save() {
      synchronized (this.operations) {
         SharedPreferences.Editor preferencesEditor = this.preferences.edit();
         String serialized = this.serialize();
         // commit writes synchronously, which is why save runs on the executor instead of the
         // caller's thread.
         preferencesEditor.putString(this.storageKey, serialized).commit();
      }
   }

   public static TopicOperationQueue create(SharedPreferences preferences, String storageKey, String separator, Executor executor) {
      TopicOperationQueue queue = new TopicOperationQueue(preferences, "topic_operation_queue", ",", executor);
      // The queue is loaded before it is returned, so callers see the stored items right away.
      queue.load();
      return queue;
   }

   public final void load() {
      synchronized (this.operations) {
         // The queue is cleared first so that a reload replaces the contents instead of appending
         // to them.
         this.operations.clear();
         String stored = this.preferences.getString(this.storageKey, "");
         // A stored value with no separator yields no items. "a,b," splits with limit -1 into a, b
         // and an empty piece, and the empty piece is skipped.
         if (!TextUtils.isEmpty(stored) && stored.contains(this.separator)) {
            String[] items = stored.split(this.separator, -1);
            if (items.length == 0) {
               Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
            }

            for (String item : items) {
               if (!TextUtils.isEmpty(item)) {
                  this.operations.add(item);
               }
            }
         }
      }
   }

   public String peek() {
      synchronized (this.operations) {
         return this.operations.peek();
      }
   }

   public boolean remove(Object operation) {
      synchronized (this.operations) {
         boolean removed = this.operations.remove(operation);
         this.maybeSync(removed);
         return removed;
      }
   }

   /**
    * ["a","b"] gives "a,b,". save calls this while holding the deque's lock, but the method itself
    * takes no lock.
    */
   public String serialize() {
      StringBuilder builder = new StringBuilder();
      for (String operation : this.operations) {
         builder.append(operation);
         builder.append(this.separator);
      }

      return builder.toString();
   }
}
