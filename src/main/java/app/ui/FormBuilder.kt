/*
 * Turns an array of form field descriptions into Android views in the constructor, one vertical
 * row per field in array order. Each input view is stored in views under its field id. A LIST
 * field's read-only box shares its view holder and current choice with listener objects built
 * here. collectData later walks fields in the same order and reads those stored views back into
 * DataField values. It must be called only after construction has filled the map. A horizontal
 * separator is appended after all rows.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import app.api.AlertSwitchHelper
import com.bravaria.auth.api.FieldKind as FieldType
import com.bravaria.auth.databinding.ActivityNotificationBinding
import com.bravaria.auth.R
import com.bravaria.auth.api.DataField
import com.bravaria.auth.api.FormField
import kotlin.jvm.internal.Ref

/**
 * Builds one row per field, in order, inside binding.notificationForm; with a null binding the views are
 * still built and collected but never shown.
 */
class FormBuilder(
    val context: Context,
    val binding: ActivityNotificationBinding?,
    val fields: Array<FormField>
) {
    /**
     * Holds entries only for STRING, NUMERIC, TEXTAREA, LIST and BOOLEAN fields. If two fields
     * share an id, the later view replaces the earlier, and collectData reads that one for both.
     */
    val views: HashMap<String, View> = HashMap()

    init {
        for (field in fields) {
            val kind = field.kind
            val label = field.label
            val unit = field.unit
            val content = field.default_value
            val footer = field.footer

            val mainLayout = LinearLayout(context)
            // -1 and -2 here and below are MATCH_PARENT and WRAP_CONTENT.
            mainLayout.layoutParams = LinearLayout.LayoutParams(-1, -2)
            mainLayout.orientation = LinearLayout.VERTICAL

            // A mutable holder rather than a local, so the LIST listeners get the same reference.
            // It stays null for TITLE, STATIC, PARAM and any other kind without an input view.
            val view = Ref.ObjectRef<View>()

            when (kind) {
                FieldType.STRING, FieldType.NUMERIC -> {
                    val subLayout = LinearLayout(context)
                    subLayout.layoutParams = LinearLayout.LayoutParams(-1, -2)
                    subLayout.orientation = LinearLayout.HORIZONTAL

                    if (!label.isNullOrEmpty()) {
                        addLabel(subLayout, label, 0f, false)
                    }

                    val editText = EditText(context)
                    view.element = editText
                    // Weight 1 against the labels' weight 0 lets the edit box take the width left
                    // between the label and the unit.
                    val params = LinearLayout.LayoutParams(-2, -2, 1f)
                    params.setMargins(0, 15, dpToPx(5), 15)
                    editText.setBackgroundResource(R.drawable.field_border)
                    editText.layoutParams = params
                    editText.gravity = Gravity.RIGHT
                    editText.setText(content)
                    // Inside this branch, NUMERIC gets a number keyboard and STRING plain text.
                    editText.inputType = if (kind == FieldType.NUMERIC) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
                    subLayout.addView(editText)

                    if (!unit.isNullOrEmpty()) {
                        addLabel(subLayout, unit, 0f, true)
                    }

                    mainLayout.addView(subLayout)

                    if (!footer.isNullOrEmpty()) {
                        addFooter(mainLayout, footer)
                    }
                }
                // The row is vertical here, so the label sits above the box rather than beside it.
                FieldType.TEXTAREA -> {
                    if (!label.isNullOrEmpty()) {
                        addLabel(mainLayout, label, 0f, false)
                    }
                    val editText = EditText(context)
                    view.element = editText
                    val params = LinearLayout.LayoutParams(-1, -2)
                    params.setMargins(0, 5, dpToPx(5), 15)
                    editText.setBackgroundResource(R.drawable.field_border)
                    editText.layoutParams = params
                    editText.gravity = Gravity.LEFT
                    editText.setText(content)
                    // The box is fixed at three lines tall and scrolls vertically when the text is
                    // longer.
                    editText.setLines(3)
                    editText.minLines = 3
                    editText.maxLines = 3
                    editText.isVerticalScrollBarEnabled = true
                    mainLayout.addView(editText)

                    if (!footer.isNullOrEmpty()) {
                        addFooter(mainLayout, footer)
                    }
                }
                // The box is made unfocusable in both modes, so a tap does not start typing. Input
                // is left to the listeners attached below.
                FieldType.LIST -> {
                    val subLayout = LinearLayout(context)
                    subLayout.layoutParams = LinearLayout.LayoutParams(-1, -2)
                    subLayout.orientation = LinearLayout.HORIZONTAL

                    if (!label.isNullOrEmpty()) {
                        addLabel(subLayout, label, 0f, false)
                    }

                    val editText = EditText(context)
                    view.element = editText
                    val params = LinearLayout.LayoutParams(-1, -2, 1f)
                    params.setMargins(0, 15, dpToPx(5), 15)
                    editText.layoutParams = params
                    editText.setBackgroundResource(R.drawable.field_border_gray)
                    editText.gravity = Gravity.CENTER
                    editText.isFocusable = false
                    editText.isFocusableInTouchMode = false

                    // Currently selected choice, shared with the listeners below.
                    val choiceId = Ref.ObjectRef<String?>()
                    // The choice and the shown text both start from default_value, which may be
                    // null.
                    choiceId.element = content
                    editText.setText(content)
                    editText.inputType = if (kind == FieldType.NUMERIC) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT

                    // All three listeners receive the same view holder. The focus and click
                    // listeners also receive the same choiceId, so they see each other's updates.
                    editText.setOnKeyListener(EnterKeyListener(view))
                    editText.setOnFocusChangeListener(FieldFocusListener(this, field, view, choiceId))
                    editText.setOnClickListener(FieldPickerClickListener(this, field, view, choiceId))

                    subLayout.addView(editText)

                    if (!unit.isNullOrEmpty()) {
                        addLabel(subLayout, unit, 0f, true)
                    }

                    mainLayout.addView(subLayout)

                    if (!footer.isNullOrEmpty()) {
                        addFooter(mainLayout, footer)
                    }
                }
                FieldType.BOOLEAN -> {
                    val subLayout = LinearLayout(context)
                    subLayout.layoutParams = LinearLayout.LayoutParams(-1, -2)
                    subLayout.orientation = LinearLayout.HORIZONTAL

                    // Here the label takes weight 1, which pushes the switch to the row's end.
                    if (!label.isNullOrEmpty()) {
                        addLabel(subLayout, label, 1f, false)
                    }

                    val switchView = Switch(context)
                    view.element = switchView
                    switchView.layoutParams = LinearLayout.LayoutParams(-2, -2, 0f)
                    switchView.gravity = Gravity.END

                    // The flag passed is true only when default_value is exactly "true". Any other
                    // value, including null, gives false.
                    AlertSwitchHelper.setup(switchView, context, content == "true")

                    switchView.setOnCheckedChangeListener(SwitchCheckedListener(this, view))

                    subLayout.addView(switchView)
                    mainLayout.addView(subLayout)

                    if (!footer.isNullOrEmpty()) {
                        addFooter(mainLayout, footer)
                    }
                }
                // Without a label, TITLE and STATIC still add an empty row to the form.
                FieldType.TITLE -> {
                    if (!label.isNullOrEmpty()) {
                        val textView = TextView(context)
                        val params = LinearLayout.LayoutParams(-1, -2)
                        params.setMargins(0, dpToPx(10), 0, dpToPx(10))
                        textView.layoutParams = params
                        textView.gravity = Gravity.CENTER
                        textView.textSize = 15f
                        textView.typeface = Typeface.DEFAULT_BOLD
                        textView.text = label
                        mainLayout.addView(textView)
                    }
                }
                FieldType.STATIC -> {
                    if (!label.isNullOrEmpty()) {
                        val textView = TextView(context)
                        val params = LinearLayout.LayoutParams(-1, -2)
                        params.setMargins(0, dpToPx(10), 0, dpToPx(10))
                        textView.layoutParams = params
                        textView.gravity = Gravity.START
                        textView.text = label
                        mainLayout.addView(textView)
                    }
                }
                else -> {
                    // no input view for this kind
                }
            }

            // A field without an input view leaves views unchanged.
            if (view.element != null) {
                views[field.id] = view.element
            }

            // With a null binding the row is discarded, but its input view stays in views, so
            // collectData still works.
            binding?.notificationForm?.addView(mainLayout)
        }

        // The separator is 1 dp tall with 10 dp above and below.
        val spacer = View(context)
        val params = LinearLayout.LayoutParams(-1, dpToPx(1))
        params.setMargins(0, dpToPx(10), 0, dpToPx(10))
        spacer.layoutParams = params
        spacer.setBackgroundColor(context.getColor(R.color.lighter_gray))
        binding?.notificationForm?.addView(spacer)
    }

    /**
     * The footer goes under the row content, right-aligned in 11sp text.
     */
    private fun addFooter(mainLayout: LinearLayout, footerText: String) {
        val textView = TextView(mainLayout.context)
        val params = LinearLayout.LayoutParams(-1, -2)
        textView.layoutParams = params
        textView.gravity = Gravity.END
        textView.textSize = 11f
        textView.text = footerText
        mainLayout.addView(textView)
    }

    /**
     * Rounds to the nearest pixel. For example, 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25,
     * which becomes 14 px.
     */
    fun dpToPx(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp.toFloat() * density + 0.5f).toInt()
    }

    /**
     * Returns one entry per NUMERIC, STRING, TEXTAREA, LIST, BOOLEAN or PARAM field, in field
     * order. TITLE, STATIC and any other kind are left out.
     */
    fun collectData(): Array<DataField> {
        var result = arrayOf<DataField>()
        for (field in fields) {
            val kind = field.kind
            val id = field.id
            when (kind) {
                FieldType.NUMERIC, FieldType.STRING, FieldType.TEXTAREA, FieldType.LIST -> {
                    // The cast throws if no view of the expected type was stored for this id.
                    val editText = views[id] as EditText
                    val value = editText.text.toString()
                    result = result + DataField(id, value)
                }
                FieldType.BOOLEAN -> {
                    val switchView = views[id] as Switch
                    // A switch is always sent as the literal "true" or "false".
                    result = result + DataField(id, if (switchView.isChecked) "true" else "false")
                }
                FieldType.PARAM -> {
                    // PARAM has no view, so its default_value is sent unchanged.
                    result = result + DataField(id, field.default_value)
                }
                else -> {
                    // display-only kinds carry no data
                }
            }
        }
        return result
    }

    companion object {
        /**
         * A leading label gets " : " appended, so "Speed" shows "Speed : ". A suffix keeps its
         * text unchanged and uses 11sp. The height matches the row so centring lines the text up
         * with the input.
         */
        fun addLabel(layout: LinearLayout, text: String, weight: Float, isSuffix: Boolean) {
            val textView = TextView(layout.context)
            textView.layoutParams = LinearLayout.LayoutParams(-2, -1, weight)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.text = if (isSuffix) text else "$text : "
            if (isSuffix) {
                textView.textSize = 11f
            }
            layout.addView(textView)
        }
    }
}
