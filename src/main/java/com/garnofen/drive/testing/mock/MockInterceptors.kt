/*
 * Builds the ServiceOverride for the mock build. A service class is overridden exactly when one of
 * the listed mockers reports it as its type.
 */
package com.garnofen.drive.testing.mock

import app.core.ServiceOverride
import com.garnofen.drive.testing.mock.api.FleetcoreApiServiceMocker
import com.garnofen.drive.testing.mock.api.ForgotPasswordApiMocker

/**
 * The API services that the mock build answers in the app: each mocker stands in for the
 * Retrofit service of its type.
 */
object MockInterceptors {

    fun create(): ServiceOverride {
        val forgotPassword = ForgotPasswordApiMocker()
        return MockServiceOverride(
            listOf(forgotPassword.initApiMocker, forgotPassword.verifyTokenApiMocker, forgotPassword.updatePasswordApiMocker)
        )
    }

    private class MockServiceOverride(private val mockers: List<FleetcoreApiServiceMocker>) : ServiceOverride {
        /**
         * Matching uses exact class equality, so subtypes and supertypes of a mocker's type are
         * not overridden.
         */
        override fun overrides(c: Class<*>): Boolean = mockers.any { it.getType() == c }

        @Suppress("UNCHECKED_CAST")
        override fun <S> provide(c: Class<S>): S? = mockers.firstOrNull { it.getType() == c }?.createMockApi() as S?
    }
}
