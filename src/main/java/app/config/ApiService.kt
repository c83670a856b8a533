/*
 * Declares the meeting server's HTTP endpoints for Retrofit, which ApiProvider turns into an
 * implementation bound to the current line's base URL. Every call is a suspend function returning
 * the ApiResponse envelope, so callers check isSuccess before reading data. Host actions (create,
 * close, kick, clear) pass the admin token as the Authorization header, while login, token, upload
 * and config calls send no header.
 */
package app.config

import com.kz.meeting.model.AdminLoginResponse
import com.kz.meeting.model.AppConfigResponse
import com.kz.meeting.model.ChatClearRequest
import com.kz.meeting.model.HostLoginRequest
import com.kz.meeting.model.ImageUploadResponse
import com.kz.meeting.model.KickUserRequest
import com.kz.meeting.model.RoomCloseRequest
import com.kz.meeting.model.RoomCreateRequest
import com.kz.meeting.model.RoomIdResponse
import com.kz.meeting.model.TokenRefreshRequest
import com.kz.meeting.model.TokenRequest
import com.kz.meeting.model.TokenResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The meeting server's API. */
interface ApiService {
    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL, to which
     * ApiProvider adds the trailing slash.
     */
    @POST("api/host/login")
    suspend fun hostLogin(@Body request: HostLoginRequest): ApiResponse<AdminLoginResponse>

    @POST("api/room/create")
    suspend fun createRoom(@Header("Authorization") auth: String, @Body request: RoomCreateRequest): ApiResponse<RoomIdResponse>

    @POST("api/room/close")
    suspend fun closeRoom(@Header("Authorization") auth: String, @Body request: RoomCloseRequest): ApiResponse<Any>

    @POST("api/rtc/token")
    suspend fun getRoomToken(@Body request: TokenRequest): ApiResponse<TokenResponse>

    @POST("api/rtc/token/refresh")
    suspend fun refreshToken(@Body request: TokenRefreshRequest): ApiResponse<TokenResponse>

    /**
     * The caller builds the file part, including its form field name and content type.
     */
    @Multipart
    @POST("api/upload/image")
    suspend fun uploadImage(@Part file: MultipartBody.Part): ApiResponse<ImageUploadResponse>

    @GET("api/app/config")
    suspend fun fetchAppConfig(): ApiResponse<AppConfigResponse>

    @POST("api/room/kick")
    suspend fun kickUser(@Header("Authorization") auth: String, @Body request: KickUserRequest): ApiResponse<Any>

    @POST("api/chat/clear")
    suspend fun clearChat(@Header("Authorization") auth: String, @Body request: ChatClearRequest): ApiResponse<Any>
}
