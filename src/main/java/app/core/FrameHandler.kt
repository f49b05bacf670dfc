/*
 * Defines callbacks for HTTP/2 frames that arrive on numbered streams, using OkHttp's ErrorCode
 * and an okio source for payloads. It also provides a NoOp implementation that accepts every
 * frame, and a shared NONE instance of it.
 */
package app.core

import okhttp3.internal.http2.ErrorCode
import okio.BufferedSource

interface FrameHandler {
    fun onHeaders(
        streamId: Int,
        headerBlock: List<*>,
    ): Boolean

    fun onHeadersWithEnd(
        streamId: Int,
        headerBlock: List<*>,
        inFinished: Boolean,
    ): Boolean

    fun onRstStream(
        streamId: Int,
        errorCode: ErrorCode,
    )

    fun onData(
        streamId: Int,
        source: BufferedSource,
        length: Int,
        inFinished: Boolean,
    ): Boolean

    class NoOp : FrameHandler {
        override fun onHeaders(
            streamId: Int,
            headerBlock: List<*>,
        ) = true

        override fun onHeadersWithEnd(
            streamId: Int,
            headerBlock: List<*>,
            inFinished: Boolean,
        ) = true

        override fun onRstStream(
            streamId: Int,
            errorCode: ErrorCode,
        ) = Unit

        override fun onData(
            streamId: Int,
            source: BufferedSource,
            length: Int,
            inFinished: Boolean,
        ): Boolean {
            // Consumes exactly length payload bytes, so the source moves past this frame's data
            // even though nothing is read from it.
            source.skip(length.toLong())
            return true
        }
    }

    companion object {
        val NONE: FrameHandler = NoOp()
    }
}
