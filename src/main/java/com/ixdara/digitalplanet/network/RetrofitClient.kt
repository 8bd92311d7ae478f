/*
 * Builds an ApiService for a given base URL, with Gson converting the bodies and replies posted to
 * the main looper.
 */
package com.ixdara.digitalplanet.network

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Each call builds a new Retrofit instance. Retrofit requires baseUrl to end with a slash, as
     * the phone screens' URLs do.
     */
    @JvmStatic
    fun getApiService(baseUrl: String): ApiService {
        // Replies are delivered on the main thread, as the callbacks touch views.
        val mainHandler = Handler(Looper.getMainLooper())
        return ApiService(
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { mainHandler.post(it) }
                .build()
                .create(ApiService.Api::class.java)
        )
    }
}
