package com.garnofen.drive.android.flow.main.appsession.subscription.ui

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garnofen.drive.R
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountStatus
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionErrorMessageType
import app.core.LiveDataMapper
import app.core.StopTimeWindow
import core.SubscriptionRepository
import app.core.SubscriptionOverviewState as SubscriptionState
import core.UiText

/**
 * Turns one posted subscription overview state into separate observable texts, colors, prices and
 * visibility flags, each derived afresh from the same status LiveData, so views only observe and
 * never push values back.
 */
class SubscriptionOverviewViewModel(private val resources: Resources) {
  /**
   * Used only by errorStatusMessage, to turn an error message type into displayable text.
   */
  private val repository: SubscriptionRepository = AndroidSubscriptionResourceProvider.errorMessageResolver

  private val mutableStatus = MutableLiveData<SubscriptionState>()
  val status: LiveData<SubscriptionState> = mutableStatus
  /**
   * postValue lets callers on any thread publish a state; it reaches observers later on the main
   * thread, and if several posts land before that dispatch, only the last one is delivered.
   */
  fun setStatus(value: SubscriptionState) { mutableStatus.postValue(value) }

  /**
   * Each derived value is built lazily on first access and then stays mapped to status; these when
   * expressions list every status, so adding a new status value fails to compile until every
   * mapping handles it.
   */
  val currentStatusText by lazy {
    LiveDataMapper.map(status) {
      UiText.resource(
        when (it.status) {
          SubscriptionAccountStatus.ACTIVE -> R.string.subscription_status_active
          SubscriptionAccountStatus.CANCELLED -> R.string.subscription_status_cancelled
          SubscriptionAccountStatus.IN_GRACE_PERIOD -> R.string.subscription_status_grace_period
          SubscriptionAccountStatus.ON_HOLD -> R.string.subscription_status_on_hold
          SubscriptionAccountStatus.EXPIRED -> R.string.subscription_status_expired
          SubscriptionAccountStatus.REVOKED -> R.string.subscription_status_revoked
          SubscriptionAccountStatus.PAUSED -> R.string.subscription_status_paused
        }
      )
    }
  }

  /**
   * CANCELLED and IN_GRACE_PERIOD share one color, while EXPIRED, REVOKED, ON_HOLD and PAUSED
   * share another; the chosen color resource is wrapped in StopTimeWindow.
   */
  val currentStatusTextColor by lazy {
    LiveDataMapper.map(status) {
      StopTimeWindow(
        when (it.status) {
          SubscriptionAccountStatus.ACTIVE -> R.color.subscription_status_text_active
          SubscriptionAccountStatus.CANCELLED,
          SubscriptionAccountStatus.IN_GRACE_PERIOD -> R.color.subscription_status_text_cancelled
          SubscriptionAccountStatus.EXPIRED,
          SubscriptionAccountStatus.REVOKED,
          SubscriptionAccountStatus.ON_HOLD,
          SubscriptionAccountStatus.PAUSED -> R.color.subscription_status_text_expired
        }
      )
    }
  }

  /**
   * The badge uses the same three-way grouping as the text color, so both stay in step for any
   * status.
   */
  val currentStatusBadgeColor by lazy {
    LiveDataMapper.map(status) {
      StopTimeWindow(
        when (it.status) {
          SubscriptionAccountStatus.ACTIVE -> R.color.subscription_status_badge_active
          SubscriptionAccountStatus.CANCELLED,
          SubscriptionAccountStatus.IN_GRACE_PERIOD -> R.color.subscription_status_badge_cancelled
          SubscriptionAccountStatus.EXPIRED,
          SubscriptionAccountStatus.REVOKED,
          SubscriptionAccountStatus.ON_HOLD,
          SubscriptionAccountStatus.PAUSED -> R.color.subscription_status_badge_expired
        }
      )
    }
  }

  /**
   * A trial state also shows the free mode section, because isTrial counts alongside isFree here.
   */
  val isFreeModeVisible by lazy { LiveDataMapper.map(status) { it.isFree || it.isTrial } }
  val isProModeVisible by lazy { LiveDataMapper.map(status) { it.isPro } }

