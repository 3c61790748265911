package app.api

import com.bravaria.auth.api.AccessDecision
import com.bravaria.auth.api.AccessDecisionResponse
import com.bravaria.auth.api.BackupAccountsBody
import com.bravaria.auth.api.BackupAccountsResponse
import com.bravaria.auth.api.FetchNotificationsBody
import com.bravaria.auth.api.FetchNotificationsResponse
import com.bravaria.auth.api.NetCheckResponse
import com.bravaria.auth.api.RefreshTokenBody
import com.bravaria.auth.api.RegisterRequest
import com.bravaria.auth.api.RegisterResponse
import com.bravaria.auth.api.RestoreAccountsBody
import com.bravaria.auth.api.RestoreAccountsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The authentication server's HTTP API. Paths are relative to the base URL from
 * [AlertSwitchHelper.tokenApi].
 */
interface AuthApi {
    @POST("register")
    fun register(@Body body: RegisterRequest): Call<RegisterResponse>

    // Only the HTTP status is used.
    @POST("refresh")
    fun refresh(@Body body: RefreshTokenBody): Call<Unit>

    @POST("notifications")
    fun fetchNotifications(@Body body: FetchNotificationsBody): Call<FetchNotificationsResponse>

    @POST("backup")
    fun backupAccounts(@Body body: BackupAccountsBody): Call<BackupAccountsResponse>

    @POST("restore")
    fun restoreAccounts(@Body body: RestoreAccountsBody): Call<RestoreAccountsResponse>

    /**
     * This is the only endpoint that sends no request body.
     */
    @GET("netcheck")
    fun netCheck(): Call<NetCheckResponse>

    /**
     * AppUtils.answerRequest runs this call blocking and turns the response flags into the message
     * shown to the user.
     */
    @POST("decision")
    fun sendDecision(@Body body: AccessDecision): Call<AccessDecisionResponse>
}
