package app.config

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** One API service for the current line; it is built again when the line changes. */
object ApiProvider {
    private var baseUrl: String? = null
    private var api: ApiService? = null

    @JvmStatic
    @Synchronized
    fun service(): ApiService {
        val url = ApiConfig.baseUrl()
        if (api == null || url != baseUrl) {
            api = Retrofit.Builder()
                .baseUrl("$url/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
            baseUrl = url
        }
        return api!!
    }
}
