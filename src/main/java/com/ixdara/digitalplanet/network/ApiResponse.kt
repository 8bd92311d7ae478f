package com.ixdara.digitalplanet.network

/**
 * Reply of the phone auth API. Dispatcher reads token, jwt, providerData and profile_completed
 * by reflection, so these field names are fixed.
 */
class ApiResponse {
    var success: Boolean = false
    var message: String? = null
    var token: String? = null
    var jwt: String? = null
    var providerData: Map<String, Any?>? = null
    var profile_completed: Boolean? = null
}
