/*
 * Gives an action's id and its URL, which may be null.
 */
package caldebex.module.iovation.private_

interface ActionLink {
    fun getActionId(): String
    fun getUrl(): String?
}
