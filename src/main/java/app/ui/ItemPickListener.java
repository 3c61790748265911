/*
 * Handles a choice in the field value picker. Picking the last item of an editable field saves the
 * box's text in memoValue, then turns the box into an empty, editable, right-aligned field with
 * focus. Any other pick writes the chosen value into the box.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravaria.auth.R;
import com.bravaria.auth.api.FormField;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// create or choose an item value from a dialog listener
public final class ItemPickListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef<String[]> items;
    public final Ref.ObjectRef<String> memoValue;
    public final Ref.ObjectRef<View> dataView;
    public final FormField field;

    public ItemPickListener(Ref.ObjectRef<String[]> items, FormField field, Ref.ObjectRef<String> memoValue, Ref.ObjectRef<View> dataView) {
        this.items = items;
        this.field = field;
        this.memoValue = memoValue;
        this.dataView = dataView;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        Ref.ObjectRef<String[]> itemList = this.items;
        // A null item array gives -1, which no tapped index matches.
        int otherIndex = (itemList.element != null ? itemList.element.length : 0 ) - 1;
        // The last item means "other" only with canEdit. The current text is remembered, and
        // the field becomes empty, editable and focused.
        if (index == otherIndex && field.canEdit) {
            // Saves the text shown before editing into the shared memoValue holder.
            memoValue.element = ((EditText) dataView.element).getText().toString();
            ((EditText) dataView.element).setFocusableInTouchMode(true);
            ((EditText) dataView.element).setFocusable(true);
            ((EditText) dataView.element).setText("");
            ((EditText) dataView.element).setBackgroundResource(R.drawable.field_border);
            ((EditText) dataView.element).setGravity(Gravity.RIGHT);
            ((EditText) dataView.element).requestFocus();
        } else {
            TextView textView = (EditText) dataView.element;
            String[] items = itemList.element;
            // A null array or null entry shows memoValue instead; for items [A, B] without
            // canEdit, index 1 simply shows B.
            textView.setText(items != null && items[index] != null ? items[index] : memoValue.element );
        }
    }
}
