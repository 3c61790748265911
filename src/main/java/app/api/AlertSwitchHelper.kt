package app.api

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.widget.Switch
import app.ui.ViewUtils
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object AlertSwitchHelper {
    /**
     * Finds the project's hand-written adapters through their @JsonClass annotations.
     */
    @JvmField
    val moshi: Moshi = Moshi.Builder().build()

    private val client = OkHttpClient()

    /**
     * The server API of an account's domain. When the app's preferences hold a SERVER_URL (such
     * as "http://127.0.0.1:8080/"), every domain is served from that URL instead.
     */
    @JvmStatic
    fun tokenApi(domain: String): AuthApi {
        val serverUrl = ViewUtils.appPreferences?.prefs?.getString("SERVER_URL", null)
        val baseUrl = if (serverUrl.isNullOrEmpty()) "https://$domain/" else serverUrl
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(AuthApi::class.java)
    }

    @JvmStatic
    fun setup(sw: Switch, ctx: Context, checked: Boolean) {
        updateAlertSwitch(sw, ctx, checked)
    }

    // A checked switch takes the theme's accent colour, an unchecked one grey.
    @JvmStatic
    fun updateAlertSwitch(sw: Switch, ctx: Context, checked: Boolean) {
        sw.isChecked = checked
        val accent = TypedValue()
        ctx.theme.resolveAttribute(android.R.attr.colorAccent, accent, true)
        val tint = ColorStateList.valueOf(if (checked) accent.data else Color.LTGRAY)
        sw.thumbTintList = tint
        sw.trackTintList = tint
    }
}
