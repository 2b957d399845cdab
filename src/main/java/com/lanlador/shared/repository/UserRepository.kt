/*
 * Syncs the signed-in user between the server and the local database held by SharedSDK. Each
 * method does nothing when SharedSDK has no token; otherwise it calls ServerAPI and stores the
 * returned user locally, except delete, which only clears it.
 */
package com.lanlador.shared.repository

import com.lanlador.shared.SharedSDK
import com.lanlador.shared.model.User
import com.lanlador.shared.remote.ServerAPI

open class UserRepository {
    private val api = ServerAPI()

    open fun setToken(token: String) = SharedSDK.setToken(token)

    //region user
    @Throws(Exception::class)
    open suspend fun getUser(forceReload: Boolean = false) : User? {
        if(SharedSDK.token == null) return null

        val user = SharedSDK.database.getUser()
        // A cached user is returned with no network call unless forceReload is set; an empty cache
        // always goes to the server.
        if(user != null && !forceReload) return user

        val response = api.getUser()
        // Wipes the whole database, not only the user, before saving the fresh record.
        SharedSDK.database.clearDatabase()
        SharedSDK.database.createUser(response.data)
        return response.data
    }

    @Throws(Exception::class)
    open suspend fun updateUser(user: User) : User? {
        if(SharedSDK.token == null) return null

        val response = api.updateUser(user)
        SharedSDK.database.clearUser()
        SharedSDK.database.createUser(response.data)
        return response.data
    }

    @Throws(Exception::class)
    open suspend fun sendFCMToken(token: String) : User? {
        if(SharedSDK.token == null) return null

        val params = mapOf("fcmToken" to token)
        // Sends only the fcmToken field, yet the full returned user replaces the cached one.
        val response = api.updateUser(params)
        SharedSDK.database.clearUser()
        SharedSDK.database.createUser(response.data)
        return response.data
    }

    @Throws(Exception::class)
    open suspend fun delete() {
        if(SharedSDK.token == null) return

        // Deactivates the account on the server, then drops the local user
        val params = mapOf("isActive" to false)
        api.updateUser(params)
        SharedSDK.database.clearUser()
    }
    //endregion
}
