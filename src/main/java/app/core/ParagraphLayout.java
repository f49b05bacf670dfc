/*
 * Contract for a laid-out paragraph of text. It covers overall size and baselines, per-line
 * measurements, mapping between character offsets, lines and positions, cursor and selection
 * geometry, bidi direction queries, and painting with either a colour or a brush.
 */
package app.core;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.DrawStyle;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import java.util.List;

public interface ParagraphLayout {
    boolean didExceedMaxLines();

    float getMaxIntrinsicWidth();

    float getWidth();

    float getHeight();

    float getFirstBaseline();

    float getLastBaseline();

    int getLineCount();

    float getLineTop(int lineIndex);

    float getLineBottom(int lineIndex);

    /**
     * Lookups go from a vertical position or a character offset to a line index, while
     * getOffsetAtLineEdge and getLineEnd go back from a line to offsets.
     */
    int getLineForVerticalPosition(float verticalPosition);

    int getLineForOffset(int offset);

    Rect getLineBoundingBox(int line);

    float getHorizontalOffset(int offset, boolean includeInnerWordSpaces);

    long getWordBoundary(int offset);

    Path getPathForRange(int start, int end);

    Rect getCursorRect(int offset);

    /**
     * Both paint methods take shadow, decoration, draw style and blend mode; paint takes a colour,
     * and paintHighlight takes a brush with an alpha.
     */
    void paint(Canvas canvas, long color, androidx.compose.ui.graphics.Shadow shadow, androidx.compose.ui.text.style.TextDecoration textDecoration, DrawStyle drawStyle,
            int blendMode);

    void paintHighlight(Canvas canvas, androidx.compose.ui.graphics.Brush brush, float alpha, androidx.compose.ui.graphics.Shadow shadow,
            androidx.compose.ui.text.style.TextDecoration textDecoration, DrawStyle drawStyle, int blendMode);

    float getLineLeft(int lineIndex);

    int getOffsetForPosition(long position);

    int getOffsetAtLineEdge(int lineIndex, boolean preferBefore);

    int getLineEnd(int lineIndex);

    ResolvedTextDirection getParagraphDirection(int offset);

    ResolvedTextDirection getBidiRunDirection(int offset);

    float getHorizontalPosition(int offset);

    List getLineBoxes();
}
