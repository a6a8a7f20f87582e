/*
 * A subscribable permission prompt whose suspending prompt call returns a Boolean result.
 */
package caldebex.module.iovation.private_

internal interface PermissionPrompt : Subscribable<Any> {
  val canRequestPermission: Boolean
  override val hasSubscribers: Boolean

  override fun subscribe(subscriber: Any)

  override fun unsubscribe(subscriber: Any)

  suspend fun prompt(resume: Boolean): Boolean
}
