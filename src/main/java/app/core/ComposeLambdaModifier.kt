/*
 * Wraps a lambda that draws in a DrawScope as a modifier whose equality and hash depend only on
 * that lambda.
 */
package app.core

private class ComposeLambdaModifier(
    private val block: DrawScope.() -> Unit,
    inspectorInfo: Function1<Any?, Unit>
) : androidx.compose.ui.platform.h(inspectorInfo),
    BlockModifier {
    /**
     * Runs the stored lambda with the scope as its receiver.
     */
    override fun invokeBlock(scope: DrawScope) {
        block.invoke(scope)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposeLambdaModifier) return false

        // Inspector info is ignored, so two wrappers around the same lambda compare equal.
        return block == other.block
    }

    override fun hashCode(): Int {
        return block.hashCode()
    }
}
