/*
 * Answers the tracking client's identity queries by blocking on the user repository at each call,
 * so every answer reflects the user info stored at that moment. With no stored user, both ids are
 * null.
 */
package app.core

import app.engine.start.UserRepository
import app.provider.DeviceIdentifiers
import kotlinx.coroutines.runBlocking

/**
 * The tracking client's view of the signed-in user: the user id is the device id sent with every
 * event, and the token is the secret the events are keyed with. No advertising id is collected.
 */
class UserProvider(private val userRepository: UserRepository) : DeviceIdentifiers {
  override fun getAdvertisingId(): String? = null

  override fun getDeviceId(): String? = runBlocking { userRepository.getUserInfo() }?.uid

  override fun getUniqueId(): String? = runBlocking { userRepository.getUserInfo() }?.token
}
