/*
 * Carries optional purchase statistics, each null when unset.
 */
package caldebex.module.iovation.private_

import java.math.BigDecimal

public class PurchaseStats public constructor(
    public val sessionTime: Long? = null,
    public val sessionCount: Int? = null,
    public val amountSpent: BigDecimal? = null,
    public val purchases: List<Purchase>? = null,
) {
    /**
     * True when any one of the four fields is non-null, even when purchases is an empty list.
     */
    public val hasAtLeastOnePropertySet: Boolean
        get() = this.sessionTime != null || this.sessionCount != null || this.amountSpent != null || this.purchases != null
}
