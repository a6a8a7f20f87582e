package caldebex.module.iovation.private_

/** The credentials sent to the token endpoint ([AuthApi.fetchToken]). */
class TokenRequest(val auth: String)
