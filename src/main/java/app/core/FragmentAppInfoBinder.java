/*
 * Abstract data binding for the app-info layout. It holds the five text views of the inflated
 * layout, and the subclass that maps the layout decides which view fills which field. The
 * constructor only stores the views it is handed. The static bind method attaches an already
 * inflated view to its binding through the data-binding library's default component.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

/**
 * Binding of the fragment_app_info layout, as AppInfoFragment names it: the FAQ (live chat), open-source
 * licences, privacy policy, version and what's-new views. FragmentAppInfoBinding is the implementation that
 * DataBinderMapperImpl creates.
 */
public abstract class FragmentAppInfoBinder extends ViewDataBinding {
    public final TextView liveChatButton;
    public final TextView copyrightButton;
    public final TextView privacyPolicyButton;
    public final TextView versionText;
    public final TextView checkNewFeatureButton;

    protected FragmentAppInfoBinder(Object component, View root, int localFieldCount, TextView liveChatButton, TextView copyrightButton, TextView privacyPolicyButton, TextView versionText, TextView checkNewFeatureButton) {
        super(component, root, localFieldCount);
        this.liveChatButton = liveChatButton;
        this.copyrightButton = copyrightButton;
        this.privacyPolicyButton = privacyPolicyButton;
        this.versionText = versionText;
        this.checkNewFeatureButton = checkNewFeatureButton;
    }

    /**
     * ViewDataBinding.bind looks up the binding class by the layout id, so the returned binding is
     * cast to this type.
     */
    public static FragmentAppInfoBinder bind(View view) {
        return (FragmentAppInfoBinder) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_app_info);
    }
}
