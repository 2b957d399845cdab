/*
 * Checks UserRepository against an in-memory ApiServer, comparing each call's result with what
 * SharedSDK.database then caches. One server and one repository serve every test, so each test
 * sets its own token to get a separate server record. The shared cache is cleared or overwritten
 * wherever a result depends on it.
 */
package com.lanlador.shared.repository

import ApiServer
import com.lanlador.shared.SharedSDK
import com.lanlador.shared.model.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test

class UserRepositoryTest {
    companion object {
        private lateinit var repository: UserRepository

        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty("api.url", ApiServer().start())
            repository = UserRepository()
        }
    }

    @Test
    fun setTokenSendsTheNextRequestsUnderIt() = runBlocking<Unit> {
        repository.setToken("first")
        repository.sendFCMToken("first-device")
        repository.setToken("second")
        // A fresh record of (null, true) shows that "first-device" went to the record kept under
        // "first".
        assertEquals(User(null, true), repository.getUser(forceReload = true))
    }

    @Test
    fun getUserFetchesCachesAndReloads() = runBlocking<Unit> {
        repository.setToken("get")
        // An empty cache forces getUser to fetch from the server.
        SharedSDK.database.clearUser()
        val server = User(null, true)
        assertEquals(server, repository.getUser())
        // A local user unlike the server's shows that getUser returns the cache without
        // forceReload.
        SharedSDK.database.createUser(User("local", false))
        assertEquals(User("local", false), repository.getUser())
        assertEquals(server, repository.getUser(forceReload = true))
        assertEquals(server, SharedSDK.database.getUser())
    }

    @Test
    fun updateUserAndSendFCMTokenCacheTheServersCopy() = runBlocking<Unit> {
        repository.setToken("update")
        // The server merges posted fields, so its record becomes exactly this user.
        val updated = User("first-device", false)
        assertEquals(updated, repository.updateUser(updated))
        assertEquals(updated, SharedSDK.database.getUser())
        // Only fcmToken is sent, so isActive stays false as the server holds it.
        val sent = User("second-device", false)
        assertEquals(sent, repository.sendFCMToken("second-device"))
        assertEquals(sent, SharedSDK.database.getUser())
    }

    @Test
    fun deleteDeactivatesTheServersUserAndDropsTheLocalOne() = runBlocking<Unit> {
        repository.setToken("delete")
        repository.getUser(forceReload = true)
        repository.delete()
        assertNull(SharedSDK.database.getUser())
        // This is refetched into an empty cache: the server record remains, now inactive.
        assertEquals(User(null, false), repository.getUser())
    }
}
