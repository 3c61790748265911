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
        val elem = parent.getItemAtPosition(position) as String
        // The kind is found by comparing against the localized label, so the spinner items must be
        // those exact strings.
        val isBravaria = elem == activity.getString(R.string.account_kind_bravaria)
        // The first value applies to the domain, issuer and username fields, the second to the
        // alert fields. The two groups are always shown opposite each other.
        val (viewOther, viewElemAlert) = if (isBravaria) {
            Pair(View.GONE, View.VISIBLE)
        } else {
            Pair(View.VISIBLE, View.GONE)
        }
        binding.codeInput.visibility = viewOther
        binding.codeLabel.visibility = viewOther
        binding.issuerInput.visibility = viewOther
        binding.issuerLabel.visibility = viewOther
        binding.nameInput.visibility = viewOther
        binding.nameLabel.visibility = viewOther
        binding.regcodeInput.visibility = viewElemAlert
        binding.regcodeLabel.visibility = viewElemAlert
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // Nothing to change when the selection is cleared
    }
}
