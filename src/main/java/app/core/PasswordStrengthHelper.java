/*
 * Singleton helpers that turn an optional password strength into colour and text resources, plus
 * an email pattern check.
 */
package app.core;

import com.garnofen.drive.R;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class PasswordStrengthHelper {
   @NotNull
   public static final PasswordStrengthHelper INSTANCE = new PasswordStrengthHelper();

   @NotNull
   public final EmailValidator createRuleSet() {
      return new EmailValidator();
   }

   /**
    * A score of 3 or more gives green_ok, 2 gives green_light, 1 gives orange_warn, and 0 or below
    * gives red_error; an empty state gives text_grey_dark.
    */
   public final int getStrengthColor(@NotNull OptionalValue state) {
      PasswordStrength strength = (PasswordStrength)state.getValue();
      int result;
      if (strength != null) {
         if (strength.getScore() < 3) {
            if (strength.getScore() >= 2) {
               result = R.color.green_light;
            } else if (strength.getScore() >= 1) {
               result = R.color.orange_warn;
            } else {
               result = R.color.red_error;
            }
         } else {
            result = R.color.green_ok;
         }
      } else {
         result = R.color.text_grey_dark;
      }

      return result;
   }

   /**
    * Uses the same score bands as getStrengthColor: strong, good, ok and weak, and empty_string
    * when no strength is present.
    */
   public final int getStrengthText(@NotNull OptionalValue state) {
      PasswordStrength strength = (PasswordStrength)state.getValue();
      int result;
      if (strength != null) {
         if (strength.getScore() < 3) {
            if (strength.getScore() >= 2) {
               result = R.string.password_strength_good;
            } else if (strength.getScore() >= 1) {
               result = R.string.password_strength_ok;
            } else {
               result = R.string.password_strength_weak;
            }
         } else {
            result = R.string.password_strength_strong;
         }
      } else {
         result = R.string.empty_string;
      }

      return result;
   }

   public final boolean isValidEmail(@NotNull CharSequence email) {
      return (new Regex("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")).matches(email);
   }
}
