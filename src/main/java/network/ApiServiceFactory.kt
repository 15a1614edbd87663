/*
 * Declares the HTTP endpoints and builds a Retrofit client for any base url, decoding JSON with
 * Gson. create makes a new Retrofit on each call, but all of them share one OkHttpClient. The base
 * url must end in "/", as UrlNormalizer.normalize produces, and fetch's "." targets the base url
 * itself.
 */
package network

import com.devcoder.castortv.models.AppUpdateDataModel
import com.devcoder.castortv.models.UserAuthModelClass
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("player_api.php")
    suspend fun login(@Query("username") username: String, @Query("password") password: String): UserAuthModelClass

    @GET(".")
    suspend fun fetch(): AppUpdateDataModel
}

class ApiServiceFactory {
    // Redirects are not followed, so that they reach safeApiCall.
    private val client = OkHttpClient.Builder().followRedirects(false).build()

    fun create(baseUrl: String): ApiService = Retrofit.Builder().baseUrl(baseUrl).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
}
