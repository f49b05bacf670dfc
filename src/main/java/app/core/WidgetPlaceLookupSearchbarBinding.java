/*
 * Holds the six views of the place lookup search bar, looked up once by id when the binding is
 * made from the inflated root view. The public constructor collects the views into an array, and
 * the private one casts each slot into its field. There are no variables or expressions, so the
 * rebind hooks have nothing to do.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

/**
 * The widget_place_lookup_searchbar binding that DataBinderMapperImpl creates. The layout has no
 * binding expressions, so it only holds the views.
 */
public class WidgetPlaceLookupSearchbarBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root, so the ids take slots 1 to 6.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.backButton, 1);
        VIEWS_WITH_IDS.put(R.id.queryInput, 2);
        VIEWS_WITH_IDS.put(R.id.clearButton, 3);
        VIEWS_WITH_IDS.put(R.id.micButton, 4);
        VIEWS_WITH_IDS.put(R.id.showResultsButton, 5);
        VIEWS_WITH_IDS.put(R.id.confirmButton, 6);
    }

    public final ImageButton backButton;
    public final EditText queryInput;
    public final ImageButton clearButton;
    public final ImageButton micButton;
    public final ImageButton showResultsButton;
    public final ImageButton confirmButton;

    public WidgetPlaceLookupSearchbarBinding(DataBindingComponent component, View root) {
        // 7 is the array size: the root in slot 0 plus the six id slots of VIEWS_WITH_IDS. The
        // null means there are no included layouts. The casts in the private constructor rely on
        // each id belonging to a view of its field's type.
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, null, VIEWS_WITH_IDS));
    }

    private WidgetPlaceLookupSearchbarBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.backButton = (ImageButton) bindings[1];
        this.queryInput = (EditText) bindings[2];
        this.clearButton = (ImageButton) bindings[3];
        this.micButton = (ImageButton) bindings[4];
        this.showResultsButton = (ImageButton) bindings[5];
        this.confirmButton = (ImageButton) bindings[6];
        ((View) bindings[0]).setTag(null);
        // The root's tag is cleared first and then set to this binding, so the binding can be
        // found again from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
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
        // This only asks for a rebind. Because executeBindings is empty, the rebind changes
        // nothing on screen.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
