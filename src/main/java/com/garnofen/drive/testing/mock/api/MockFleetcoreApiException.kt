package com.garnofen.drive.testing.mock.api

/**
 * Thrown by a mock API when a request breaks the mock backend's rules, such as a stale reset token.
 */
class MockFleetcoreApiException(message: String? = null) : RuntimeException(message)
