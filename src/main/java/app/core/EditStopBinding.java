/*
 * Gives typed access to the edit stop screen's views: the service type group with its delivery and
 * pickup choices, the contact, phone and notes inputs, and the navigate, time window, dwell time,
 * save and cancel buttons. The generated subclass passes the views to the constructor, which keeps
 * them as final fields for the binding's whole life. bind looks up the binding of a view inflated
 * from scene_edit_stop and casts it to this type. bindViewModel gives the subclass the view model
 * that the layout's expressions read.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garnofen.drive.R;
import com.garnofen.drive.android.flow.main.activemanifest.editstop.EditStopViewModel;

/**
 * Binding of the scene_edit_stop layout; SceneEditStopBinding is the implementation that
 * DataBinderMapperImpl creates.
 */
public abstract class EditStopBinding extends ViewDataBinding {
    public final RadioGroup serviceTypeGroup;
    public final RadioButton serviceTypeDelivery;
    public final RadioButton serviceTypePickup;
    public final EditText contactNameInput;
    public final EditText phoneNumberInput;
    public final EditText notesInput;
    public final Button navigateButton;
    public final Button timeWindowButton;
    public final Button dwellTimeButton;
    public final Button saveButton;
    public final Button cancelButton;
    /**
     * Null until a subclass assigns it, which happens only through bindViewModel in the generated
     * code.
     */
    protected EditStopViewModel viewModel;

    protected EditStopBinding(Object component, View root, int localFieldCount, RadioGroup serviceTypeGroup, RadioButton serviceTypeDelivery, RadioButton serviceTypePickup, EditText contactNameInput, EditText phoneNumberInput, EditText notesInput, Button navigateButton, Button timeWindowButton, Button dwellTimeButton, Button saveButton, Button cancelButton) {
        super(component, root, localFieldCount);
        this.serviceTypeGroup = serviceTypeGroup;
        this.serviceTypeDelivery = serviceTypeDelivery;
        this.serviceTypePickup = serviceTypePickup;
        this.contactNameInput = contactNameInput;
        this.phoneNumberInput = phoneNumberInput;
        this.notesInput = notesInput;
        this.navigateButton = navigateButton;
        this.timeWindowButton = timeWindowButton;
        this.dwellTimeButton = dwellTimeButton;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
    }

    public abstract void bindViewModel(EditStopViewModel viewModel);

    /**
     * Without a lifecycle owner, observable data read by the layout's expressions does not update
     * the views.
     */
    public void attachLifecycleOwner(LifecycleOwner owner) {
        setLifecycleOwner(owner);
    }

    public static EditStopBinding bind(View view) {
        return (EditStopBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scene_edit_stop);
    }
}
