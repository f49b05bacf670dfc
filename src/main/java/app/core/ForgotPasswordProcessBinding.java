/*
 * Data binding for a multi-step forgot-password screen that maps the layout's views into the base
 * binding class and observes seven LiveData values of ForgotPasswordProcessViewModel. Their values
 * drive the visibility of each step, a progress meter and a strength label. Each LiveData owns one
 * bit of mDirtyFlags, from 0x1 to 0x40; the view model owns 0x80 and 0x100 means a full refresh.
 * Change callbacks only set bits and ask for a rebind, and executeBindings later takes and clears
 * the flags under the lock, then updates only the views whose bits are set. Reading a LiveData in
 * executeBindings also registers it under its local field id, which routes its later changes into
 * onFieldChange.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputLayout;
import com.garnofen.drive.R;
import com.garnofen.drive.lifecycle.login.forgotpassword.ForgotPasswordProcessViewModel;

/** Data binding for the forgot password process screen. */
public class ForgotPasswordProcessBinding extends FragmentForgotPasswordBinding 
{

  /**
   * There are no included layouts, so mapBindings receives null for that argument.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array that the constructor reads; this covers slots 7
   * to 19, while slots 0 to 6 are not listed here and are found through their binding tags.
   */
  public static final SparseIntArray sViewsWithIds;
  static 
  {

    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.forgotPassword_enterEmail_message, 7);
    sViewsWithIds.put(R.id.forgotPassword_enterEmail_textInputLayout, 8);
    sViewsWithIds.put(
        R.id.forgotPassword_enterEmail_editText, 9);
    sViewsWithIds.put(
        R.id.forgotPassword_enterEmail_submitButton, 10);
    sViewsWithIds.put(
        R.id.forgotPassword_verifyCode_message, 11);
    sViewsWithIds.put(
        R.id.forgotPassword_verifyCode_textInputLayout, 12);
    sViewsWithIds.put(
        R.id.forgotPassword_verifyCode_valueInput, 13);
    sViewsWithIds.put(
        R.id.forgotPassword_verifyCode_submitButton, 14);
    sViewsWithIds.put(
        R.id.forgotPassword_updatePassword_message, 15);
    sViewsWithIds.put(
        R.id.forgotPassword_updatePassword_textInputLayout, 16);
    sViewsWithIds.put(R.id.forgotPassword_updatePassword_valueInput, 17);
    sViewsWithIds.put(
        R.id.forgotPassword_updatePassword_submitButton, 18);
    sViewsWithIds.put(R.id.forgotPassword_loading_progress, 19);
  }

  /**
   * Starts with every bit set, so a binding counts as pending from creation; the constructor then
   * narrows the flags to 0x100 through invalidateAll.
   */
  public long mDirtyFlags = -1L;



  public ForgotPasswordProcessBinding(DataBindingComponent bindingComponent, View
      root) 
  {

    // 20 is the length of the bindings array, one slot for each index from 0 to 19 used by the
    // constructor below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes,
            sViewsWithIds));
  }

  public ForgotPasswordProcessBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) 
  {

    // 7 is the number of local observable fields, matching ids 0 to 6 handled in onFieldChange;
    // each array slot is cast to the view type the base class expects at that position.
    super(bindingComponent, root, 7,
            (AutoCompleteTextView) bindings[9],
            (LinearLayout) bindings[1],
            (TextView) bindings[7],
            (Button) bindings[10],
            (TextInputLayout) bindings[8],
            (ConstraintLayout) bindings[6],
            (ProgressBar) bindings[19],
            (LinearLayout) bindings[3],
            (TextView) bindings[15]
            ,
            (Button) bindings[18],
            (TextInputLayout) bindings[16],
            (AutoCompleteTextView) bindings[17],
            (ConstraintLayout) bindings[2],
            (TextView) bindings[11],
            (Button) bindings[14],
            (TextInputLayout) bindings[12],
            (AutoCompleteTextView) bindings[13],
            (ProgressBar) bindings[4],
            (TextView) bindings[5],
            (CardView) bindings[0]);

    // Clears the tags on the views that were located by tag, and setRootTag then records this
    // binding on the root view.
    this.forgotPasswordDontHaveAccount .setTag(null);

    this.forgotPasswordEnterEmailStep .setTag(null);

    this.forgotPasswordUpdatePasswordStep .setTag(null);

    this.forgotPasswordVerificationCodeStep .setTag(null);

    this.forgotPasswordPasswordStrengthMeter .setTag(null);

    this.forgotPasswordPasswordStrengthLabel .setTag(null);

    this.forgotPasswordCard .setTag(null);
    setRootTag(root);
    // Sets the full-refresh bit and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void setViewModel(ForgotPasswordProcessViewModel variable) {
    // The field is assigned before the bit is set, so the rebind reads the new view model, and
    // 0x80 is part of every block mask in executeBindings, so all seven LiveData values are read
    // again.
    this.mViewModel = variable;
    synchronized (this) {
      mDirtyFlags |= 0x80L;
    }
    // 1 is the view model's property id, the same id that setVariable accepts.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id under which executeBindings registered each LiveData; for example, id
    // 3 is stepVerifyCode and sets bit 0x8. A false return means no rebind is requested.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelPasswordMatchState((LiveData) object, fieldId);
      case 1 :
        return onChangeViewModelPasswordStrength((LiveData) object, fieldId);
      case 2 :
        return onChangeViewModelPasswordErrors((LiveData) object, fieldId);
      case 3 :
        return onChangeViewModelStepVerifyCode((LiveData) object, fieldId);
      case 4 :
        return onChangeViewModelSceneLoading((LiveData) object, fieldId);
      case 5 :
        return onChangeViewModelStepEnterEmail((LiveData) object, fieldId);
      case 6 :
        return onChangeViewModelStepUpdatePassword((LiveData) object, fieldId);
    }
    return false;
  }

  /**
   * Each onChange method has the same shape: on fieldId 0 it sets its own bit under the lock and
   * returns true, and other field ids leave the flags untouched. The bit here is 0x10.
   */
  public final boolean onChangeViewModelSceneLoading(LiveData ViewModelField, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeViewModelStepEnterEmail(LiveData ViewModelField, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeViewModelStepUpdatePassword(LiveData ViewModelField, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeViewModelStepVerifyCode(LiveData ViewModelField, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeViewModelPasswordErrors(LiveData ViewModelField, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeViewModelPasswordStrength(LiveData ViewModelField, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeViewModelPasswordMatchState(LiveData ViewModelField, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Takes the flags and resets them under the same lock the callbacks use, so a change that
      // arrives during this pass sets a bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every value starts as null or 0, so a missing view model or LiveData binds as empty.
    Boolean stepEnterEmailViewModelValueBoolean = null;
    Integer passwordMatchStateViewModelValue = null;
    LiveData ViewModelPasswordStrength = null;
    RouteAction passwordStrengthViewModelValue = null;
    ForgotPasswordProcessViewModel viewModel = mViewModel;
    Integer passwordErrorsViewModelValue = null;
    int passwordErrorsViewModelValueInt = 0;
    int passwordMatchStateViewModelValueInt = 0;
    Boolean stepVerifyCodeViewModelValueBoolean = null;
    Boolean stepUpdatePasswordViewModelValueBoolean = null;
    LiveData ViewModelStepEnterEmail = null;
    Boolean sceneLoadingViewModelValueBoolean = null;
    LiveData ViewModelPasswordMatchState = null;
    LiveData ViewModelPasswordErrors = null;
    LiveData ViewModelSceneLoading = null;
    LiveData ViewModelStepVerifyCode = null;
    LiveData ViewModelStepUpdatePassword = null;

    // 0x1ff covers all nine bits; when none of them is set, nothing is read or written.
    if ((dirtyFlags & 0x1ffL) != 0) {


        // Each block tests its own bit together with 0x80 and 0x100; for example, 0x181 = 0x100 |
        // 0x80 | 0x1, so a new view model or a full refresh reloads every value.
        if ((dirtyFlags & 0x181L) != 0) {

            if (viewModel != null) {
              // read ViewModel.passwordMatchState
              ViewModelPasswordMatchState = viewModel.getPasswordMatchState();
            }
            // Registration runs even when the LiveData is null, which keeps slot 0 tied to the
            // current view model rather than to an earlier one.
            updateLiveDataRegistration(0, ViewModelPasswordMatchState);

            // safeUnbox below turns a null value into 0, so an unset match state binds as zero
            // progress.
            if (ViewModelPasswordMatchState != null) {
              // read ViewModel.passwordMatchState.getValue()
              passwordMatchStateViewModelValue = (Integer) ViewModelPasswordMatchState.getValue();
            }

            // safe unbox ViewModel.passwordMatchState.getValue()
            passwordMatchStateViewModelValueInt = ViewDataBinding.safeUnbox(passwordMatchStateViewModelValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            if (viewModel != null) {
              // read ViewModel.passwordStrength
              ViewModelPasswordStrength = viewModel.getPasswordStrength();
            }
            updateLiveDataRegistration(1, ViewModelPasswordStrength);

            if (ViewModelPasswordStrength != null) {
              // read ViewModel.passwordStrength.getValue()
              passwordStrengthViewModelValue = (RouteAction) ViewModelPasswordStrength.getValue();
            }
        }
        if ((dirtyFlags & 0x184L) != 0) {

            if (viewModel != null) {
              // read ViewModel.passwordErrors
              ViewModelPasswordErrors = viewModel.getPasswordErrors();
            }
            updateLiveDataRegistration(2, ViewModelPasswordErrors);

            if (ViewModelPasswordErrors != null) {
              // read ViewModel.passwordErrors.getValue()
              passwordErrorsViewModelValue = (Integer) ViewModelPasswordErrors.getValue();
            }

            // safe unbox ViewModel.passwordErrors.getValue()
            passwordErrorsViewModelValueInt = ViewDataBinding.safeUnbox(passwordErrorsViewModelValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            if (viewModel != null) {
              // read ViewModel.stepVerifyCode
              ViewModelStepVerifyCode = viewModel.isStepVerifyCode();
            }
            updateLiveDataRegistration(3, ViewModelStepVerifyCode);

            if (ViewModelStepVerifyCode != null) {
              // read ViewModel.stepVerifyCode.getValue()
              stepVerifyCodeViewModelValueBoolean = (Boolean) ViewModelStepVerifyCode.getValue();
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {

            if (viewModel != null) {
              // read ViewModel.sceneLoading
              ViewModelSceneLoading = viewModel.isSceneLoading();
            }
            updateLiveDataRegistration(4, ViewModelSceneLoading);

            if (ViewModelSceneLoading != null) {
              // read ViewModel.sceneLoading.getValue()
              sceneLoadingViewModelValueBoolean = (Boolean) ViewModelSceneLoading.getValue();
            }
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            if (viewModel != null) {
              // read ViewModel.stepEnterEmail
              ViewModelStepEnterEmail = viewModel.isStepEnterEmail();
            }
            updateLiveDataRegistration(5, ViewModelStepEnterEmail);

            if (ViewModelStepEnterEmail != null) {
              // read ViewModel.stepEnterEmail.getValue()
              stepEnterEmailViewModelValueBoolean = (Boolean) ViewModelStepEnterEmail.getValue();
            }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            if (viewModel != null) {
              // read ViewModel.stepUpdatePassword
              ViewModelStepUpdatePassword = viewModel.isStepUpdatePassword();
            }
            updateLiveDataRegistration(6, ViewModelStepUpdatePassword);

            if (ViewModelStepUpdatePassword != null) {
              // read ViewModel.stepUpdatePassword.getValue()
              stepUpdatePasswordViewModelValueBoolean = (Boolean) ViewModelStepUpdatePassword.getValue();
            }
        }
    }
    // Views are updated only for bits that are set; a step's possibly null Boolean goes straight
    // to BindingAdapters.setVisible.
    if ((dirtyFlags & 0x1a0L) != 0) {

      BindingAdapters.setVisible(this.forgotPasswordEnterEmailStep, stepEnterEmailViewModelValueBoolean);
    }
    if ((dirtyFlags & 0x190L) != 0) {

      BindingAdapters.setVisible(this.forgotPasswordDontHaveAccount, sceneLoadingViewModelValueBoolean);
    }
    if ((dirtyFlags & 0x1c0L) != 0) {

      BindingAdapters.setVisible(this.forgotPasswordUpdatePasswordStep, stepUpdatePasswordViewModelValueBoolean);
    }
    if ((dirtyFlags & 0x188L) != 0) {

      BindingAdapters.setVisible(this.forgotPasswordVerificationCodeStep, stepVerifyCodeViewModelValueBoolean);
    }
    if ((dirtyFlags & 0x181L) != 0) {

              this.forgotPasswordPasswordStrengthMeter.setProgress(passwordMatchStateViewModelValueInt);
    }
    if ((dirtyFlags & 0x184L) != 0) {

              // passwordErrors feeds both the meter and the label, so both are refreshed under bit
              // 0x4.
              BindingAdapters.bindMeterErrors(this.forgotPasswordPasswordStrengthMeter, passwordErrorsViewModelValueInt);

              BindingAdapters.bindLabelErrors(this.forgotPasswordPasswordStrengthLabel, passwordErrorsViewModelValueInt);
    }
    if ((dirtyFlags & 0x182L) != 0) {

              // The label is written under both 0x4 and 0x2; when both bits are set, bindStrength
              // runs after bindLabelErrors.
              BindingAdapters.bindStrength(this.forgotPasswordPasswordStrengthLabel, passwordStrengthViewModelValue);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, leaving only 0x100, and because every block mask includes that
      // bit, the next pass reloads every value.
      mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any set bit, including 0x100 from invalidateAll, means executeBindings still has work to do.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  /**
   * 1 is the view model's variable id, as in setViewModel's notifyPropertyChanged.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false, telling the caller that this binding has no such variable.
    if (variableId != 1) {
      return false;
    }
    setViewModel((ForgotPasswordProcessViewModel) variable);
    return true;
  }
}
