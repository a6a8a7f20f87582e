package caldebex.module.iovation.private_

/** A request for a token, made with an auth key. */
class TokenRequest(val auth: String)
