package app.callback

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import app.ui.DialogClickHandler
import app.ui.IssuerConfirmListener
import com.bravaria.auth.MainActivity
import com.bravaria.auth.R
import com.journeyapps.barcodescanner.ScanIntentResult
import kotlin.jvm.internal.Ref

/**
 * Receives the text of a scanned QR code. An "otpauth://totp/<issuer>:<name>?secret=...&issuer=..."
 * URI becomes a local TOTP account; when the issuer of the label and the issuer parameter differ,
 * the user chooses between keeping both and keeping the parameter's. Any other text is reported as
 * an invalid code; a cancelled scan (no text) does nothing.
 */
class ScanResultCallback(private val activity: MainActivity) : ActivityResultCallback<ScanIntentResult> {

    override fun onActivityResult(result: ScanIntentResult) {
        val contents = result.contents ?: return
        val uri = Uri.parse(contents)
        val secret = if (uri.isHierarchical) uri.getQueryParameter("secret") else null
        if (uri.scheme != "otpauth" || uri.host != "totp" || secret.isNullOrEmpty()) {
            activity.showToast(activity.getString(R.string.invalid_qr_code))
            return
        }

        // The label is "<issuer>:<name>" or just "<name>"; getPath has already decoded it.
        val label = uri.path.orEmpty().removePrefix("/")
        val labelParts = label.split(":", limit = 2)
        val user = Ref.ObjectRef<String>()
        val issuerFromUser = Ref.ObjectRef<String>()
        if (labelParts.size == 2) {
            issuerFromUser.element = labelParts[0].trim()
            user.element = labelParts[1].trim()
        } else {
            issuerFromUser.element = ""
            user.element = label.trim()
        }
        val issuer = Ref.ObjectRef<String>()
        issuer.element = uri.getQueryParameter("issuer").orEmpty()

        if (issuer.element.isEmpty() || issuerFromUser.element.isEmpty() || issuer.element == issuerFromUser.element) {
            activity.addTOTPAccount(user.element, secret, issuer.element.ifEmpty { issuerFromUser.element })
            return
        }
        AlertDialog.Builder(activity, R.style.AlertDialog)
            .setTitle(R.string.issuer)
            .setMessage(activity.getString(R.string.issuer_mismatch_txt, issuer.element, issuerFromUser.element))
            .setPositiveButton(R.string.keep_both_btn, IssuerConfirmListener(issuer, issuerFromUser, activity, user, secret))
            .setNegativeButton(R.string.keep_issuer_btn, DialogClickHandler(activity, issuer.element + ":" + user.element, secret))
            .show()
    }
}
