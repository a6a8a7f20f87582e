/*
 * Gives MetamapStringResources two more names, both meaning the same type.
 */
package caldebex.module.iovation.private_

// The names the screens give MetamapStringResources, the string ids.

typealias StringIds = MetamapStringResources
typealias StringResources = MetamapStringResources
