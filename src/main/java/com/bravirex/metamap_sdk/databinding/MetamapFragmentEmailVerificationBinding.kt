package com.bravirex.metamap_sdk.databinding

import caldebex.module.iovation.private_.PassCodeScreenBinding

/** The e-mail code screen binds the code screens' layout (metamap_fragment_email_verification). */
typealias MetamapFragmentEmailVerificationBinding = PassCodeScreenBinding
