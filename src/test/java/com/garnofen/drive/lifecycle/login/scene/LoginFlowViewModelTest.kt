/*
 * Checks the login page's view model and the e-mail check used before a login. The account status
 * stream sets the page's mode: a new account (false) shows the strength bar and a create-account
 * button, and an existing one (true) hides the bar and shows sign in. Results from the moderate
 * password checker then set the colour, message and progress, and reset() puts them back to
 * neutral.
 */
package com.garnofen.drive.lifecycle.login.scene

import android.app.Application
import androidx.lifecycle.LiveData
import app.core.PasswordStrengthChecker
import app.core.PasswordStrengthHelper
import app.core.RouteAction
import com.garnofen.drive.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginFlowViewModelTest {

    /**
     * JUnit makes a new instance of this class for each test, so each test starts with a fresh
     * view model and no observers left over.
     */
    private val viewModel = LoginFlowViewModel()
    private val checker = PasswordStrengthChecker.moderateStrengthChecker()

    /**
     * Transformed LiveData only computes while it has an active observer, so an empty permanent
     * observer is attached before value is read. The observers are never removed, which does no
     * harm because the view model lives for one test only.
     */
    private fun <T> LiveData<T>.now(): T? {
        observeForever {}
        return value
    }

    @Test
    fun aNewAccountsPasswordShowsHowStrongItIs() {
        viewModel.accountStatus.emit(false)
        assertEquals(true, viewModel.passwordStrengthVisible.now())
        assertEquals(RouteAction.fromResource(R.string.action_create_account), viewModel.enterPasswordButtonText.now())

        viewModel.updatePassword(checker.check("password"))
        assertEquals(R.color.red_error, viewModel.passwordStrengthColour.now())
        assertEquals(RouteAction.fromResource(R.string.password_strength_weak), viewModel.passwordStrengthMessage.now())

        viewModel.updatePassword(checker.check("tangerine-lorry-74-quietly"))
        assertEquals(R.color.green_ok, viewModel.passwordStrengthColour.now())
        assertEquals(4, viewModel.passwordStrengthProgress.now())

        viewModel.reset()
        assertEquals(R.color.text_grey_dark, viewModel.passwordStrengthColour.now())
        assertEquals(0, viewModel.passwordStrengthProgress.now())
    }

    @Test
    fun anExistingAccountSignsInWithoutTheStrengthBar() {
        viewModel.accountStatus.emit(true)
        assertEquals(false, viewModel.passwordStrengthVisible.now())
        assertEquals(RouteAction.fromResource(R.string.action_sign_in), viewModel.enterPasswordButtonText.now())
    }

    @Test
    fun emailAddressesAreCheckedBeforeTheLogin() {
        assertTrue(PasswordStrengthHelper.INSTANCE.isValidEmail("driver.one@depot.example.com"))
        assertFalse(PasswordStrengthHelper.INSTANCE.isValidEmail("driver+@depot.com"))
        assertFalse(PasswordStrengthHelper.INSTANCE.isValidEmail("driver@depot"))
    }
}
