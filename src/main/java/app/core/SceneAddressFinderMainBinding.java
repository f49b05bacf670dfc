/*
 * Binds the address finder screen's views to an AddressFinderViewModel. Six observed fields drive
 * the visibility of four layouts, the text of one label and the state of an included search
 * results binding. Each observed change sets one bit in mDirtyFlags under the object's lock and
 * returns true. executeBindings later takes and clears those bits, reads only the LiveData whose
 * bits are set, re-registers their observers and writes the values to the matching views. Setting
 * the view model or invalidating everything sets a bit that makes every field be read again. The
 * included binding gets the same lifecycle owner and is executed at the end of every pass.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garnofen.drive.R;
import com.garnofen.drive.android.flow.main.addressfinder.AddressFinderViewModel;
import com.garnofen.drive.ui.widget.PlaceLookupSearchBar;

public class SceneAddressFinderMainBinding extends AddressFinderBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    // One bit per observed field; 0x40 marks the view model, 0x80 a full rebind.
    public long mDirtyFlags;
    /**
     * Root of the layout, taken from binding slot 0.
     */
    public final ConstraintLayout rootLayout;

    public SceneAddressFinderMainBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills an 18-slot array from the view tree, using sIncludes and sViewsWithIds
        // to decide which view lands in which slot.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    public SceneAddressFinderMainBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 6 is the number of locally observed fields, matching localFieldId 0 to 5 in
        // onFieldChange. The slot indexes cast here must agree with the static block and with the
        // superclass constructor's parameter order.
        super(bindingComponent, view, 6, (Guideline) bindings[9], (ImageButton) bindings[10], (ConstraintLayout) bindings[1], (FrameLayout) bindings[6], (PlaceSearchResultsBinding) bindings[7], (ConstraintLayout) bindings[5], (PlaceLookupSearchBar) bindings[17], (ConstraintLayout) bindings[3], (FrameLayout) bindings[11], (TextView) bindings[4], (ConstraintLayout) bindings[2], (ProgressBar) bindings[12], (TextView) bindings[13], (Button) bindings[16], (ImageView) bindings[14], (TextView) bindings[15], (FrameLayout) bindings[8]);
        // All bits are set until invalidateAll below replaces them with the full-rebind bit alone.
        this.mDirtyFlags = -1L;
        this.placeLookupLayout.setTag(null);
        this.searchResultsContainer.setTag(null);
        // Ties the included search results binding to this one as a child binding.
        setContainedBinding(this.searchResultsBinding);
        this.zoomLayout.setTag(null);
        this.selectionLayout.setTag(null);
        this.loadingLabel.setTag(null);
        this.selectedAddressLoadingLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Schedules the first full pass, so every bound view gets the view model's values, or null
        // when no view model is set yet.
        invalidateAll();
    }

    static {
        // The included search results layout goes into the container in slot 6, and its binding is
        // stored in slot 7.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(18);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(6, new String[]{"page_active_manifest_place_search_results"}, new int[]{7}, new int[]{R.layout.page_active_manifest_place_search_results});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // These views have ids but no bound expressions; mapping them to slots 8 to 17 lets the
        // constructor pull them out of the bindings array.
        sparseIntArray.put(R.id.mapFrameContainer, 8);
        sViewsWithIds.put(R.id.addressFinder_mapOverlay_guide, 9);
        sViewsWithIds.put(R.id.addressFinder_mapOverlay_zoomToManifestButton, 10);
        sViewsWithIds.put(R.id.addressFinder_selectedAddress_container, 11);
        sViewsWithIds.put(R.id.addressFinder_selectedAddress_loading_progress, 12);
        sViewsWithIds.put(R.id.addressFinder_selectedAddress_loading_text, 13);
        sViewsWithIds.put(R.id.addressFinder_selectedAddress_titleIcon, 14);
        sViewsWithIds.put(R.id.addressFinder_selectedAddress_titleLabel, 15);
        sViewsWithIds.put(R.id.addressFinder_selectedAddress_selectButton, 16);
        sViewsWithIds.put(R.id.addressFinder_searchBar, 17);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Passed on so the included binding observes its own LiveData under the same lifecycle
        // owner.
        this.searchResultsBinding.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the view model's variable id, as in setViewModel's notifyPropertyChanged.
        if (variableId != 1) {
            return false;
        }
        // A variable of any other type throws ClassCastException here.
        setViewModel((AddressFinderViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(AddressFinderViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 64 alone dirties every field group, since each read mask in executeBindings
            // includes it. For example, 193 is 128 + 64 + 1.
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending when any local bit is set, or when the included binding has pending work of
            // its own.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.searchResultsBinding.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: bit 128 already selects every field group, so other bits
            // would add nothing.
            this.mDirtyFlags = 128;
        }
        // The included binding is invalidated too, so its views refresh in the same pass.
        this.searchResultsBinding.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, or
        // slot 1 for the included binding. The handlers map slots 0 to 5 onto bits 1, 2, 4, 8, 16
        // and 32.
        switch (localFieldId) {
            case 0:
                return onChangeStatus((MutableLiveData) object, fieldId);
            case 1:
                return onChangeSearchResultsBinding((PlaceSearchResultsBinding) object, fieldId);
            case 2:
                return onChangeSelectionVisible((LiveData) object, fieldId);
            case 3:
                return onChangeSelectedAddressLoading((LiveData) object, fieldId);
            case 4:
                return onChangeLoadingText((LiveData) object, fieldId);
            case 5:
                return onChangeZoomVisible((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeSearchResultsBinding(PlaceSearchResultsBinding binding, int fieldId) {
        // Only fieldId 0 dirties anything. Other field ids return false, which asks for no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Slot 0 is the LiveData from getPlaceLookupSceneVisibility, despite the handler's name.
     */
    public final boolean onChangeStatus(MutableLiveData mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Slot 5 is the LiveData from getPlaceLookupSceneVisible, which drives the zoom layout.
     */
    public final boolean onChangeZoomVisible(LiveData liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    public final boolean onChangeSelectedAddressLoading(LiveData liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    public final boolean onChangeSelectionVisible(LiveData liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Slot 4 is the LiveData from getSelectedAddressFullAddress, which sets the loading label's
     * text.
     */
    public final boolean onChangeLoadingText(LiveData liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared in one locked step, so a change that arrives during this pass
        // sets bits for the next pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The view model is read once per pass. When it is null, every read below yields null and
        // the observers are unregistered.
        AddressFinderViewModel addressFinderViewModel = this.viewModel;
        Boolean zoomVisibleValue = null;
        Boolean placeLookupSceneVisibilityStateValue;
        Boolean selectionVisibleValue;
        Boolean selectedAddressLoadingValue;
        String searchAddressText;
        // 253 is every bit except 2, and bit 2 belongs to the included binding, which is executed
        // at the end regardless. So a change there alone skips all local reads.
        if ((dirtyFlags & 253) != 0) {
            // 193 is 128 + 64 + 1: read again after a full invalidation, a new view model or a
            // change in slot 0. For example, flags of 8 alone fail this test, so this value stays
            // null and its view is not written below.
            if ((dirtyFlags & 193) != 0) {
                LiveData placeLookupVisible;
                if (addressFinderViewModel != null) {
                    placeLookupVisible = addressFinderViewModel.getPlaceLookupSceneVisibility();
                } else {
                    placeLookupVisible = null;
                }
                // Registering under slot 0 moves the observer to the current LiveData, or drops it
                // when that is null, so later changes reach onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, placeLookupVisible);
                if (placeLookupVisible != null) {
                    placeLookupSceneVisibilityStateValue = (Boolean) placeLookupVisible.getValue();
                } else {
                    placeLookupSceneVisibilityStateValue = null;
                }
            } else {
                placeLookupSceneVisibilityStateValue = null;
            }
            // 196 is 128 + 64 + 4, the selection layout's group.
            if ((dirtyFlags & 196) != 0) {
                LiveData selectionVisible;
                if (addressFinderViewModel != null) {
                    selectionVisible = addressFinderViewModel.getSelectedAddressVisible();
                } else {
                    selectionVisible = null;
                }
                updateLiveDataRegistration(2, selectionVisible);
                if (selectionVisible != null) {
                    selectionVisibleValue = (Boolean) selectionVisible.getValue();
                } else {
                    selectionVisibleValue = null;
                }
            } else {
                selectionVisibleValue = null;
            }
            // 200 is 128 + 64 + 8, the selected address loading group.
            if ((dirtyFlags & 200) != 0) {
                LiveData selectedAddressLoading;
                if (addressFinderViewModel != null) {
                    selectedAddressLoading = addressFinderViewModel.getSelectedAddressLoading();
                } else {
                    selectedAddressLoading = null;
                }
                updateLiveDataRegistration(3, selectedAddressLoading);
                if (selectedAddressLoading != null) {
                    selectedAddressLoadingValue = (Boolean) selectedAddressLoading.getValue();
                } else {
                    selectedAddressLoadingValue = null;
                }
            } else {
                selectedAddressLoadingValue = null;
            }
            // 208 is 128 + 64 + 16, the loading label's text group.
            if ((dirtyFlags & 208) != 0) {
                LiveData loadingText;
                if (addressFinderViewModel != null) {
                    loadingText = addressFinderViewModel.getSelectedAddressFullAddress();
                } else {
                    loadingText = null;
                }
                updateLiveDataRegistration(4, loadingText);
                if (loadingText != null) {
                    searchAddressText = (String) loadingText.getValue();
                } else {
                    searchAddressText = null;
                }
            } else {
                searchAddressText = null;
            }
            // 224 is 128 + 64 + 32, the zoom layout's group.
            if ((dirtyFlags & 224) != 0) {
                LiveData zoomVisible;
                if (addressFinderViewModel != null) {
                    zoomVisible = addressFinderViewModel.getPlaceLookupSceneVisible();
                } else {
                    zoomVisible = null;
                }
                updateLiveDataRegistration(5, zoomVisible);
                if (zoomVisible != null) {
                    // If the outer test passes but 224 does not, zoomVisibleValue keeps its
                    // initial null. The zoom layout is written only under the same mask, so that
                    // null never reaches it.
                    zoomVisibleValue = (Boolean) zoomVisible.getValue();
                }
            }
        } else {
            zoomVisibleValue = null;
            placeLookupSceneVisibilityStateValue = null;
            searchAddressText = null;
            selectionVisibleValue = null;
            selectedAddressLoadingValue = null;
        }
        // Each view is written only under the mask its value was read under, so views whose inputs
        // did not change keep their current state.
        if ((dirtyFlags & 193) != 0) {
            BindingAdapters.setVisible(this.placeLookupLayout, placeLookupSceneVisibilityStateValue);
        }
        if ((dirtyFlags & 224) != 0) {
            BindingAdapters.setVisible(this.zoomLayout, zoomVisibleValue);
        }
        if ((dirtyFlags & 196) != 0) {
            BindingAdapters.setVisible(this.selectionLayout, selectionVisibleValue);
        }
        if ((dirtyFlags & 208) != 0) {
            TextViewBindingAdapter.setText(this.loadingLabel, searchAddressText);
        }
        if ((dirtyFlags & 200) != 0) {
            BindingAdapters.setVisible(this.selectedAddressLoadingLayout, selectedAddressLoadingValue);
        }
        // Runs the included binding's own pending bindings after the local views, on every pass.
        ViewDataBinding.executeBindingsOn(this.searchResultsBinding);
    }
}
