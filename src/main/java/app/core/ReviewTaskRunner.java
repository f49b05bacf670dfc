/*
 * Service task that asks the bound review service to start an in-app review for the app's package,
 * passing a callback that holds the task source. A RemoteException is logged with the package
 * name, and the task source then fails with a RuntimeException wrapping it.
 */
package app.core;

import android.os.RemoteException;

public final class ReviewTaskRunner extends ServiceTask {
   public final ReviewService service;
   public final TaskSource taskSource;

   public ReviewTaskRunner(ReviewService service, TaskSource parentSource, TaskSource taskSource) {
      super(parentSource);
      this.service = service;
      this.taskSource = taskSource;
   }

   @Override
   public final void execute() {
      try {
         ((ReviewServiceBinder)this.service.connection.getService()).requestInAppReview(ReviewService.packageNameOf(this.service), ReviewBundles.create("review"), new ReviewCallback(this.service, this.taskSource, ReviewService.packageNameOf(this.service)));
      } catch (RemoteException e) {
         ReviewService.logger().error((Throwable)e, "error requesting in-app review for %s", ReviewService.packageNameOf(this.service));
         this.taskSource.setException(new RuntimeException((Throwable)e));
      }

   }
}
