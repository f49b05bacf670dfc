package app.core

/**
 * The login's e-mail address rule set, as PasswordStrengthHelper.createRuleSet hands it out; the
 * address check itself is PasswordStrengthHelper.isValidEmail.
 */
class EmailValidator
