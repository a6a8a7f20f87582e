/*
 * Pairs a PrimarySource with a SecondarySource for one provider.
 */
package caldebex.module.iovation.private_

interface DualProvider {
    val primary: PrimarySource

    val secondary: SecondarySource
}
