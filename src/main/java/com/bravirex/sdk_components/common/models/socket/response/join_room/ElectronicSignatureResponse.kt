/*
 * Decodes the flow's e-sign block, in which every level is optional and must be null-checked.
 */
package com.bravirex.sdk_components.common.models.socket.response.join_room

import kotlinx.serialization.Serializable

/**
 * The e-sign settings: templates are the ids of the documents to sign, originals the document
 * files at the same positions.
 */
@Serializable
data class ElectronicSignatureResponse(
    val touchSign: TouchSignResponse? = null,
    val documents: DocumentsResponse? = null,
) {
    @Serializable
    data class TouchSignResponse(val isRequired: Boolean? = null)

    /**
     * originals becomes empty when its key is absent, but templates stays null.
     */
    @Serializable
    data class DocumentsResponse(
        val originals: List<OriginalResponse> = emptyList(),
        val templates: List<String>? = null,
    )

    @Serializable
    data class OriginalResponse(val file: FileResponse? = null)

    /**
     * url is required; a file object without it fails decoding.
     */
    @Serializable
    data class FileResponse(val url: String)
}
