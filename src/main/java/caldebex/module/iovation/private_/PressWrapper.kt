/*
 * Wraps a PressAction as an InteractionEvent and exposes it unchanged as press.
 */
package caldebex.module.iovation.private_

class PressWrapper(val press: PressAction) : InteractionEvent
