/*
 * Hosts the forgot-password steps on the login screen. onCreate builds a controller from a fresh
 * view model, a three-endpoint flow built from the login context's API service, and the context's
 * request subject. initViews binds the layout to that view model and routes button clicks and
 * password edits into the controller. The controller must already exist when initViews runs, so
 * this order relies on onCreate coming before view setup. Click subscriptions and the text watcher
 * are tied to the view lifecycle owner.
 */
package com.garnofen.drive.lifecycle.login.forgotpassword

import android.os.Bundle
import com.garnofen.drive.R
import com.garnofen.drive.api.endpoint.password.ForgotPasswordProcessInitApi
import com.garnofen.drive.api.endpoint.password.ForgotPasswordUpdatePasswordApi
import com.garnofen.drive.api.endpoint.password.ForgotPasswordVerifyTokenApi
import com.garnofen.drive.lifecycle.login.scene.LoginSceneBase
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import com.pelmerix.powdroid.ui.observer.SimpleTextWatcher
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import java.util.UUID
import app.core.CurrentViewHolder
import app.core.runDelayed
import app.core.Finishables
import app.core.ForgotPasswordController
import app.core.ForgotPasswordFlow
import app.core.FragmentForgotPasswordBinding

class ForgotPasswordProcessFragment : LoginSceneBase() {

    private lateinit var controller: ForgotPasswordController

    override val layoutId: Int = R.layout.fragment_forgot_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = createController()
    }

    private fun createController(): ForgotPasswordController {
        val viewModel = ForgotPasswordProcessViewModel()

        // Switches to the email step after a 400 ms delay on the main scheduler; until then the
        // scene state has no value, so none of the step flags has emitted.
        runDelayed(SchedulerProvider.mainScheduler, 400L) {
            viewModel.showEmailSelection()
        }

        val context = CurrentViewHolder.INSTANCE.getLoginContext()
        val apiService = context.apiService
        val flow = ForgotPasswordFlow(
            apiService.createService(ForgotPasswordProcessInitApi::class.java),
            apiService.createService(ForgotPasswordVerifyTokenApi::class.java),
            apiService.createService(ForgotPasswordUpdatePasswordApi::class.java)
        )

        // Each controller gets a new random UUID string, and any scene requests it raises are
        // pushed into the login context's request subject.
        return ForgotPasswordController(
            UUID.randomUUID().toString(),
            flow,
            viewModel,
            context.requestSubject::onNext
        )
    }

    override fun initViews() {
        // getRootView() is forced non-null, so this throws if it is called before the root view
        // exists.
        val binding = FragmentForgotPasswordBinding.bind(getRootView()!!)
        binding.setViewModel(controller.viewModel())
        binding.setLifecycleOwner(viewLifecycleOwner)
        val subscriber = LifecycleSubscriber.create(viewLifecycleOwner, this::class.java)

        // 发送邮箱地址
        subscriber.bindDisposable(
            binding.sendEmailButton.onDebounceClick {
                controller.submitEmail(binding.emailInput.text)
            }
        )

        // 验证码
        subscriber.bindDisposable(
            binding.verifyCodeButton.onDebounceClick {
                controller.verifyCode(binding.codeInput.text)
            }
        )

        // 重置密码
        subscriber.bindDisposable(
            binding.resetPasswordButton.onDebounceClick {
                controller.updatePassword(binding.passwordInput.text)
            }
        )

        val watcher = SimpleTextWatcher { value ->
            controller.onPasswordChanged(value)
        }
        subscriber.addFinishable(Finishables.of(watcher))
        binding.passwordInput.addTextChangedListener(watcher)

        // Pre-fills the email field only when an email was entered earlier.
        val emailInput = flowController.enteredEmail()
        if (emailInput != null) {
            binding.emailInput.setText(emailInput)
        }
    }

}
