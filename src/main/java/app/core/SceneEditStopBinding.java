package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.android.flow.main.activemanifest.editstop.EditStopViewModel;

/**
 * The scene_edit_stop binding that DataBinderMapperImpl creates. The layout has no binding
 * expressions, so only the view model variable is held.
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
    }

    public SceneEditStopBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 12, null, VIEWS_WITH_IDS));
    }

    private SceneEditStopBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (RadioGroup) bindings[1], (RadioButton) bindings[2], (RadioButton) bindings[3], (EditText) bindings[4], (EditText) bindings[5], (EditText) bindings[6], (Button) bindings[7], (Button) bindings[8], (Button) bindings[9], (Button) bindings[10], (Button) bindings[11]);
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
        bindViewModel((EditStopViewModel) variable);
        return true;
    }

    @Override
    public void bindViewModel(EditStopViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
