package com.lanlador.shared.local

import com.lanlador.shared.model.User

// The local store: holds the cached user for as long as the library runs.
class Database {
    /**
     * Null means no user is cached; createUser replaces any earlier one.
     */
    private var user: User? = null

    fun getUser(): User? = user

    fun createUser(user: User) {
        this.user = user
    }

    fun clearUser() {
        user = null
    }

    // Drops everything the store holds; today that is only the user.
    fun clearDatabase() = clearUser()
}
