/*
 * Immutable holder of a PrsBuildConfig, a build name, three build URIs and a version.
 */
package caldebex.module.iovation.private_

internal data class PrsConfig(
    val buildConfig: PrsBuildConfig,
    val buildName: String,
    val resultsBuildUri: String,
    val settingsBuildUri: String,
    val stepBuildUri: String,
    val version: String,
)
