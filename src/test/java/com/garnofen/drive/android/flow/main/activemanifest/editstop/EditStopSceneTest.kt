package com.garnofen.drive.android.flow.main.activemanifest.editstop

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.core.EditStopBinding
import app.core.StopState
import app.core.TimeConstraint
import com.garnofen.drive.R
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * Binds the stop editor's layout to its view model without any activity. Running on a plain
 * Application keeps the app's own setup out of the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditStopSceneTest {

    /**
     * Inflating the layout needs the app's theme for its styled attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * A minimal lifecycle owner whose registry the test sets by hand.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val viewModel = EditStopViewModel()
    private val binding = EditStopBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.scene_edit_stop, null)
    ).also {
        // The owner is resumed before it is attached, so the binding's observers are active and
        // its view model changes reach the views.
        owner.registry.currentState = Lifecycle.State.RESUMED
        it.attachLifecycleOwner(owner)
        it.bindViewModel(viewModel)
    }

    /**
     * A delivery stop whose fields the inputs should show.
     */
    private val stop = StopState(
        serviceType = ServiceType.DELIVERY,
        address = Address("IE", line1 = "1 Dock Rd", city = "Dublin"),
        contactName = "Ann Byrne",
        phoneNumber = "+353 1 555 0100",
        notes = "Gate code 1234",
    )

    @Test
    fun theStopsDetailsShowAndWhatTheDriverTypesStaysUntilTheStopChangesThem() {
        viewModel.setState(stop)
        // Applies the pending bindings at once instead of on the next frame.
        binding.executePendingBindings()

        assertEquals("Ann Byrne", binding.contactNameInput.text.toString())
        assertEquals("+353 1 555 0100", binding.phoneNumberInput.text.toString())
        assertEquals("Gate code 1234", binding.notesInput.text.toString())
        // The address text is checked by substring, because the shown line may include more of the
        // address.
        assertTrue(binding.root.findViewById<TextView>(R.id.editStop_addressText).text.contains("1 Dock Rd"))

        // A new time window re-publishes the stop; the driver's own edit of the name stays.
        binding.contactNameInput.setText("Ann B.")
        val window = TimeConstraint.of(LocalTime.of(9, 0), LocalTime.of(12, 0))
        // Only the time window changes; the contact fields are the same as before.
        viewModel.setState(stop.copy(timeConstraint = window))
        binding.executePendingBindings()

        assertEquals("Ann B.", binding.contactNameInput.text.toString())
        // The label is either a string resource or plain text, so the expected button text is
        // resolved the same way.
        val label = viewModel.timeWindowMessage.value!!
        val expected = if (label.isResource()) context.getString(label.resourceId()) else label.text()
        assertEquals(expected, binding.timeWindowButton.text.toString())
    }
}
