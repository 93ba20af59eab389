/*
 * Extends an AppCompat edit text so that soft-keyboard key input is reported to an optional
 * listener. onCreateInputConnection wraps the framework connection in KeyInterceptConnection. Each
 * key event sent through that wrapper goes first to softKeyListener and is then forwarded.
 * Single-character backward deletions are rewritten as a DEL press and release, so the listener
 * sees them as well.
 */
package com.zalvira.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

class CodeEditText extends AppCompatEditText {
    /**
     * Null means no interception. It can be set through setSoftKeyListener or assigned directly.
     */
    public View.OnKeyListener softKeyListener;

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSoftKeyListener(View.OnKeyListener softKeyListener) {
        this.softKeyListener = softKeyListener;
    }

    public CodeEditText(Context context) {
        super(context);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class KeyInterceptConnection extends InputConnectionWrapper {
        public KeyInterceptConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (CodeEditText.this.softKeyListener != null) {
                // The listener's return value is ignored, so the event is forwarded below even if
                // the listener handled it.
                CodeEditText.this.softKeyListener.onKey(CodeEditText.this, event.getKeyCode(), event);
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Some soft keyboards delete through this call instead of sending a DEL key event
            if (beforeLength == 1 && afterLength == 0) {
                // Sends a down event and then an up event (actions 0 and 1 with key code 67, the
                // DEL key). Because of the &&, the up event is sent only if the down event was
                // accepted.
                return sendKeyEvent(new KeyEvent(0, 67)) && sendKeyEvent(new KeyEvent(1, 67));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every new connection the framework creates is wrapped, so interception still applies
        // after the keyboard reconnects.
        return new KeyInterceptConnection(super.onCreateInputConnection(outAttrs), true);
    }
}
