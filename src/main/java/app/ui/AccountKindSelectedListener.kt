package app.ui

import android.view.View
import android.widget.AdapterView
import app.databinding.AccountKindBinding
import com.bravaria.auth.MainActivity
import com.bravaria.auth.R

class AccountKindSelectedListener(
    private val activity: MainActivity,
    private val binding: AccountKindBinding) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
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
        binding.domain.visibility = viewOther
        binding.domainLabel.visibility = viewOther
        binding.issuer.visibility = viewOther
        binding.issuerLabel.visibility = viewOther
        binding.username.visibility = viewOther
        binding.usernameLabel.visibility = viewOther
        binding.elemAlert.visibility = viewElemAlert
        binding.alertMeText.visibility = viewElemAlert
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // Nothing to change when the selection is cleared
    }
}
