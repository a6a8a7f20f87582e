package caldebex.module.iovation.private_

import java.math.BigDecimal

/**
 * One purchase of [PurchaseStats]: the product's SKU, the currency's ISO code and the amount paid.
 */
class Purchase(val sku: String, val iso: String, val amount: BigDecimal)
