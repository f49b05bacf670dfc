/*
 * Pools entities and hands them to a task runner in batches, remembering which entities a
 * successful upload has finished. add fills a pending set, flush moves all of it into one batch,
 * and the runner reports back through complete or requeue, with all state guarded by one lock.
 */
package com.garnofen.drive.mpp.location.places.google

import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Generic batch compound entity uploader. Pools pending entities and hands them to the task
 * runner in batches. Only on a successful sync are those entities marked as uploaded.
 */
class CompoundEntityUploader<T : Any>(private val taskRunner: (EntityUploadTask<T>) -> Unit) {
  private val lock = ReentrantLock()
  private val pendingUploads = mutableSetOf<T>()
  private val reportsBeingUploaded = mutableListOf<EntityUploadTask<T>>()
  private val reportsUploaded = mutableSetOf<T>()

  fun add(entity: T) {
    lock.withLock {
      // Ignore entities already uploaded
      if (entity in reportsUploaded) {
        return
      }
      pendingUploads.add(entity)
    }
  }

  fun requeue(reportsTask: EntityUploadTask<T>) {
    lock.withLock {
      reportsBeingUploaded.remove(reportsTask)
      reportsTask.entities.forEach { report ->
        if (report !in reportsUploaded) pendingUploads.add(report)
      }
    }
  }

  fun complete(reportsTask: EntityUploadTask<T>) {
    lock.withLock {
      reportsUploaded.addAll(reportsTask.entities)
      // If an entity was added again while its batch was in flight, it sits in pending; removing
      // it here keeps it from being uploaded twice.
      pendingUploads.removeAll(reportsTask.entities)
      reportsBeingUploaded.remove(reportsTask)
    }
  }

  fun flush() {
    val reports = mutableListOf<T>()
    // tryLock means that if another thread holds the lock, this call takes nothing and the
    // entities wait for the next flush.
    if (lock.tryLock()) {
      try {
        reports.addAll(pendingUploads)
        pendingUploads.clear()
      } finally {
        lock.unlock()
      }
    }
    if (reports.isNotEmpty()) {
      val reportsTask = EntityUploadTask(reports)
      lock.withLock { reportsBeingUploaded.add(reportsTask) }
      // The runner is called after the lock is released, so other threads can add, complete or
      // requeue while it runs.
      taskRunner(reportsTask)
    }
  }

  class EntityUploadTask<T : Any>(val entities: List<T>) {
    /**
     * Equality rests on this random id, so two batches with the same entities stay distinct and
     * remove drops only the given batch.
     */
    private val batchId: String = UUID.randomUUID().toString()

    override fun equals(other: Any?): Boolean {
      return other != null &&
        other::class.java == EntityUploadTask::class.java &&
        batchId == (other as EntityUploadTask<*>).batchId
    }

    override fun hashCode(): Int {
      return batchId.hashCode()
    }
  }
}
