package caldebex.module.iovation.private_

/**
 * The reusage profile the server reported for this verification.
 */
data class UsageState(val reusageData: ReusageData)
