/*
 * Turns connection status results into show or hide calls on the attached banner view, posting
 * each call to the main scheduler. Results that arrive while no view is attached are dropped, so
 * attach must run first. cancel detaches the view.
 */
package app.core

import com.garnofen.drive.R
import com.garnofen.drive.ui.widget.StatusAlertContent
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import org.threeten.bp.Duration

class ConnectivityBannerPresenter : ApiClient, Cancellable {
  private var view: BannerView? = null

  private var currentBanner: StatusAlertContent? = null

  fun attach(view: BannerView) {
    this.view = view
  }

  override fun onResult(
    status: ConnectionStatus
  ) {
    view?.let { banner ->
      if (!status.isConnected()) {
        // Show the overlay alerting the user that they're offline
        val (messageId, timeout) = when (status) {
          // Offline keeps the banner for 60 seconds, while ServiceUnreachable and any other
          // disconnected status use 10 seconds.
          ConnectionStatus.Offline -> R.string.you_are_offline to 60L
          ConnectionStatus.ServiceUnreachable -> R.string.we_are_having_trouble_reaching_the_service to 10L
          else -> R.string.error_general_internet_issue to 10L
        }
        val content = StatusAlertContent.fromSource(
          RouteAction.fromResource(messageId),
          Duration.ofSeconds(timeout)
        )
        SchedulerProvider.mainScheduler.scheduleDirect {
          banner.show(content)
        }
        currentBanner = content
      } else {
        // Hide any existing overlay
        currentBanner?.let {
          SchedulerProvider.mainScheduler.scheduleDirect {
            banner.hide(it)
          }
        }
      }
    }
  }

  override fun cancel() {
    view = null
  }
}
