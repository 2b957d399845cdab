/*
 * Process-wide holder for the current token and one shared Database instance.
 */
package com.lanlador.shared

import com.lanlador.shared.local.Database

object SharedSDK {
    var token: String? = null
        private set

    val database = Database()

    fun setToken(token: String) {
        this.token = token
    }
}
