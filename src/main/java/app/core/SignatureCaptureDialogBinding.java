/*
 * Data binding for a signature capture layout. It maps seven views out of the root, hands them to
 * the base binding, and tracks pending changes in a bitmask: 1 and 2 for the two observed LiveData
 * slots, 4 for the view model and 8 for invalidateAll. Setting the view model or calling
 * invalidateAll sets a bit and asks for a rebind. executeBindings then takes and clears the mask
 * under the lock, re-registers the loading-state LiveData in each slot, and pushes its value to
 * the submit button's enabled state and the cancel button's visibility.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnofen.drive.R;
import com.garnofen.drive.ui.widget.SignaturePadView;

public class SignatureCaptureDialogBinding extends SignatureCaptureBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    /**
     * Maps ids of views that have no binding expression to their index in the bindings array;
     * indices 0 to 2 are found by tag instead.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    public final ScrollView rootScrollView;
    public long dirtyFlags;

    static {
        VIEWS_WITH_IDS.put(R.id.signatureCapture_instructionTitle, 3);
        VIEWS_WITH_IDS.put(R.id.signatureCapture_signaturePad, 4);
        VIEWS_WITH_IDS.put(R.id.signatureCapture_clearButton, 5);
        VIEWS_WITH_IDS.put(R.id.signatureCapture_signedBy_value, 6);
    }

    public SignatureCaptureDialogBinding(
        DataBindingComponent component,
        View root
    ) {
        // 7 is the size of the bindings array, holding indices 0 to 6.
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, INCLUDED_LAYOUTS, VIEWS_WITH_IDS));
    }

    public SignatureCaptureDialogBinding(
        DataBindingComponent component,
        View root,
        Object[] bindings
    ) {
        // 2 is the number of observed local fields, matching the two LiveData slots used by
        // updateLiveDataRegistration and onFieldChange.
        super(
            component,
            root,
            2,
            (Button) bindings[2],
            (Button) bindings[5],
            (TextView) bindings[3],
            (Button) bindings[1],
            (SignaturePadView) bindings[4],
            (EditText) bindings[6]
        );
        // Everything starts dirty; invalidateAll below then replaces the mask with 8.
        dirtyFlags = -1L;
        ScrollView scrollView = (ScrollView) bindings[0];
        this.rootScrollView = scrollView;
        // Clearing tags after mapBindings has read them keeps binding tags off the views.
        scrollView.setTag(null);
        this.submitButton.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the view model's variable id, as in setViewModel's notifyPropertyChanged.
        if (variableId != 1) {
            // Any other id is declined, leaving the binding unchanged.
            return false;
        }
        setViewModel((LoadingViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(LoadingViewModel loadingViewModel) {
        this.viewModel = loadingViewModel;
        synchronized (this) {
            // Both test masks (13 and 14) include 4, so a new view model refreshes both buttons on
            // the next pass.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Reached from onFieldChange for slot 0. Only property id 0 counts: it sets bit 1, which
     * passes mask 13 (cancel button) but not 14 (submit button).
     */
    public final boolean onChangeLiveData0(LiveData liveData, int i11) {
        if (i11 != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Reached from onFieldChange for slot 1. Only property id 0 counts: it sets bit 2, which
     * passes mask 14 (submit button) but not 13.
     */
    public final boolean onChangeLiveData1(LiveData liveData, int i11) {
        if (i11 != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long flags;
        Boolean bool;
        Boolean bool2;
        synchronized (this) {
            // Taking and zeroing the mask in one locked step means a change arriving during this
            // pass sets a fresh bit for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoadingViewModel loadingViewModel = this.viewModel;
        // 15 is 1|2|4|8, so any pending bit enters here; with no view model, both values stay
        // null.
        if ((flags & 15) != 0) {
            // 13 is 1|4|8: slot 0 changed, a new view model, or a full invalidate.
            if ((flags & 13) != 0) {
                LiveData loadingState = loadingViewModel != null ? loadingViewModel.getLoadingState() : null;
                // Registering slot 0 on the current LiveData moves its observer off any earlier
                // one, so later value changes return through onFieldChange with id 0.
                updateLiveDataRegistration(0, loadingState);
                bool2 = loadingState != null ? (Boolean) loadingState.getValue() : null;
            } else {
                bool2 = null;
            }
            // 14 is 2|4|8. The value comes from getLoadingState again and is observed in slot 1.
            if ((flags & 14) != 0) {
                LiveData loadingState2 = loadingViewModel != null ? loadingViewModel.getLoadingState() : null;
                updateLiveDataRegistration(1, loadingState2);
                bool = loadingState2 != null ? (Boolean) loadingState2.getValue() : null;
            } else {
                bool = null;
            }
        } else {
            bool = null;
            bool2 = null;
        }
        // Example: after invalidateAll the mask is 8, which passes both 14 and 13, so both buttons
        // update. A mask of 1 alone passes only 13, so only the cancel button updates.
        if ((flags & 14) != 0) {
            BindingAdapters.setEnabled(this.submitButton, bool);
        }
        if ((flags & 13) != 0) {
            BindingAdapters.setVisible(this.cancelButton, bool2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 8 left by invalidateAll, means a rebind is still due.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so earlier bits are replaced; because 8 is inside
            // every test mask, all bindings still run.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i11, Object obj, int i12) {
        // Field ids 0 and 1 match the slots passed to updateLiveDataRegistration; any other id is
        // ignored.
        if (i11 == 0) {
            return onChangeLiveData0((LiveData) obj, i12);
        }
        if (i11 != 1) {
            return false;
        }
        return onChangeLiveData1((LiveData) obj, i12);
    }
}
