// Runs every job of UserRepository against the stand-in server in stubs/ApiServer.kt.
import com.lanlador.shared.repository.UserRepository
import kotlinx.coroutines.runBlocking

fun main() = runBlocking {
    // The server's base URL goes into api.url before the repository is created.
    System.setProperty("api.url", ApiServer().start())
    val repository = UserRepository()
    println("getUser without a token: ${repository.getUser()}")
    repository.setToken("example-token")
    // The !! throws if getUser still returns null once the token is set.
    val user = repository.getUser()!!
    println("getUser: $user")
    println("updateUser: ${repository.updateUser(user.copy(fcmToken = "first-device"))}")
    println("sendFCMToken: ${repository.sendFCMToken("second-device")}")
    println("getUser, cached: ${repository.getUser()}")
    repository.delete()
    // After delete, a forced reload still finds the server record, which is now inactive.
    println("delete, then getUser(forceReload = true): ${repository.getUser(forceReload = true)}")
}
