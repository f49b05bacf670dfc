/*
 * Wraps the builder scene's views and its one included binding. It has no variables or observed
 * fields of its own, so all binding work is passed on to the included place search results
 * binding. Views are found once in the constructor, by tag and by id.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garnofen.drive.R;
import com.garnofen.drive.ui.widget.PlaceLookupSearchBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The scene_active_manifest_builder binding that DataBinderMapperImpl creates. The place search panel
 * (tag binding_2) holds the included place search results (slot 3).
 */
public class SceneActiveManifestBuilderBinding extends ActiveManifestBuilderBinding {
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    /**
     * Sized 6, the number of binding slots.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(6);

    static {
        // The view in slot 2 hosts the include, whose binding fills slot 3.
        INCLUDED_LAYOUTS.setIncludes(2, new String[]{"page_active_manifest_place_search_results"}, new int[]{3}, new int[]{R.layout.page_active_manifest_place_search_results});
        VIEWS_WITH_IDS.put(R.id.searchBar, 1);
        VIEWS_WITH_IDS.put(R.id.pager, 4);
        VIEWS_WITH_IDS.put(R.id.bottomNavigation, 5);
    }

    public SceneActiveManifestBuilderBinding(DataBindingComponent component, View root) {
        // Slots: 0 is the root, 1 the search bar, 2 the search panel, 3 the included results, 4
        // the pager and 5 the bottom navigation.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, INCLUDED_LAYOUTS, VIEWS_WITH_IDS));
    }

    private SceneActiveManifestBuilderBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 0 passed is the count of observed fields, which matches onFieldChange never
        // reacting.
        super(component, root, 0, (PlaceLookupSearchBar) bindings[1], (FrameLayout) bindings[2], (PlaceSearchResultsBinding) bindings[3], (PagerView) bindings[4], (BottomNavigationView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.placeSearchPanel.setTag(null);
        // Registers the include with this binding, so that the include's rebinds go through this
        // one.
        setContainedBinding(this.placeSuggestions);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        executeBindingsOn(placeSuggestions);
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the include is checked, since this binding has nothing of its own pending.
        return placeSuggestions.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        placeSuggestions.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the include's LiveData observers follow the same lifecycle.
        placeSuggestions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
