/*
 * Wraps one JSON HTTP client that reads and updates the current user, sending every request to one
 * address with the token from SharedSDK. Request bodies are encoded as JSON, and replies are
 * decoded into Response<User>.
 */
package com.lanlador.shared.remote

import com.lanlador.shared.SharedSDK
import com.lanlador.shared.model.Response
import com.lanlador.shared.model.User
import io.ktor.client.HttpClient
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logging
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import kotlinx.serialization.json.Json

class ServerAPI {

    private val httpClient = HttpClient {
        install(JsonFeature) {
            // Extra fields in a reply are skipped instead of failing decoding.
            val json = Json { ignoreUnknownKeys = true }
            serializer = KotlinxSerializer(json)
        }
        // Headers are not logged so the Authorization token stays out of the logs
        install(Logging) {
            level = LogLevel.INFO
        }
        defaultRequest {
            header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
        }
    }

    companion object {
        /**
         * Read once when the companion is initialized, so setting api.url later has no effect.
         */
        private val URL = System.getProperty("api.url", "https://api-server.example/")
        private const val AUTH = "Authorization"
    }

    suspend fun getUser(): Response<User> {
        return httpClient.get(URL) {
            // The token is read on each call, so a refreshed token applies to the next request.
            header(AUTH, SharedSDK.token)
        }
    }

    suspend fun updateUser(user: User): Response<User> {
        return httpClient.post(URL) {
            header(AUTH, SharedSDK.token)
            body = user
        }
    }

    /**
     * Same request as the User overload, but the map's entries become the body.
     */
    suspend fun updateUser(user: Map<*, *>): Response<User> {
        return httpClient.post(URL) {
            header(AUTH, SharedSDK.token)
            body = user
        }
    }
}
