/*
 * Shows and edits one stop of the active manifest. onCreate takes the presenter and its state from
 * the component, and initViews builds a view model bound to that presenter, binds the layout to it
 * and wires each button and the service-type radio group to presenter calls. Stop data flows from
 * the presenter through the view model into the binding, and the service-type LiveData is pushed
 * back into the radio group. The binding is kept in bindingRef between initViews and
 * onDestroyView, and each reader checks it for null. When the view goes away, the three text
 * inputs are sent to the presenter before the binding is dropped.
 */
package com.garnofen.drive.android.flow.main.activemanifest.editstop

import android.os.Bundle
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter
import com.garnofen.drive.mpp.scaffold.error.UnexpectedValueException
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.react.subscribeIgnoringErrors as subscribeObservableNamed
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import java.util.concurrent.atomic.AtomicReference
import app.core.ActivityTracker as ActivityHelper
import app.core.ViewBindingHolder as AutoClearedValue
import app.core.EditStopBinding
import app.core.Duration as MillisDriveTime
import app.core.TimeConstraint as TimeWindow
import app.core.StopEditorFlags as ViewState
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxRadioGroup
import io.reactivex.disposables.Disposable

class EditStopFragment : ActiveManifestDestinationFragment() {

    override val layoutId: Int = R.layout.scene_edit_stop

    /**
     * The presenter and its state are stored here in onCreate and cleared in onDestroy; initViews
     * reads the state with requireValue, so onCreate must have run first.
     */
    private val presenterDelegate = AutoClearedValue<EditStopPresenter>()

    private val presenterStateDelegate = AutoClearedValue<ViewState>()

    private val viewModelDelegate = AutoClearedValue<EditStopViewModel>()

    private val presenter by presenterDelegate
    private val viewModel by viewModelDelegate

    /**
     * Nullable holder for the view binding, set in initViews and set back to null in onDestroyView
     * and onDestroy, so applyServiceType and onDestroyView skip their work once the view is gone.
     */
    private val bindingRef = AtomicReference<EditStopBinding?>(null)

