/*
 * Looks up the login layout's three views once in bind and keeps them, with the root, as final
 * fields, so LoginActivity reads them without searching again.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garnofen.drive.R;

/**
 * Binding of the activity_login layout: the views that LoginActivity uses.
 */
public final class LoginBinding implements ViewBinding {

    private final View root;
    public final ImageButton chatButton;
    public final FrameLayout loadingView;
    public final TextView versionText;

    /**
     * The constructor is private, so every instance comes from bind and holds three non-null
     * views.
     */
    private LoginBinding(View root, ImageButton chatButton, FrameLayout loadingView, TextView versionText) {
        this.root = root;
        this.chatButton = chatButton;
        this.loadingView = loadingView;
        this.versionText = versionText;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the same root view that bind was given.
        return root;
    }

    /**
     * Throws when root does not hold the layout's views.
     */
    public static LoginBinding bind(@NonNull View root) {
        // findViewById searches root and its descendants and returns null for an absent id.
        ImageButton chatButton = root.findViewById(R.id.chatButton);
        FrameLayout loadingView = root.findViewById(R.id.loadingView);
        TextView versionText = root.findViewById(R.id.versionText);
        if (chatButton == null || loadingView == null || versionText == null) {
            throw new NullPointerException("Missing required view in activity_login");
        }
        return new LoginBinding(root, chatButton, loadingView, versionText);
    }
}
