/*
 * A callback that receives each change in notification permission as a Boolean.
 */
package caldebex.module.iovation.private_

interface NotificationPermissionListener {
  fun onNotificationPermissionChange(value: Boolean)
}
