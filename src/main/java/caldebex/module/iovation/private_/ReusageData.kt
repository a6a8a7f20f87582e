package caldebex.module.iovation.private_

/**
 * The user's earlier verification that this one may reuse: whether it may, and the inputs that
 * are taken over from it.
 */
data class ReusageData(
    val isReusable: Boolean,
    val inputIds: List<String> = emptyList(),
)
