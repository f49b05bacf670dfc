/*
 * Concrete binding for the end-location configuration layout, with no variables or expressions to
 * evaluate. The public constructor scans the inflated view tree once into a six-slot array. It
 * passes the title bar and four buttons from slots one to five to the parent binding, then tags
 * the root so the view can later be matched back to this binding. Every rebind hook is empty, so a
 * rebind request changes nothing on screen.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.ui.widget.ModalTitleBar;

/**
 * The fragment_end_location_config binding that DataBinderMapperImpl creates.
 */
public class FragmentEndLocationConfigBinding extends EndLocationConfigBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root
     * view, whose tag the constructor clears, so the ids start at 1.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.header, 1);
        VIEWS_WITH_IDS.put(R.id.resetButton, 2);
        VIEWS_WITH_IDS.put(R.id.discardButton, 3);
        VIEWS_WITH_IDS.put(R.id.cancelButton, 4);
        VIEWS_WITH_IDS.put(R.id.finishButton, 5);
    }

    public FragmentEndLocationConfigBinding(DataBindingComponent component, View root) {
        // The six slots are the root plus the five id-mapped views; null means no included
        // layouts.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, null, VIEWS_WITH_IDS));
    }

    private FragmentEndLocationConfigBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, which is why onFieldChange
        // returns false.
        super(component, root, 0, (ModalTitleBar) bindings[1], (Button) bindings[2], (Button) bindings[3], (Button) bindings[4], (Button) bindings[5]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so that a later lookup from the view finds this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is reported as not handled.
        return false;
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
