package com.bravirex.sdk_components.feature.iprestrictions

import caldebex.module.iovation.private_.PrefetchDataHolder

/** The verification session as the VPN screen reads it: its id is the verification's. */
internal class VerificationSession(val id: String)

internal fun PrefetchDataHolder.getSession() = VerificationSession(verificationId)