    override fun initViews() {

        // Created directly rather than through a provider, so each new view gets a fresh instance
        // that holds no stop until the presenter emits one.
        viewModelDelegate.set(EditStopViewModel())

        viewModel.bind(viewLifecycleOwner, presenter, presenterStateDelegate.requireValue())

        // Collects the subscriptions added below with +=, keyed to the view lifecycle owner rather
        // than the fragment.
        val lifecycleSubscriber =
            LifecycleSubscriber.create(viewLifecycleOwner, EditStopFragment::class.java)

        val binding = EditStopBinding.bind(getRootView()).apply {
            bindViewModel(viewModel)
            attachLifecycleOwner(viewLifecycleOwner)
        }

        // Kept so that applyServiceType and onDestroyView can reach the views outside this block.
        bindingRef.set(binding)

        with(binding) {

            lifecycleSubscriber += navigateButton.onDebounceClick {
                presenter.navigateToWaypoint()
            }

            lifecycleSubscriber += timeWindowButton.onDebounceClick {
                launchTimeWindowEditDialog()
            }

            lifecycleSubscriber += dwellTimeButton.onDebounceClick {
                launchDwellTimeDialog()
            }

            // RxBinding emits the current checked id on subscribe as well as on each change; with
            // nothing checked, that first id is NO_ID and the handler returns without updating the
            // presenter.
            lifecycleSubscriber += serviceTypeGroup.checkedChanges()
                .subscribeObservableNamed("ESF-ESSTRG-CC") {
                    handleServiceTypeGroupChecked(serviceTypeGroup)
                }

            // This observer is not added to lifecycleSubscriber; LiveData removes it when
            // viewLifecycleOwner is destroyed.
            viewModel.serviceType.observe(viewLifecycleOwner, Observer { serviceType ->
                applyServiceType(serviceType)
            })

            // Save uses plain RxView clicks with no debounce, so each tap reaches the presenter.
            lifecycleSubscriber += saveButton.subscribeClicks {
                presenter.openEditStopScene()
            }
            lifecycleSubscriber += cancelButton.onDebounceClick {
                presenter.openEditStopScene()
            }

            ActivityHelper.track(requireActivity())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter comes from the manifest builder on the component, and its current state is
        // read once here and stored with it.
        val funcRouter = component.subRib.manifestBuilder
        val modal = funcRouter.editStopPresenter
        bindPresenter(modal, modal.getStateHolderValue())
    }

    private fun bindPresenter(presenter: EditStopPresenter, presenterState: ViewState) {
        presenterDelegate.set(presenter)
        presenterStateDelegate.set(presenterState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holders are emptied only here, after onDestroyView has already used the presenter to
        // send the contact fields.
        presenterDelegate.clear()
        presenterStateDelegate.clear()
        viewModelDelegate.clear()
        bindingRef.set(null)
    }

    private fun handleServiceTypeGroupChecked(serviceTypeGroup: RadioGroup) {
        val serviceType = serviceTypeGroup.checkedRadioButtonId
        // checkedRadioButtonId is NO_ID (-1) when nothing is checked, and 0 is treated the same
        // way.
        if (serviceType == 0 || serviceType == RadioGroup.NO_ID) {
            // neither of the options are chosen
            return
        }
        // Example: checking editStop_serviceType_delivery gives ServiceType.DELIVERY, which goes
        // to updateServiceType; any id other than the two buttons throws UnexpectedValueException.
        val serviceTypeValue = when (serviceType) {
            R.id.editStop_serviceType_delivery -> ServiceType.DELIVERY
            R.id.editStop_serviceType_pickup -> ServiceType.PICKUP
            else -> {
                throw UnexpectedValueException("ESF-HSTC-ServiceType")
            }
        }
        presenter.updateServiceType(serviceTypeValue)
    }

    private fun applyServiceType(serviceType: ServiceType) {
        // Returns quietly once onDestroyView or onDestroy has cleared the binding.
        val binding = bindingRef.get() ?: return
        val checkedId = when (serviceType) {
            ServiceType.DELIVERY -> binding.serviceTypeDelivery.id
            ServiceType.PICKUP -> binding.serviceTypePickup.id
        }
        // When this changes the checked id, the checkedChanges subscription from initViews also
        // sees it and passes the type back to the presenter.
        binding.serviceTypeGroup.check(checkedId)

    }

    private fun launchTimeWindowEditDialog() {
        // With no time window on the stop, the dialog opens on TimeWindow.none().
        val timeConstraint = viewModel.timeWindow ?: TimeWindow.none()
        EditTimeCommitDialog.factory.newInstance(timeConstraint).also { timeConstraintDialog ->
            timeConstraintDialog.show(childFragmentManager, "EditStop_TimeConstraintDialog")
            // Each committed window goes to the presenter. This subscription is added to
            // getDisposables() rather than the view's lifecycleSubscriber, so each opening of the
            // dialog adds one more.
            getDisposables() += timeConstraintDialog.observeCommit().subscribe { timeWindow ->
                presenter.updateTimeConstraint(timeWindow)
            }
        }
    }

    private fun launchDwellTimeDialog() {
        // defaults to 40 seconds when the stop has no dwell time
        val dwellTime = viewModel.dwellTime ?: MillisDriveTime(40 * 1000L)
        // The dialog's result comes back through this callback rather than an Rx stream, so there
        // is no subscription to dispose here.
        SetDwellTimeDialog.factory.newInstance(dwellTime) { updated ->
            presenter.updateAddress(updated)
        }.also { dialog ->
            dialog.show(childFragmentManager, "SetDwellTimeDialog")
        }
    }

    override fun onDestroyView() {
        // The contact fields are read from the inputs and sent here, before the binding is
        // cleared; if either the presenter or the binding is already gone, nothing is sent.
        presenterDelegate.valueOrNull()?.let { presenter ->
            bindingRef.get()?.let { binding ->
                presenter.updateContactDetails(
                    binding.phoneNumberInput.text.toString(),
                    binding.contactNameInput.text.toString(),
                    binding.notesInput.text.toString()
                )
            }
        }
        // After this, applyServiceType returns early until initViews binds a new view.
        bindingRef.set(null)
        super.onDestroyView()
    }
}

/** The radio group's checked id on each change (RxBinding). */
private fun RadioGroup.checkedChanges() = RxRadioGroup.checkedChanges(this)

/** One item per click on the view (RxBinding), each handed to onClick. */
private fun android.view.View.subscribeClicks(onClick: () -> Unit): Disposable =
    RxView.clicks(this).subscribe { onClick() }

/** Binds an Rx subscription to the subscriber's lifecycle. */
private operator fun LifecycleSubscriber.plusAssign(disposable: Disposable) = addDisposable(disposable)
