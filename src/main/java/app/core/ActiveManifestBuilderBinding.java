/*
 * Abstract data binding for the manifest builder scene. It exposes the layout's search bar, search
 * panel, nested suggestions binding, pager and bottom navigation as final fields. A caller gets an
 * instance from bind(view); the implementing subclass hands the found views to the protected
 * constructor.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.ui.widget.PlaceLookupSearchBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding of the scene_active_manifest_builder layout; SceneActiveManifestBuilderBinding is the implementation
 * that DataBinderMapperImpl creates.
 */
public abstract class ActiveManifestBuilderBinding extends ViewDataBinding {
    public final PlaceLookupSearchBar searchBar;
    public final FrameLayout placeSearchPanel;
    /**
     * The suggestions are an included layout, so they arrive as their own binding rather than as a
     * view.
     */
    public final PlaceSearchResultsBinding placeSuggestions;
    public final PagerView pager;
    public final BottomNavigationView bottomNavigation;

    protected ActiveManifestBuilderBinding(Object component, View root, int localFieldCount, PlaceLookupSearchBar searchBar, FrameLayout placeSearchPanel, PlaceSearchResultsBinding placeSuggestions, PagerView pager, BottomNavigationView bottomNavigation) {
        super(component, root, localFieldCount);
        this.searchBar = searchBar;
        this.placeSearchPanel = placeSearchPanel;
        this.placeSuggestions = placeSuggestions;
        this.pager = pager;
        this.bottomNavigation = bottomNavigation;
    }

    public static ActiveManifestBuilderBinding bind(View view) {
        // Looks up the binding for the view under the scene_active_manifest_builder layout id with
        // the default component; the cast relies on that layout's binding extending this class.
        return (ActiveManifestBuilderBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scene_active_manifest_builder);
    }
}
