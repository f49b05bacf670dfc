/*
 * Binds an edit-stop view model's six LiveData values onto the scene's views. A new model, or a
 * change to any of those values, marks the binding dirty and asks for a rebind. executeBindings
 * then reads every value again, re-registers the observers and writes the views. The three input
 * fields are written only when the model's value changes, judged against the last value written.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnofen.drive.R;
import com.garnofen.drive.android.flow.main.activemanifest.editstop.EditStopViewModel;

/**
 * The scene_edit_stop binding that DataBinderMapperImpl creates: it shows the view model's stop
 * (address, time window and dwell time labels, contact name, phone number and notes). A field's
 * text is set when the stop's value changes, so what the driver types stays until then.
 */
public class SceneEditStopBinding extends EditStopBinding {
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.serviceTypeGroup, 1);
        VIEWS_WITH_IDS.put(R.id.editStop_serviceType_delivery, 2);
        VIEWS_WITH_IDS.put(R.id.editStop_serviceType_pickup, 3);
        VIEWS_WITH_IDS.put(R.id.contactNameInput, 4);
        VIEWS_WITH_IDS.put(R.id.phoneNumberInput, 5);
        VIEWS_WITH_IDS.put(R.id.notesInput, 6);
        VIEWS_WITH_IDS.put(R.id.editStop_navigateButton, 7);
        VIEWS_WITH_IDS.put(R.id.editStop_timeWindowButton, 8);
        VIEWS_WITH_IDS.put(R.id.editStop_dwellTimeButton, 9);
        VIEWS_WITH_IDS.put(R.id.editStop_saveButton, 10);
        VIEWS_WITH_IDS.put(R.id.editStop_cancelButton, 11);
        VIEWS_WITH_IDS.put(R.id.editStop_addressText, 12);
    }

    private final TextView addressText;
    /**
     * The last value written into each input, null until one has been written.
     */
    private String boundContactName;
    private String boundPhoneNumber;
    private String boundNotes;

    public SceneEditStopBinding(DataBindingComponent component, View root) {
        // 13 slots: the root plus the twelve views with ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 13, null, VIEWS_WITH_IDS));
    }

    private SceneEditStopBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Passes 6 observed fields, one for each LiveData registered in executeBindings.
        super(component, root, 6, (RadioGroup) bindings[1], (RadioButton) bindings[2], (RadioButton) bindings[3], (EditText) bindings[4], (EditText) bindings[5], (EditText) bindings[6], (Button) bindings[7], (Button) bindings[8], (Button) bindings[9], (Button) bindings[10], (Button) bindings[11]);
        this.addressText = (TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the view model's variable id, as for the other bindings.
        if (variableId != 1) {
            return false;
        }
        // A value passed with id 1 that is not an EditStopViewModel makes this cast fail.
        bindViewModel((EditStopViewModel) variable);
        return true;
    }

    @Override
    public void bindViewModel(EditStopViewModel viewModel) {
        this.viewModel = viewModel;
        // Marks the binding dirty, so the next pass registers the new model's LiveData.
        invalidateAll();
    }

    /** Set by a new view model or a change of the live data it shows; cleared by executeBindings. */
    private boolean dirty;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the values are read, so a change arriving while binding sets it again
            // and brings another pass.
            dirty = false;
        }
        EditStopViewModel vm = viewModel;
        // With no model every value is null, and the registrations below then drop the old
        // observers.
        LiveData<String> address = vm != null ? vm.getFullAddressText() : null;
        LiveData<RouteAction> timeWindow = vm != null ? vm.getTimeWindowMessage() : null;
        LiveData<RouteAction> dwellTime = vm != null ? vm.getDwellTimeMessage() : null;
        LiveData<String> contactName = vm != null ? vm.getContactName() : null;
        LiveData<String> phoneNumber = vm != null ? vm.getPhoneNumber() : null;
        LiveData<String> notes = vm != null ? vm.getNotes() : null;
        // The ids 0 to 5 are what onFieldChange receives as localFieldId.
        updateLiveDataRegistration(0, address);
        updateLiveDataRegistration(1, timeWindow);
        updateLiveDataRegistration(2, dwellTime);
        updateLiveDataRegistration(3, contactName);
        updateLiveDataRegistration(4, phoneNumber);
        updateLiveDataRegistration(5, notes);
        // A null value leaves the address and both buttons as they were.
        if (address != null && address.getValue() != null) addressText.setText(address.getValue());
        if (timeWindow != null && timeWindow.getValue() != null) timeWindow.getValue().bind(timeWindowButton);
        if (dwellTime != null && dwellTime.getValue() != null) dwellTime.getValue().bind(dwellTimeButton);
        // For example, with "x" last written and the driver typing "xy", the field keeps "xy"
        // while the model still says "x". A model value of "z" overwrites it.
        boundContactName = setIfChanged(contactNameInput, boundContactName, contactName);
        boundPhoneNumber = setIfChanged(phoneNumberInput, boundPhoneNumber, phoneNumber);
        boundNotes = setIfChanged(notesInput, boundNotes, notes);
    }

    /** Sets the field's text when the stop's value differs from the one last set; returns the value now set. */
    private static String setIfChanged(EditText field, String bound, LiveData<String> value) {
        String text = value != null ? value.getValue() : null;
        // A null value keeps what is shown, and so does a value equal to the one last written.
        if (text == null || text.equals(bound)) {
            return bound;
        }
        field.setText(text);
        return text;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change to any of the six values lands here; returning true makes the base binding
        // request a rebind.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }
}
