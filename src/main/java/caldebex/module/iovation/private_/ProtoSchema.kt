package caldebex.module.iovation.private_

/**
 * The message that [ProtoEncodable] encodes: a schema's name (field 1) and version (field 2).
 */
class ProtoSchema(val name: String, val version: Int)
