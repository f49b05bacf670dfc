package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

import core.SignatureDisplayBinding;
import core.SignatureDisplayViewModel;

/**
 * The signature_display_dialog binding that DataBinderMapperImpl creates. The layout has no
 * binding expressions, so only the view model variable is held.
 */
public class SignatureDisplayDialogBinding extends SignatureDisplayBinding {
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.imageContainer, 1);
        VIEWS_WITH_IDS.put(R.id.dateText, 2);
        VIEWS_WITH_IDS.put(R.id.noteLabel, 3);
        VIEWS_WITH_IDS.put(R.id.noteText, 4);
        VIEWS_WITH_IDS.put(R.id.closeButton, 5);
    }

    public SignatureDisplayDialogBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, null, VIEWS_WITH_IDS));
    }

    private SignatureDisplayDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (Button) bindings[5], (TextView) bindings[2], (FrameLayout) bindings[1],
                (TextView) bindings[3], (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the view model's variable id, as for the other dialogs' bindings.
        if (variableId != 1) {
            return false;
        }
        setViewModel((SignatureDisplayViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(SignatureDisplayViewModel viewModel) {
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
