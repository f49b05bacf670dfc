/*
 * Holds an immutable vector image description made of its size, viewport, a root group tree, tint
 * and mirroring flag, and assembles it through a single-use Builder. The Builder keeps a stack of
 * mutable VectorGroup holders that starts with the root. addPath appends a path node to the
 * current group, addGroup pushes a new group, getTintColor pops the current group and attaches it
 * to its parent as a SegmentList, and getBlendMode closes any open groups and produces the
 * ImageVector. Once getBlendMode succeeds, all four public Builder methods throw
 * IllegalStateException. equals and hashCode cover the same fields, so equal vectors hash alike.
 */
package app.core

/**
 * 矢量图类。
 * 可以通过 [Builder] 进行构建。
 */
class ImageVector(
    val name: String,
    val defaultWidth: Float,
    val defaultHeight: Float,
    val viewportWidth: Float,
    val viewportHeight: Float,
    /**
     * 此 [ImageVector] 的根组。
     */
    val root: SegmentList,
    val tintColor: Long,
    val tintBlendMode: Int,
    val autoMirror: Boolean
) {
    /**
     * Empty companion; it gives extension functions a receiver in ImageVector.Companion.
     */
    companion object

    /**
     * 用于链式构建 [ImageVector] 对象的构建器。
     * @property name [ImageVector] 的名称。
     * @property defaultWidth [ImageVector] 的本征宽度（以 Dp 表示）。
     * @property defaultHeight [ImageVector] 的本征高度（以 Dp 表示）。
     * @property viewportWidth [ImageVector] 的视口宽度。
     * @property viewportHeight [ImageVector] 的视口高度。
     */
    class Builder(
        private val name: String = "",
        private val defaultWidth: Float,
        private val defaultHeight: Float,
        private val viewportWidth: Float,
        private val viewportHeight: Float,
        private val tintColor: Long = Alignment.Companion.unspecified(),
        private val tintBlendMode: Int = IntUtil.Companion.defaultMode(),
        private val autoMirror: Boolean = false
    ) {

        /**
         * Mutable holder for a group while it is open. Its fields are passed to an immutable
         * SegmentList when the group is closed, and children collects VectorPathNode and
         * SegmentList entries in the order they are added.
         */
        private class VectorGroup(
            val name: String = "",
            val rotation: Float = 0.0f,
            val pivotX: Float = 0.0f,
            val pivotY: Float = 0.0f,
            val scaleX: Float = 1.0f,
            val scaleY: Float = 1.0f,
            val translationX: Float = 0.0f,
            val translationY: Float = 0.0f,
            val clipPathData: List<Any> = VectorDefaults.emptyPath(),
            val children: MutableList<Any> = mutableListOf()
        )

        /**
         * Set only at the end of getBlendMode. ensureNotBuilt checks it at the start of every
         * public method, which is what makes the builder single use.
         */
        private var isBuilt: Boolean = false
        /**
         * The outermost group. getBlendMode stops closing groups once only this one remains, then
         * turns it into the root SegmentList, so paths added before any addGroup land directly in
         * it.
         */
        private var rootGroup = VectorGroup()

        /**
         * Seeded with rootGroup at construction, so the stack size is 1 while no group is open;
         * the size > 1 loop in getBlendMode relies on that baseline.
         */
        private val groupStack = mutableListOf<VectorGroup>().apply {
            GroupStack.push(this, rootGroup)
        }

        /**
         * The group that addPath appends to, read through GroupStack.peek. Because it is a getter,
         * it is read again on each use and follows every push and pop.
         */
        private inline val currentGroup
            get() = GroupStack.peek(groupStack)

        private fun ensureNotBuilt() {
            if (isBuilt) {
                throw IllegalStateException(
                    "ImageVector.Builder is single use, create a new instance " + "to create a new ImageVector"
                )
            }
        }

        /**
         * 将路径添加到构建中的 [ImageVector]。
         *
         * @param pathData 组成路径的节点。
         * @param pathFillType 确定应绘制路径：EvenOdd 或 NonZero。
         * @param name 用于识别此路径的可选名称。
         * @param fill 填充路径的可选命令性画笔。
         * @param fillAlpha 填充的画笔透明度。
         * @param stroke 路径的描边的可选命令性画笔。
         * @param strokeAlpha 描边的画笔透明度。
         * @param strokeLineWidth 路径的可选描边宽度。
         * @param strokeLineCap 路径的可选端点样式描边线。
         * @param strokeLineJoin 路径连接样式的可选描边。
         * @param strokeLineMiter 路径的描边的可选拐角尖端。
         * @param trimPathStart 路径绘制的起始位置。
         * @param trimPathEnd 路径绘制的结束位置。
         * @param trimPathOffset 路径绘制的偏移量。
         * @return 返回此 builder 实例以启用 API 的链式调用。
         */
        fun addPath(
            pathData: List<Any>,
            pathFillType: Int = VectorDefaults.defaultFillType(),
            name: String = "",
            fill: Brushes? = null,
            fillAlpha: Float = 1.0f,
            stroke: Brushes? = null,
            strokeAlpha: Float = 1.0f,
            strokeLineWidth: Float = 0.0f,
            strokeLineCap: Int = VectorDefaults.defaultStrokeCap(),
            strokeLineJoin: Int = VectorDefaults.defaultStrokeJoin(),
            strokeLineMiter: Float = 4.0f,
            trimPathStart: Float = 0.0f,
            trimPathEnd: Float = 1.0f,
            trimPathOffset: Float = 0.0f
        ): ImageVector.Builder {
            ensureNotBuilt()
            // The path goes into whichever group is open, so calls between addGroup and the
            // matching getTintColor nest inside that group. Children keep call order, and that is
            // the order they appear in the finished tree.
            currentGroup.children +=
                VectorPathNode(
                    name,
                    pathData,
                    pathFillType,
                    fill,
                    fillAlpha,
                    stroke,
                    strokeAlpha,
                    strokeLineWidth,
                    strokeLineCap,
                    strokeLineJoin,
                    strokeLineMiter,
                    trimPathStart,
                    trimPathEnd,
                    trimPathOffset
                )

            return this
        }

        /**
         * 在当前组中添加一个组。这将成为后续 addPath 或 addGroup 调用所操作的组。
         *
         * 要跳出此组并操作父组，请使用 [getTintColor]。
         *
         * @param name 用于识别此组的可选名称。
         * @param rotation 要围绕枢轴点旋转此组的度数。
         * @param pivotX 旋转和缩放的枢轴点的 x 坐标。
         * @param pivotY 旋转和缩放的枢轴点的 y 坐标。
         * @param scaleX 缩放此组时的缩放因子。
         * @param scaleY 缩放此组时的缩放因子。
         * @param translationX 要移动此组的单位。
         * @param translationY 要移动此组的单位。
         * @param clipPathData 此组的剪切路径。
         * @return 返回此 builder 实例以启用 API 的链式调用。
         */
        fun addGroup(
            name: String = "",
            rotation: Float = 0.0f,
            pivotX: Float = 0.0f,
            pivotY: Float = 0.0f,
            scaleX: Float = 1.0f,
            scaleY: Float = 1.0f,
            translationX: Float = 0.0f,
            translationY: Float = 0.0f,
            clipPathData: List<Any> = VectorDefaults.emptyPath()
        ): ImageVector.Builder {
            ensureNotBuilt()
            // This only pushes; the new group is attached to its parent when getTintColor pops it.
            // Nothing can be added to the parent while the group is open, so the group still lands
            // after the parent's earlier children.
            GroupStack.push(
                groupStack,
                VectorGroup(
                    name,
                    rotation,
                    pivotX,
                    pivotY,
                    scaleX,
                    scaleY,
                    translationX,
                    translationY,
                    clipPathData
                )
            )
            return this
        }

        /**
         * 退出当前组，并将其添加到父组的子节点中。
         * @return 返回此 builder 实例以启用 API 的链式调用。
         */
        fun getTintColor(): ImageVector.Builder {
            ensureNotBuilt()
            // Pops the innermost open group and appends it, as a SegmentList with all its
            // collected children, to the group that is now current. Each call should match an
            // earlier addGroup. For example, addGroup(a), addGroup(b) and then two pops put b
            // inside a and a inside the root.
            val group = GroupStack.pop(groupStack)

            currentGroup.children.add(
                SegmentList(
                    group.name,
                    group.rotation,
                    group.pivotX,
                    group.pivotY,
                    group.scaleX,
                    group.scaleY,
                    group.translationX,
                    group.translationY,
                    group.clipPathData,
                    group.children
                )
            )
            return this
        }

        /**
         * 调用后构建返回的 [ImageVector]，对象无法修改。
         *
         * @return [ImageVector] 的新实例，使用添加到此构建器的路径数据。
         * @throws IllegalStateException 如果此构建器已被使用过。
         */
        fun getBlendMode(): ImageVector {
            ensureNotBuilt()
            // Closes every group the caller left open, innermost first, each into its parent. With
            // root, a and b open, two passes attach b to a and a to root, leaving size 1. Each
            // pass passes ensureNotBuilt because isBuilt is still false here.
            while (groupStack.size > 1) {
                getTintColor()
            }

            // rootGroup is never closed by the loop, so its fields are passed directly here to
            // form the root SegmentList.
            val vector =
                ImageVector(
                    name,
                    defaultWidth,
                    defaultHeight,
                    viewportWidth,
                    viewportHeight,
                    SegmentList(
                        rootGroup.name,
                        rootGroup.rotation,
                        rootGroup.pivotX,
                        rootGroup.pivotY,
                        rootGroup.scaleX,
                        rootGroup.scaleY,
                        rootGroup.translationX,
                        rootGroup.translationY,
                        rootGroup.clipPathData,
                        rootGroup.children
                    ),
                    tintColor,
                    tintBlendMode,
                    autoMirror
                )

            // Marked spent only after the vector is assembled, so the closing loop above could
            // still pass ensureNotBuilt.
            isBuilt = true

            return vector
        }
    }

    /**
     * Compares every constructor property. Widths, tint and blend mode go through the Dp,
     * Alignment and IntUtil areEqual helpers rather than ==, and the tree is compared with
     * SegmentList's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageVector) return false
        if (name != other.name) return false
        if (!Dp.areEqual(defaultWidth, other.defaultWidth)) return false
        if (!Dp.areEqual(
                defaultHeight,
                other.defaultHeight
            )
        ) return false
        if (viewportWidth != other.viewportWidth) return false
        if (viewportHeight != other.viewportHeight) return false
        if (root != other.root) return false
        if (!Alignment.areEqual(
                tintColor,
                other.tintColor
            )
        ) return false
        if (!IntUtil.areEqual(
                tintBlendMode,
                other.tintBlendMode
            )
        ) return false
        if (autoMirror != other.autoMirror) return false

        return true
    }

    /**
     * Folds the same fields as equals, in the same order, with the usual 31 multiplier, using the
     * matching hashOf helper wherever equals uses areEqual. A field added to one method must be
     * added to the other, so that equal vectors keep equal hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + Dp.hashOf(defaultWidth)
        result = 31 * result + Dp.hashOf(
            defaultHeight
        )
        result = 31 * result + viewportWidth.hashCode()
        result = 31 * result + viewportHeight.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + Alignment.hashOf(tintColor)
        result = 31 * result + IntUtil.hashOf(
            tintBlendMode
        )
        result = 31 * result + autoMirror.hashCode()
        return result
    }
}