  /**
   * The checks run in order, so pro wins over trial and trial over free; for example, a state that
   * is both pro and flagged free shows the pro name, and a state with none of the three flags gets
   * the empty string resource.
   */
  val productName by lazy {
    LiveDataMapper.map(status) {
      UiText.resource(
        when {
          it.isPro -> R.string.subscription_name_pro
          it.isTrial -> R.string.subscription_name_free_trial
          it.isFree -> R.string.subscription_name_free_mode
          else -> R.string.empty_string
        }
      )
    }
  }

  /**
   * The visibility flag and renewalAtText both depend on whether renewAt is null, so a hidden row
   * always carries empty text.
   */
  val isRenewAtVisible by lazy { LiveDataMapper.map(status) { it.renewAt != null } }

  val renewalAtText by lazy {
    LiveDataMapper.map(status) {
      val renewAt = it.renewAt
      when {
        renewAt != null -> UiText.text(renewAt)
        else -> UiText.empty()
      }
    }
  }

  val isExpireAtVisible by lazy { LiveDataMapper.map(status) { it.expireAt != null } }

  val expireAtText by lazy {
    LiveDataMapper.map(status) {
      val expireAt = it.expireAt
      when {
        expireAt != null -> UiText.text(expireAt)
        else -> UiText.empty()
      }
    }
  }

  val isSubscribedAndExpectedToRenew by lazy { LiveDataMapper.map(status) { it.isSubscribedAndExpectedToRenew } }
  val isResubscribeVisible by lazy { LiveDataMapper.map(status) { it.isResubscribe } }
  val isErrorStatusMessageVisible by lazy { LiveDataMapper.map(status) { it.errorMessageType != null } }

  /**
   * Whenever isErrorStatusMessageVisible is true, this resolves the same non-null type through the
   * repository; otherwise it yields empty text.
   */
  val errorStatusMessage by lazy {
    LiveDataMapper.map(status) {
      val errorMessageType = it.errorMessageType
      when {
        errorMessageType != null -> repository.errorMessage(errorMessageType)
        else -> UiText.empty()
      }
    }
  }

  val isBillingDetailsAvailable by lazy { LiveDataMapper.map(status) { it.billingDetails != null } }

  val standardPrice by lazy {
    LiveDataMapper.map(status) {
      val billingDetails = it.billingDetails
      when {
        // The standard price is formatted into the string resource as its single argument; without
        // billing details the result is an empty string.
        billingDetails != null -> resources.getString(R.string.subscription_proBilling_standardPrice, billingDetails.standardPrice)
        else -> ""
      }
    }
  }

  val introductoryPrice by lazy {
    LiveDataMapper.map(status) {
      val introductoryPrice = it.billingDetails?.introductoryPrice
      val introductoryPriceMonths = it.billingDetails?.introductoryPriceMonths
      when {
        // The months go in as the first format argument and the price as the second; if either one
        // is missing, for example months present but no price, the result is an empty string.
        introductoryPrice != null && introductoryPriceMonths != null -> resources.getString(R.string.subscription_proBilling_introPrice, introductoryPriceMonths, introductoryPrice)
        else -> ""
      }
    }
  }

  val isBetaModeVisible by lazy { LiveDataMapper.map(status) { it.isBeta } }
  /**
   * This is always the inverse of isBetaModeVisible, so exactly one of the two sections is shown.
   */
  val isMainModeVisible by lazy { LiveDataMapper.map(status) { !it.isBeta } }
}

// The overview state's slots under the names this view model reads them by (SubscriptionOverviewPresenter.buildState).
private val SubscriptionState.isFree get() = showsFreeBadge
private val SubscriptionState.isPro get() = plan.isPro()
// Only an ended free trial is told apart in the state, by its status message.
private val SubscriptionState.isTrial get() = statusMessage == SubscriptionErrorMessageType.EXPIRED_FREE_TRIAL
private val SubscriptionState.renewAt get() = renewalText
private val SubscriptionState.expireAt get() = expiryText
// A paid plan that may be cancelled and is not cancelled already renews at its end.
private val SubscriptionState.isSubscribedAndExpectedToRenew get() = showsCancel && status != SubscriptionAccountStatus.CANCELLED
private val SubscriptionState.isResubscribe get() = showsReactivate
/**
 * This reads the same slot as isTrial, so an ended free trial turns on both the free mode section
 * and the error message at the same time.
 */
private val SubscriptionState.errorMessageType get() = statusMessage
private val SubscriptionState.billingDetails get() = overview
private val SubscriptionState.isBeta get() = usingBetaPlan
