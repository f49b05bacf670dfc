/*
 * Maps the layout's views by id once and keeps the two flag-driven views private. A dirty flag
 * under the binding's lock records that a bind pass is owed: setViewModel and flag changes set it,
 * and executeBindings clears it, re-registers the model's two LiveData and applies their values.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnofen.drive.R;

/**
 * The pod_photo_display_dialog binding that DataBinderMapperImpl creates: the view model's flags
 * show the loading indicator (enabledFlag, while the photo loads) and the no-photo text
 * (disabledFlag, when none could be had).
 */
public class PodPhotoDisplayDialogBinding extends PodPhotoDisplayBinding {
    /**
     * Each view id maps to its slot in the array that mapBindings fills; slot 0 is the root, which
     * needs no id.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.imageContainer, 1);
        VIEWS_WITH_IDS.put(R.id.descriptionContainer, 2);
        VIEWS_WITH_IDS.put(R.id.description, 3);
        VIEWS_WITH_IDS.put(R.id.dateText, 4);
        VIEWS_WITH_IDS.put(R.id.navContainer, 5);
        VIEWS_WITH_IDS.put(R.id.prevButton, 6);
        VIEWS_WITH_IDS.put(R.id.nextButton, 7);
        VIEWS_WITH_IDS.put(R.id.closeButton, 8);
        VIEWS_WITH_IDS.put(R.id.loadingIndicator, 9);
        VIEWS_WITH_IDS.put(R.id.emptyText, 10);
    }

    private final ProgressBar loadingIndicator;
    private final TextView emptyText;

    public PodPhotoDisplayDialogBinding(DataBindingComponent component, View root) {
        // 11 slots: the root at 0 and the ten listed views at 1 to 10, with no include layouts.
        this(component, root, ViewDataBinding.mapBindings(component, root, 11, null, VIEWS_WITH_IDS));
    }

    private PodPhotoDisplayDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots 1 to 8 go to the base class in its parameter order, and 2 reserves local field ids
        // 0 and 1 for the two flags.
        super(component, root, 2, (FrameLayout) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[5], (ImageButton) bindings[6], (ImageButton) bindings[7], (Button) bindings[8]);
        this.loadingIndicator = (ProgressBar) bindings[9];
        this.emptyText = (TextView) bindings[10];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The first pass runs even with no view model, so both views then get a null visibility
        // value.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the view model's variable id, as for the other bindings.
        if (variableId != 1) {
            return false;
        }
        setViewModel((ToggleViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(ToggleViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    /** Set by a new view model or a change of its flags; cleared by executeBindings. */
    private boolean dirty;

    /** The loading indicator follows enabledFlag, the no-photo text disabledFlag. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the flags are read, so a change that arrives during this pass marks
            // the binding dirty again.
            dirty = false;
        }
        LiveData loading = viewModel != null ? viewModel.getEnabledFlag() : null;
        LiveData empty = viewModel != null ? viewModel.getDisabledFlag() : null;
        // Registering on every pass swaps in the new model's LiveData and, with a null model,
        // drops the old registration, so stale flags stop triggering rebinds.
        updateLiveDataRegistration(0, loading);
        updateLiveDataRegistration(1, empty);
        // The raw values are cast to Boolean, an unset flag gives null, and BindingAdapters
        // decides what null means.
        BindingAdapters.setVisible(loadingIndicator, loading != null ? (Boolean) loading.getValue() : null);
        BindingAdapters.setVisible(emptyText, empty != null ? (Boolean) empty.getValue() : null);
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
        // dirty is set before the rebind is requested, so hasPendingBindings reports true until
        // executeBindings runs.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells ViewDataBinding the change matters, so it requests a rebind.
        return true;
    }
}
