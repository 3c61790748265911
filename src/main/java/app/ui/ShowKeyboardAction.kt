package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.jvm.internal.Ref

// Opens the soft keyboard for the given field after a short delay.
class ShowKeyboardAction(val owner: FormBuilder, val focusField: Ref.ObjectRef<View>) : () -> Unit {
    override fun invoke() {
        Thread.sleep(100)
        val imm = owner.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT, so the system may decline to show it.
        imm.showSoftInput(focusField.element, InputMethodManager.SHOW_IMPLICIT)
    }
}
