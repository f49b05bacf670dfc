/*
 * Exposes activity results as a stream: onActivityResult packs the request code, result code and
 * intent into a Triple and emits it on one shared static subject, which getActivityResults wraps
 * for subscribers.
 */
package app.core;

import android.content.Intent;

import com.badoo.reaktive.subject.Subject;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;

import kotlin.Triple;

public final class ActivityResults {

   public final CommonObservable getActivityResults() {
      return new CommonObservable(resultSubject);
   }

   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      resultSubject.onNext(new Triple(requestCode, resultCode, data));
   }

   public static final ActivityResults INSTANCE;
   public static final int BUFFER_SIZE = 8;
   public static final Subject resultSubject;

   static {
      INSTANCE = new ActivityResults();
      resultSubject = SubjectFactory.create();
   }
}
