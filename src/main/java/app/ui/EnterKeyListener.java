/*
 * Key listener that ends editing of a text field when Enter is released.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// clears the focus of the data field when the Enter key is released
public final class EnterKeyListener implements View.OnKeyListener {

    /**
     * Holder whose element is the EditText; it is read at each key event, so the holder may be
     * filled after this listener is built.
     */
    public final Ref.ObjectRef dataView;

    public EnterKeyListener(Ref.ObjectRef dataView) {
        this.dataView = dataView;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        Ref.ObjectRef dataView = this.dataView;
        Intrinsics.checkNotNullParameter(dataView, "$dataView");
        // Only the Enter release is consumed; the matching press and all other keys return false
        // and go on to normal handling.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            ((EditText) dataView.element).clearFocus();
            return true;
        }
        return false;
    }
}
