package com.ixdara.digitalplanet.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Phone auth calls. Dispatcher is a Callback<Any?>, so the calls are handed out as Call<Any?>;
 * the bodies are still ApiResponse objects.
 */
@Suppress("UNCHECKED_CAST")
class ApiService(private val api: Api) {

    fun requestCode(request: RequestCodeRequest) = api.requestCode(request) as Call<Any?>

    fun verifyCode(request: VerifyCodeRequest) = api.verifyCode(request) as Call<Any?>

    interface Api {
        @POST("auth/request-code")
        fun requestCode(@Body request: RequestCodeRequest): Call<ApiResponse>

        @POST("auth/verify-code")
        fun verifyCode(@Body request: VerifyCodeRequest): Call<ApiResponse>
    }
}
