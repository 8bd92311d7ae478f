/*
 * Request body for checking a code against an e-mail address or a phone number.
 */
package com.ixdara.digitalplanet.network

class VerifyCodeRequest(val emailOrPhone: String, val code: String)
