/*
 * Data binding for the forgot-password layout: it holds typed references to the layout's views,
 * each passed once to the constructor and kept in a final field. Most views can be reached under
 * two names, a positional one and one for its role in the flow, and the constructor assigns both
 * from the same argument. The static bind methods attach a binding to a view that is already
 * inflated, using the fragment_forgot_password layout id. Storing the view model is left to a
 * concrete subclass through setViewModel.
 */
package app.core;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.garnofen.drive.lifecycle.login.forgotpassword.ForgotPasswordProcessViewModel;

public abstract class FragmentForgotPasswordBinding extends ViewDataBinding {
  public final AutoCompleteTextView autoCompleteEmail;

  public final LinearLayout containerOne;

  public final TextView labelOne;

  public final Button actionOne;

  public final TextInputLayout inputOne;

  public final ConstraintLayout rootOne;

  public final ProgressBar progressOne;

  public final LinearLayout containerTwo;

  public final TextView labelTwo;

  public final Button actionTwo;

  public final TextInputLayout inputTwo;

  public final AutoCompleteTextView autoCompleteTwo;

  public final ConstraintLayout rootTwo;

  public final TextView labelThree;

  public final Button actionThree;

  public final TextInputLayout inputThree;

  public final AutoCompleteTextView autoCompleteThree;

  public final ProgressBar progressThree;

  public final TextView labelFour;

  public final CardView cardView;

  /**
   * The same views under the names that ForgotPasswordProcessBinding (its bound steps) and
   * ForgotPasswordProcessFragment (its inputs and buttons) use.
   */
  public final LinearLayout forgotPasswordEnterEmailStep;
  public final ConstraintLayout forgotPasswordVerificationCodeStep;
  public final LinearLayout forgotPasswordUpdatePasswordStep;
  public final ProgressBar forgotPasswordPasswordStrengthMeter;
  public final TextView forgotPasswordPasswordStrengthLabel;
  public final ConstraintLayout forgotPasswordDontHaveAccount;
  public final CardView forgotPasswordCard;
  public final AutoCompleteTextView emailInput;
  public final Button sendEmailButton;
  public final AutoCompleteTextView codeInput;
  public final Button verifyCodeButton;
  public final AutoCompleteTextView passwordInput;
  public final Button resetPasswordButton;

  /**
   * Not final and not set by the constructor, so it stays null until some code assigns it.
   */
  public ForgotPasswordProcessViewModel mViewModel;

  /**
   * Takes the twenty views in this exact order; several arguments share a type (four TextViews,
   * three Buttons, three AutoCompleteTextViews), so swapped arguments still compile.
   */
  public FragmentForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView autoCompleteEmail, LinearLayout containerOne, TextView labelOne,
      Button actionOne, TextInputLayout inputOne, ConstraintLayout rootOne, ProgressBar progressOne,
      LinearLayout containerTwo, TextView labelTwo, Button actionTwo, TextInputLayout inputTwo,
      AutoCompleteTextView autoCompleteTwo, ConstraintLayout rootTwo, TextView labelThree,
      Button actionThree, TextInputLayout inputThree, AutoCompleteTextView autoCompleteThree,
      ProgressBar progressThree, TextView labelFour, CardView cardView) {
    // The component, root view and local field count go to ViewDataBinding unchanged, and Java
    // requires this call before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoCompleteEmail = autoCompleteEmail;
    this.containerOne = containerOne;
    this.labelOne = labelOne;
    this.actionOne = actionOne;
    this.inputOne = inputOne;
    this.rootOne = rootOne;
    this.progressOne = progressOne;
    this.containerTwo = containerTwo;
    this.labelTwo = labelTwo;
    this.actionTwo = actionTwo;
    this.inputTwo = inputTwo;
    this.autoCompleteTwo = autoCompleteTwo;
    this.rootTwo = rootTwo;
    this.labelThree = labelThree;
    this.actionThree = actionThree;
    this.inputThree = inputThree;
    this.autoCompleteThree = autoCompleteThree;
    this.progressThree = progressThree;
    this.labelFour = labelFour;
    this.cardView = cardView;
    // The role names do not follow the positional numbering: the verification-code step is the
    // ConstraintLayout rootTwo, and the update-password step is containerTwo.
    this.forgotPasswordEnterEmailStep = containerOne;
    this.forgotPasswordVerificationCodeStep = rootTwo;
    this.forgotPasswordUpdatePasswordStep = containerTwo;
    this.forgotPasswordPasswordStrengthMeter = progressThree;
    this.forgotPasswordPasswordStrengthLabel = labelFour;
    this.forgotPasswordDontHaveAccount = rootOne;
    this.forgotPasswordCard = cardView;
    // Inputs and buttons pair by number except for the later steps: the code step uses
    // autoCompleteThree and actionThree, and the password step uses autoCompleteTwo and actionTwo;
    // inputOne to inputThree and labelOne to labelThree get no alias.
    this.emailInput = autoCompleteEmail;
    this.sendEmailButton = actionOne;
    this.codeInput = autoCompleteThree;
    this.verifyCodeButton = actionThree;
    this.passwordInput = autoCompleteTwo;
    this.resetPasswordButton = actionTwo;
  }

  public abstract void setViewModel(ForgotPasswordProcessViewModel viewModel);

  public static FragmentForgotPasswordBinding bind(View view) {
    // The default component is looked up, but the binding is created without one.
    androidx.databinding.DataBindingUtil.getDefaultComponent();
    // Delegates to the two-argument overload, which performs the actual binding.
    return FragmentForgotPasswordBinding.bind(view, null);
  }

  public static FragmentForgotPasswordBinding bind(View view, Object component) {
    // The layout id tells ViewDataBinding.bind which binding to produce, and the cast relies on
    // that id mapping to this class.
    return (FragmentForgotPasswordBinding) ViewDataBinding.bind(component, view, com.garnofen.drive.R.layout.fragment_forgot_password);
  }
}
