/*
 * A hand-written data binding for the signature display dialog. The constructor finds the views
 * through id slots, and two LiveData states from the view model drive two visibilities. A new view
 * model, or a change in either state, marks the binding dirty and requests a rebind.
 * executeBindings then clears the flag and re-reads both states.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnofen.drive.R;

import core.SignatureDisplayBinding;
import core.SignatureDisplayViewModel;

/**
 * The signature_display_dialog binding that DataBinderMapperImpl creates: the view model's states
 * show the loading indicator while the image loads and the no-signature text when none was found.
 */
public class SignatureDisplayDialogBinding extends SignatureDisplayBinding {
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Slots 1 to 7 go to views by id. Slot 0 is not in this map; it is the view whose tag the
        // constructor clears.
        VIEWS_WITH_IDS.put(R.id.imageContainer, 1);
        VIEWS_WITH_IDS.put(R.id.dateText, 2);
        VIEWS_WITH_IDS.put(R.id.noteLabel, 3);
        VIEWS_WITH_IDS.put(R.id.noteText, 4);
        VIEWS_WITH_IDS.put(R.id.closeButton, 5);
        VIEWS_WITH_IDS.put(R.id.loadingIndicator, 6);
        VIEWS_WITH_IDS.put(R.id.emptyText, 7);
    }

    private final ProgressBar loadingIndicator;
    private final TextView emptyText;

    public SignatureDisplayDialogBinding(DataBindingComponent component, View root) {
        // 8 is the size of the bindings array, covering slots 0 to 7. A new view needs a new slot
        // and a larger size.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, VIEWS_WITH_IDS));
    }

    private SignatureDisplayDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the super parameter order, not slot order: close 5, date 2, container
        // 1, note label 3, note text 4. The 2 is the observed-field count, matching registrations
        // 0 and 1.
        super(component, root, 2, (Button) bindings[5], (TextView) bindings[2], (FrameLayout) bindings[1],
                (TextView) bindings[3], (TextView) bindings[4]);
        this.loadingIndicator = (ProgressBar) bindings[6];
        this.emptyText = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, even before a view model is set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the view model's variable id, as for the other dialogs' bindings.
        if (variableId != 1) {
            // Returning false tells the framework that this binding has no such variable.
            return false;
        }
        // Any other type here throws ClassCastException.
        setViewModel((SignatureDisplayViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(SignatureDisplayViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    /** Set by a new view model or a change of its states; cleared by executeBindings. */
    private boolean dirty;

    /** The loading indicator follows the image's loading state, the no-signature text its empty state. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the states are read, so a change arriving during this
            // pass marks it dirty again and another pass follows.
            dirty = false;
        }
        LiveData<Boolean> loading = viewModel != null ? viewModel.imageLoadingState() : null;
        LiveData<Boolean> empty = viewModel != null ? viewModel.imageEmptyState() : null;
        // Registration makes a LiveData change call onFieldChange. Passing null drops the earlier
        // registration.
        updateLiveDataRegistration(0, loading);
        updateLiveDataRegistration(1, empty);
        // A LiveData with no value yet gives null here, the same as having no view model.
        BindingAdapters.setVisible(loadingIndicator, loading != null ? loading.getValue() : null);
        BindingAdapters.setVisible(emptyText, empty != null ? empty.getValue() : null);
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
        synchronized (this) {
            dirty = true;
        }
        // Returning true makes the framework request a rebind.
        return true;
    }
}
