package app.core;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * The EmojiInputConnection wraps the platform default InputConnection and checks if the deletion
 * should be done in a single action.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    /**
     * Hands deletion and editor info setup over to EmojiCompat.
     */
    public static class EmojiDeleteHelper {

        /**
         * Lets EmojiCompat update the editor info once it is configured.
         */
        public void initEditorInfo(EditorInfo outAttrs) {
            if (EmojiCompat.isConfigured()) {
                EmojiCompat.get().updateEditorInfo(outAttrs);
            }
        }

        /**
         * Checks if the emoji at the cursor should be deleted as a whole and does the deletion.
         */
        public boolean handleDeleteSurroundingText(
                InputConnection inputConnection,
                Editable editable,
                int beforeLength,
                int afterLength,
                boolean isInCodePoints) {
            return EmojiCompat
                    .handleDeleteSurroundingText(inputConnection, editable, beforeLength, afterLength,
                            isInCodePoints);
        }
    }

    /**
     * TextView to which this InputConnection is connected to.
     */
    public final TextView textView;
    public final EmojiDeleteHelper helper;

    public EmojiInputConnection(
            TextView textView,
            InputConnection inputConnection,
            EditorInfo editorInfo) {
        this(textView, inputConnection, editorInfo, new EmojiDeleteHelper());
    }

    public EmojiInputConnection(
            TextView textView,
            InputConnection inputConnection,
            EditorInfo editorInfo,
            EmojiDeleteHelper deleteHelper) {
        // Passing false makes the wrapper non-mutable, so setTarget cannot replace the wrapped
        // connection.
        super(inputConnection, false);
        this.textView = textView;
        this.helper = deleteHelper;
        // Runs once at construction. If EmojiCompat is not configured yet, editorInfo is left
        // untouched.
        this.helper.initEditorInfo(editorInfo);
    }

    /**
     * Read from the TextView, not from the wrapped connection.
     */
    public final Editable getEditable() {
        return this.textView.getEditableText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // EmojiCompat gets the first chance, and the platform deletion runs only if it declines.
        // The false flag means the lengths are in UTF-16 units.
        return this.helper
                .handleDeleteSurroundingText(this, getEditable(), beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // Same order as above, with the lengths counted in code points.
        return this.helper
                .handleDeleteSurroundingText(this, getEditable(), beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

}
