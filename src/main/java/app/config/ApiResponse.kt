package app.config

/** The server's reply envelope: code 0 is success, data is the call's payload. */
data class ApiResponse<T>(
    val code: Int,
    val message: String?,
    val data: T?
) {
    val isSuccess: Boolean get() = code == 0
}
