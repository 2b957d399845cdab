/*
 * Generic serializable wrapper whose data field carries a payload of type T.
 */
package com.lanlador.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class Response<T>(val data: T)
