/*
 * Empty marker interface with no members.
 */
package caldebex.module.iovation.private_

interface Marker
