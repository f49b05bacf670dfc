/*
 * Connects a billing client to the app's purchase handling and subscription overview. At
 * construction it picks a mock or Play client from BillingFlags and wraps it in a
 * PlayBillingPurchaseManager. It then subscribes to live purchase updates and to a one-off lookup
 * of unhandled existing purchases, and both paths end in purchaseHandler.handlePurchase on the
 * main scheduler. Product detail updates are parsed into SubscriptionBillingDetails and pushed to
 * the overview presenter. The presenter's two buttons are bound to the purchase and cancel flows.
 * cancel() disposes the two subscriptions.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.purchase

import com.android.billingclient.api.ProductDetails
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.android.flow.main.appsession.subscription.purchase.google.MockBillingClient
import com.garnofen.drive.android.flow.main.appsession.subscription.purchase.google.PlayBillingClient
import com.garnofen.drive.android.flow.main.appsession.subscription.purchase.google.PlayBillingPurchaseManager
import com.garnofen.drive.mpp.flow.main.appsession.subscription.overview.SubscriptionOverviewPresenter
import com.garnofen.drive.mpp.flow.main.appsession.subscription.overview.SubscriptionPeriod
import com.garnofen.drive.mpp.flow.main.appsession.subscription.purchase.google.GooglePurchaseHandler
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import kotlinx.coroutines.CoroutineScope
import com.garnofen.drive.mpp.util.log.Axe
import app.core.ActivityContextProvider
import app.core.BillingClientWrapper
import app.core.BillingFlags
import app.core.Cancellable
import app.core.SchedulerProvider
import app.core.SubscriptionBillingDetails

class AndroidSubscriptionPurchaseService(
    contextProvider: ActivityContextProvider,
    schedulers: SchedulerProvider,
    billingEnvironment: CoroutineScope,
    private val purchaseHandler: GooglePurchaseHandler,
    private val overviewPresenter: SubscriptionOverviewPresenter,
) : Cancellable {
    /**
     * Holds both init subscriptions so cancel() can dispose them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Chosen once per instance. With the mock flag set, no connection to Google Play is made and
     * all results come from MockBillingClient.
     */
    private val billingClient: BillingClientWrapper =
        if (BillingFlags.isMock()) {
            MockBillingClient.create()
        } else {
            PlayBillingClient(
                context = contextProvider.context(),
            )
        }

    private val purchaseManager =
        PlayBillingPurchaseManager(
            contextProvider = contextProvider,
            schedulerProvider = schedulers,
            scopeProvider = billingEnvironment,
            billingClient = billingClient,
        )

    /**
     * The lookup of existing purchases runs on the io scheduler but is observed on main, so
     * handlePurchase runs on the main scheduler for both live and past purchases.
     */
    init {
        // process purchase updates
        disposables +=
            purchaseManager
                .purchaseObservable
                .subscribeOn(schedulers.main())
                .subscribeIgnoringErrors(
                    name = "AnSubPuSe-ExP",
                ) { purchaseRecord ->
                    purchaseHandler.handlePurchase(
                        purchase = purchaseRecord,
                    )
                }

        // find and process past purchases
        disposables +=
            purchaseManager
                .findUnhandledExistingPurchases()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors(
                    name = "AnSubPuSe-ExP",
                ) { recordList ->
                    recordList.forEach { purchaseHandler.handlePurchase(purchase = it) }
                }

        // Any failure is caught and only logged with the raw details, and the overview is not
        // updated. This covers a product with no offers, an offer with no mode-1 phase, or an
        // exception thrown by updateOverview.
        purchaseManager.setUpdateCallback { productDetails ->
            try {
                val details = parseProductDetails(productDetails).getOrThrow()
                overviewPresenter.updateOverview(
                    overview = details,
                )
            } catch (exception: Exception) {
                Axe.logMessage("ASPS-SASDL", "details=$productDetails;")
            }
        }

        // The secondary action starts the purchase and the primary action starts cancellation;
        // swapping them would invert what the two buttons do.
        overviewPresenter.setSecondaryAction {
            purchaseManager.launchPurchaseFlowForProSubscription()
        }
        overviewPresenter.setPrimaryAction {
            purchaseManager.launchSubscriptionCancelFlow()
        }
    }

    override fun cancel() {
        disposables.dispose()
    }

    /**
     * Reads only the first offer. A phase whose recurrence mode is 1 gives the price, and one whose mode is 2
     * gives the trial. If several phases match, the last one wins.
     */
    private fun parseProductDetails(productDetails: ProductDetails): Result<SubscriptionBillingDetails> {
        // A null offer list is treated the same as an empty one and fails with the SOD code.
        val offerDetails = productDetails.subscriptionOfferDetails.orEmpty()
        if (offerDetails.isEmpty()) {
            return Result.failure(KnownConditionException("ASPS-CMS-SOD"))
        }

        // Offers after index 0 are ignored even if they carry different phases.
        val phases = offerDetails[0].pricingPhases.pricingPhaseList

        var priceFormatted: String? = null
        var trialPeriod: String? = null
        var trialDays: Int? = null
        phases.forEach { phase ->
            when (phase.recurrenceMode) {
                1 -> {
                    priceFormatted = phase.formattedPrice
                }
                2 -> {
                    trialPeriod = phase.formattedPrice
                    trialDays = phase.billingCycleCount
                }
            }
        }

        // A missing trial phase is allowed, but a missing regular price fails the whole parse.
        if (priceFormatted == null) {
            return Result.failure(KnownConditionException("ASPS-CMS-STDPRNF"))
        }

        // The period is always MONTHLY whatever billingPeriod the phase carries. trialDays holds
        // the phase's billingCycleCount and is passed on as introductoryPriceMonths. Example: the
        // mock product has one phase with mode 1 and "€10.99", which gives standardPrice "€10.99"
        // and null introductory values.
        return Result.success(
            SubscriptionBillingDetails(
                sku = productDetails.productId,
                subscriptionPeriod = SubscriptionPeriod.MONTHLY,
                standardPrice = priceFormatted!!,
                introductoryPrice = trialPeriod,
                introductoryPriceMonths = trialDays,
            ),
        )
    }
}
