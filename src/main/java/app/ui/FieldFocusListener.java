/*
 * Runs the edit cycle of a form field's text box on focus changes. Gaining focus starts a
 * background thread running ShowKeyboardAction. Losing focus either puts back memoValue when the
 * box is empty or adds a newly typed value to the field's value list. Then the box returns to its
 * gray, centred, non-focusable look, the state in which FieldPickerClickListener opens its picker.
 */
package app.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.bravaria.auth.R;
import com.bravaria.auth.api.FormField;

import kotlin.collections.ArraysKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FieldFocusListener implements View.OnFocusChangeListener {

    public final Ref.ObjectRef dataView;

    public final Ref.ObjectRef memoValue;

    public final FormField field;

    public final FormBuilder owner;

    public FieldFocusListener(FormBuilder owner, FormField formField, Ref.ObjectRef dataView, Ref.ObjectRef memoValue) {
        this.dataView = dataView;
        this.memoValue = memoValue;
        this.field = formField;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Ref.ObjectRef dataView = this.dataView;
        Intrinsics.checkNotNullParameter(dataView, "$dataView");
        Ref.ObjectRef memoValue = this.memoValue;
        Intrinsics.checkNotNullParameter(memoValue, "$memoValue");
        FormField field = this.field;
        Intrinsics.checkNotNullParameter(field, "$field");
        FormBuilder owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (hasFocus) {
            // Arguments are start now, not a daemon, default class loader, no name, default
            // priority, then the task.
            ThreadsKt.thread(true, false, null, null, -1, new ShowKeyboardAction(owner, dataView));
        } else {
            if (((EditText) dataView.element).getText() == null || ((EditText) dataView.element).getText().length() == 0) {
                // nothing entered: restore the remembered value
                ((EditText) dataView.element).setText((CharSequence) memoValue.element);
            } else {
                String[] values = field.values;
                // A typed value joins the list only if absent: values [A, B] with typed C become
                // [A, B, C], typed A leaves the list as is, and a null list stays null.
                if (values == null || ArraysKt.indexOf(values, ((EditText) dataView.element).getText().toString()) < 0) {
                    String[] values1 = field.values;
                    field.values = (values1 != null ?
                            ArraysKt.plus(values1, ((EditText) dataView.element).getText().toString()) : null);
                }
            }
             // back to the read-only display
            ((EditText) dataView.element).setBackgroundResource(R.drawable.field_border_gray);
            ((EditText) dataView.element).setGravity(Gravity.CENTER);
            ((EditText) dataView.element).setFocusable(false);
            ((EditText) dataView.element).setFocusableInTouchMode(false);
        }

    }
}
