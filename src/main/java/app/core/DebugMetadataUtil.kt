/*
 * Builds a StackTraceElement for a suspended coroutine frame from its DebugMetadata annotation,
 * using internal standard-library types that the file-level suppressions make reachable. The label
 * field, read by reflection, selects the line number, and a module name, when found, prefixes the
 * class name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.core

import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.ModuleNameRetriever as ModuleNames

private fun checkVersion(saved: Int, actual: Int) {
    if (actual > saved) {
        error("Debug metadata version mismatch. Expected: $saved, got $actual. " +
                "Please update the Kotlin standard library.")
    }
}

private val BaseContinuationImpl.debugMetadata get() = javaClass.getAnnotation(DebugMetadata::class.java)

private fun BaseContinuationImpl.getCoroutineIndex() =
    try {
        javaClass.getDeclaredField("label")
            .run {
                isAccessible = true
                // The index into lineNumbers is the label minus one, so a label of 0 gives -1, and
                // the caller then reports line -1.
                val label = get(this@getCoroutineIndex) as? Int ?: 0
                label - 1
            }
    } catch (ex: Exception) {
        // fallback
        -1
    }

fun BaseContinuationImpl.getStackTraceElementCompat(): StackTraceElement? {
    val info = debugMetadata ?: return null
    checkVersion(actual = info.version, saved = 1)
    val label = getCoroutineIndex()
    val lineNumber = if (label < 0) -1 else info.lineNumbers[label]
    val mod = ModuleNames.getModuleName(this)
    val stackTraceClassName = if (mod == null) {
        info.className
    } else {
        "$mod/${info.className}"
    }
    return StackTraceElement(stackTraceClassName, info.methodName, info.sourceFile, lineNumber)
}
