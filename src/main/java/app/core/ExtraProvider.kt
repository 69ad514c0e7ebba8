/*
 * Blocks the calling thread on the privilege repository each time an extra is asked for, and falls
 * back to an empty map when the membership is null.
 */
package app.core

import app.privilege.PrivilegeRepository
import kotlinx.coroutines.runBlocking

/**
 * The extra sent with every tracking event: the user's current membership, or an empty object.
 */
class ExtraProvider(private val privilegeRepository: PrivilegeRepository) :
  app.tracking.extra.ExtraProvider {
  override fun getExtra(): Any = runBlocking { privilegeRepository.getMembership() } ?: emptyMap<String, Any>()
}
