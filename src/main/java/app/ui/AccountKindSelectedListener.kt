package app.ui

import android.view.View
import android.widget.AdapterView
import com.bravaria.auth.databinding.AddAccountCodeBinding
import com.bravaria.auth.MainActivity
import com.bravaria.auth.R

class AccountKindSelectedListener(
    private val activity: MainActivity,
    private val binding: AddAccountCodeBinding) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val kind = parent.getItemAtPosition(position) as String
        // The kind is found by comparing against the localized label, so the spinner items must be
        // those exact strings.
        val isBravaria = kind == activity.getString(R.string.account_kind_bravaria)
        // The first value applies to the secret, issuer and name fields, the second to the
        // registration-code fields. The two groups are always shown opposite each other.
        val (manualFieldsVisibility, regcodeVisibility) = if (isBravaria) {
            Pair(View.GONE, View.VISIBLE)
        } else {
            Pair(View.VISIBLE, View.GONE)
        }
        binding.codeInput.visibility = manualFieldsVisibility
        binding.codeLabel.visibility = manualFieldsVisibility
        binding.issuerInput.visibility = manualFieldsVisibility
        binding.issuerLabel.visibility = manualFieldsVisibility
        binding.nameInput.visibility = manualFieldsVisibility
        binding.nameLabel.visibility = manualFieldsVisibility
        binding.regcodeInput.visibility = regcodeVisibility
        binding.regcodeLabel.visibility = regcodeVisibility
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // Nothing to change when the selection is cleared
    }
}
