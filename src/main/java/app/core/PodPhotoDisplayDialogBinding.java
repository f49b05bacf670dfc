package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

/**
 * The pod_photo_display_dialog binding that DataBinderMapperImpl creates. The layout has no binding
 * expressions, so only the view model variable is held.
 */
public class PodPhotoDisplayDialogBinding extends PodPhotoDisplayBinding {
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
    }

    public PodPhotoDisplayDialogBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, null, VIEWS_WITH_IDS));
    }

    private PodPhotoDisplayDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (FrameLayout) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[5], (ImageButton) bindings[6], (ImageButton) bindings[7], (Button) bindings[8]);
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
        setViewModel((ToggleViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(ToggleViewModel viewModel) {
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
