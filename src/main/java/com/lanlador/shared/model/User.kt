/*
 * Serializable user record holding a nullable fcmToken and an isActive flag.
 */
package com.lanlador.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val fcmToken: String?,
    val isActive: Boolean
)
