package com.bravirex.metamap_sdk.metadata

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The environment type that should be automatically resolved
 */
@Keep
sealed class Environment(val name: String?) : Parcelable {

    companion object {
        private const val STAGING_ENV_NAME = "staging"
        private const val PREFIX_DEV_ENV_NAME = "devel"

        /**
         * The match is exact and case-sensitive. "staging" gives Staging, any string starting with
         * "devel" (including "devel" itself) becomes Devel with the whole string, and anything
         * else, even "", gives Production.
         */
        fun parse(envString: String): Environment {
            return when {
                envString == STAGING_ENV_NAME -> Staging
                envString.startsWith(PREFIX_DEV_ENV_NAME) -> Devel(envString)
                else -> Production
            }
        }
    }

    /**
     * This will resolve to the Staging environment
     */
    @Parcelize
    object Staging : Environment(STAGING_ENV_NAME)

    /**
     * This will resolve to the Production environment
     */
    @Parcelize
    object Production : Environment(null)

    /**
     * This will resolve to a specific environment
     *
     * @property develName - unique identifier of the specific environment
     */
    @Parcelize
    class Devel(
        private val develName: String
    ) : Environment(develName) {
        /**
         * Returns the full name, so "devel-abc" prints as "devel-abc".
         */
        override fun toString(): String = develName
    }
}
