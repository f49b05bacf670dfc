/*
 * Data binding for the start-location configuration screen: it maps the layout's views into
 * numbered binding slots, hands them to the StartLocationConfigBinding base, and tracks pending
 * work in a dirty-flag field guarded by the instance lock. The model can be set, but no binding
 * expression reads it, so executeBindings only clears the flags.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.manifest.viewmodel.StartActivityViewModel;

public class FragmentStartLocationConfigBinding extends StartLocationConfigBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.startLocationConfig_titleBar, 1);
    sViewsWithIds.put(R.id.startLocationConfig_scroll, 2);
    sViewsWithIds.put(R.id.startLocationConfig_currentLocation, 3);
    sViewsWithIds.put(R.id.startLocationConfig_currentLocation_title, 4);
    sViewsWithIds.put(R.id.startLocationConfig_currentLocation_description, 5);
    sViewsWithIds.put(R.id.startLocationConfig_currentLocation_errorMessage, 6);
    sViewsWithIds.put(R.id.startLocationConfig_currentLocation_errorProgress, 7);
    sViewsWithIds.put(R.id.startLocationConfig_currentLocation_selectButton, 8);
    sViewsWithIds.put(R.id.startLocationConfig_defaultLocation, 9);
    sViewsWithIds.put(R.id.startLocationConfig_defaultLocation_title, 10);
    sViewsWithIds.put(R.id.startLocationConfig_defaultLocation_description, 11);
    sViewsWithIds.put(R.id.startLocationConfig_defaultLocation_selectButton, 12);
    sViewsWithIds.put(R.id.startLocationConfig_defaultLocation_editButton, 13);
    sViewsWithIds.put(R.id.startLocationConfig_customLocation, 14);
    sViewsWithIds.put(R.id.startLocationConfig_customLocation_title, 15);
    sViewsWithIds.put(R.id.startLocationConfig_customLocation_description, 16);
    sViewsWithIds.put(R.id.startLocationConfig_customLocation_selectButton, 17);
  }
  // views
  @NonNull
  public final LinearLayout rootLayout;
  /**
   * Starts at -1 so a fresh binding reports pending bindings; invalidateAll sets it to 0x2 and
   * executeBindings clears it to 0.
   */
  public long mDirtyFlags = -1L;

  public FragmentStartLocationConfigBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  public FragmentStartLocationConfigBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the order the base constructor declares its views, not in numeric slot
    // order, so each cast must match both the slot's view type and the parameter position.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ProgressBar) bindings[7]
        , (android.widget.Button) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.Button) bindings[17]
        , (android.widget.TextView) bindings[15]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.Button) bindings[13]
        , (android.widget.Button) bindings[12]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ScrollView) bindings[2]
        , (com.garnofen.drive.ui.widget.ModalTitleBar) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root layout's tag and records this binding on the root view, then marks
    // everything dirty so the first pass is scheduled.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setModel(@Nullable StartActivityViewModel Model) {
    // Only stores the model; it sets no dirty flag and requests no rebind.
    this.mModel = Model;
  }

  /**
   * @param localFieldId The generated layout variable ID.
   * @param object The object to check against invalidation.
   * @param fieldId The generated BR. ID to check against invalidation.
   * @return True if the data binding variable has changed, false otherwise.
   */
  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // No observable fields are registered, so a change notification never marks this binding
    // dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing under the lock pairs with the read in hasPendingBindings and the write in
    // invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }

  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // The rebind is requested after the lock is released.
    requestRebind();
  }

  /**
   * 1 is the model's variable id, as for the other bindings.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId != 1) {
      return false;
    }
    // A variable of another type fails this cast with ClassCastException; any other id is answered
    // with false so the caller knows it was not taken.
    setModel((StartActivityViewModel) variable);
    return true;
  }
}
