/*
 * Builds AWT Dimension values and form-designer GridConstraints for placing components in grid
 * cells. The get overloads fill in defaults (a span of 1, west anchor, horizontal fill) and all
 * lead to one full overload, which lets both size policies shrink and grow. The label,
 * button-column and input-field builders set their own fixed policies instead. In every Dimension
 * built here, -1 marks a side that is left unspecified.
 */
package com.xf.util.export.helper

import com.intellij.uiDesigner.core.GridConstraints
import com.xf.util.export.helper.Constants.SIZE_1
import com.xf.util.export.helper.Constants.SIZE_100
import com.xf.util.export.helper.Constants.SIZE_120
import com.xf.util.export.helper.Constants.SIZE_150
import com.xf.util.export.helper.Constants.SIZE_50
import com.xf.util.export.helper.Constants.SIZE_80
import com.xf.util.export.helper.Constants.SIZE__1

import java.awt.Dimension

class ConstraintsHelper {
    companion object {

        fun widthSize50(): Dimension = widthSize(SIZE_50)

        fun widthSize80(): Dimension = widthSize(SIZE_80)

        fun widthSize120(): Dimension = widthSize(SIZE_120)

        fun widthSize150(): Dimension = widthSize(SIZE_150)

        /**
         * Height is -1, so only the width is set; for example, widthSize(80) gives (80, -1).
         */
        fun widthSize(width: Int): Dimension = Dimension(width, SIZE__1)

        fun heightSize50(): Dimension = heightSize(SIZE_50)

        fun heightSize80(): Dimension = heightSize(SIZE_80)

        fun heightSize100(): Dimension = heightSize(SIZE_100)

        fun heightSize150(): Dimension = heightSize(SIZE_150)

        fun heightSize(height: Int): Dimension = Dimension(SIZE__1, height)

        /**
         * Both sides are -1, so neither is set; getInputField uses this as its default size.
         */
        fun size(): Dimension = size(SIZE__1, SIZE__1)

        fun size(width: Int, height: Int): Dimension = Dimension(width, height)

        /**
         * Simplest form: a single 1×1 cell with west anchor, horizontal fill and no size hints.
         */
        fun get(rowIndex: Int, colIndex: Int): GridConstraints = get(rowIndex, colIndex, SIZE_1, SIZE_1)

        fun get(rowIndex: Int, colIndex: Int, rowSpan: Int, colSpan: Int): GridConstraints = get(rowIndex, colIndex, rowSpan, colSpan, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL)

        /**
         * The same size is passed as minimum, preferred and maximum, so a non-null size pins every
         * side that is not -1.
         */
        fun get(rowIndex: Int, colIndex: Int, size: Dimension?): GridConstraints = get(rowIndex, colIndex, SIZE_1, SIZE_1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, size, size, size)

        fun get(rowIndex: Int, colIndex: Int, rowSpan: Int, colSpan: Int, size: Dimension?): GridConstraints =
                get(rowIndex, colIndex, rowSpan, colSpan, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, size, size, size)

        fun get(rowIndex: Int, colIndex: Int, minimumSize: Dimension?, preferredSize: Dimension?, maximumSize: Dimension?): GridConstraints =
                get(rowIndex, colIndex, SIZE_1, SIZE_1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, minimumSize, preferredSize, maximumSize)

        fun get(rowIndex: Int, colIndex: Int, rowSpan: Int, colSpan: Int, minimumSize: Dimension?, preferredSize: Dimension?, maximumSize: Dimension?): GridConstraints =
                get(rowIndex, colIndex, rowSpan, colSpan, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, minimumSize, preferredSize, maximumSize)

        /**
         * Passes null for all three size hints.
         */
        fun get(rowIndex: Int, colIndex: Int, rowSpan: Int, colSpan: Int, anchor: Int, fill: Int): GridConstraints =
                get(rowIndex, colIndex, rowSpan, colSpan, anchor, fill, null, null, null)

        /**
         * Every get overload ends here. Both the horizontal and the vertical policy combine
         * shrink, grow and want-grow, so the cell can take spare space in either direction.
         */
        fun get(rowIndex: Int, colIndex: Int, rowSpan: Int, colSpan: Int, anchor: Int, fill: Int, minimumSize: Dimension?, preferredSize: Dimension?, maximumSize: Dimension?): GridConstraints =
                GridConstraints(rowIndex, colIndex, rowSpan, colSpan, anchor, fill,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                        minimumSize, preferredSize, maximumSize)


        fun getLabel(rowIndex: Int, colIndex: Int): GridConstraints = getLabel(rowIndex, colIndex, widthSize80())

        /**
         * Both size policies are 0, so the label does not take spare space. With the default
         * widthSize80, its width is held at 80 and its height stays -1.
         */
        fun getLabel(rowIndex: Int, colIndex: Int, size: Dimension?): GridConstraints = GridConstraints(rowIndex, colIndex, SIZE_1, SIZE_1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 0, 0, size, size, size)

        fun getButtonColumn(rowIndex: Int, colIndex: Int): GridConstraints = getButtonColumn(rowIndex, colIndex, widthSize50())

        /**
         * Same as getLabel, but anchored east, with a default width of 50 instead of 80.
         */
        fun getButtonColumn(rowIndex: Int, colIndex: Int, size: Dimension?): GridConstraints = GridConstraints(rowIndex, colIndex, SIZE_1, SIZE_1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_HORIZONTAL, 0, 0, size, size, size)


        fun getInputField(rowIndex: Int, colIndex: Int): GridConstraints = getInputField(rowIndex, colIndex, SIZE_1, SIZE_1)

        fun getInputField(rowIndex: Int, colIndex: Int, size: Dimension?): GridConstraints = getInputField(rowIndex, colIndex, SIZE_1, SIZE_1, size)

        /**
         * Passes size(), which is (-1, -1), so no side is pinned.
         */
        fun getInputField(rowIndex: Int, colIndex: Int, rowSpan: Int, colSpan: Int): GridConstraints = getInputField(rowIndex, colIndex, rowSpan, colSpan, size())

        /**
         * The horizontal policy can shrink, grow and wants to grow, while the vertical policy is
         * 0. So the field stretches along its row, but its height does not take extra space.
         */
        fun getInputField(rowIndex: Int, colIndex: Int, rowSpan: Int = SIZE_1, colspan: Int = SIZE_1, size: Dimension? = size()): GridConstraints = GridConstraints(rowIndex, colIndex, rowSpan, colspan, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW or GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK, 0, size, size, size)


    }
}
