/*
 * Data-binding class for the signature dialog layout. It holds final references to the layout's
 * title, submit button, progress bar, container and five text views, plus a non-final signature
 * model. Both bind methods call ViewDataBinding.i with a view, a component and the
 * signature_display_dialog layout id, and cast the result. The one-argument bind always passes a
 * null component. setSignature is left to a concrete subclass.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

public abstract class SignatureDisplayBinding extends ViewDataBinding {
   public final FrameLayout container;
   public final TextView footerText;
   public final TextView hintText;
   public final TextView messageText;
   public final ProgressBar progressBar;
   public SignatureModel signature;
   public final TextView statusText;
   public final Button submitButton;
   public final TextView titleText;

   public SignatureDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, Button submitButton, ProgressBar progressBar, FrameLayout container, TextView messageText, TextView hintText, TextView statusText, TextView footerText) {
      // The component, root and local field count go to ViewDataBinding, and the eight views are
      // stored as given.
      super(_bindingComponent, _root, _localFieldCount);
      this.titleText = titleText;
      this.submitButton = submitButton;
      this.progressBar = progressBar;
      this.container = container;
      this.messageText = messageText;
      this.hintText = hintText;
      this.statusText = statusText;
      this.footerText = footerText;
   }

   public static SignatureDisplayBinding bind(View view) {
      // The default component is looked up, but no component is passed on.
      BindingComponents.getDefaultComponent();
      return bind(view, null);
   }

   public static SignatureDisplayBinding bind(View view, Object component) {
      // The cast assumes the binding produced for this layout is a SignatureDisplayBinding.
      return (SignatureDisplayBinding) ViewDataBinding.i(component, view, R.layout.signature_display_dialog);
   }

   public abstract void setSignature(SignatureModel signature);
}
