/*
 * Holds the email and senha pair sent as a login body.
 */
package com.belratec.rjgestor.data

data class LoginRequest(
    val email: String,
    val senha: String
)
