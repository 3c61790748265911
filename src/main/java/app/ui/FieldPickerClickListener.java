/*
 * Opens a list dialog for a form field when its box is tapped while read-only. The items are the
 * field's values, plus the localised other label when the field can be edited. The items holder,
 * field, memoValue and dataView go to an ItemPickListener, which fills the box or switches it to
 * free text.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bravaria.auth.R;
import com.bravaria.auth.api.FormField;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FieldPickerClickListener implements View.OnClickListener {
     // launch a dialog to pick a value from a list of values for this field
    public final Ref.ObjectRef dataView;

    public final FormBuilder owner;

    public final FormField field;

    public final Ref.ObjectRef memoValue;

    public FieldPickerClickListener(FormBuilder owner, FormField formField, Ref.ObjectRef dataView, Ref.ObjectRef memoValue) {
        this.dataView = dataView;
        this.owner = owner;
        this.field = formField;
        this.memoValue = memoValue;
    }

    @Override
    public final void onClick(View view) {
        Ref.ObjectRef dataView = this.dataView;
        Intrinsics.checkNotNullParameter(dataView, "$dataView");
        FormBuilder owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        FormField field = this.field;
        Intrinsics.checkNotNullParameter(field, "$field");
        Ref.ObjectRef memoValue = this.memoValue;
        Intrinsics.checkNotNullParameter(memoValue, "$memoValue");
        // A focusable box is being typed into, so the tap belongs to the text editor and no dialog
        // opens.
        if (((EditText) dataView.element).isFocusable()) {
            return;
        }
        Context context = owner.getContext();
        if (context != null) {
            // The dialog takes the app's AlertDialog style as its theme.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
            builder.setTitle(field.label);
            // Held in a holder so ItemPickListener reads the very array shown, appended entry
            // included.
            Ref.ObjectRef items = new Ref.ObjectRef();
            items.element = field.values;
            // With canEdit, the localised "other" label is appended as the last item.
            // ItemPickListener treats the last index as that entry. A null value list leaves the
            // items null.
            if (field.canEdit) {
                String[] values = field.values;
                String[] tmp = null;
                if (values != null) {
                    String s = context.getString(R.string.other_btn);
                    Intrinsics.checkNotNullExpressionValue(s, "context.getString(R.string.other_btn)");
                    // For values [A, B] the items become [A, B, other label], and index 2 is the
                    // other choice.
                    tmp = ArraysKt.plus(values, s);
                }
                items.element = tmp;
            }
            builder.setItems((CharSequence[]) items.element,
                    new ItemPickListener(items, field, memoValue, dataView));
            builder.show();
        } else {
            // This call always throws, so the line after it is never reached; a null context ends
            // the click with an exception.
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
    }
}
