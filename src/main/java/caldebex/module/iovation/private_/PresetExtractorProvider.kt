package caldebex.module.iovation.private_

/**
 * Preset values of one extraction: its time span and its type codes.
 */
class PresetExtractorProvider(
    val startMillis: Long,
    val endMillis: Long,
    val typeCode: String?,
    val subtypeCode: String?,
)
