/*
 * Request body for asking for a code; it holds only the phone number.
 */
package com.ixdara.digitalplanet.network

class RequestCodeRequest(val phone: String)
