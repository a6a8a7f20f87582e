// Stand-in for the host's contract (outside code that loads the device-signal module).
package caldebex.internal.v1.contract

interface ISourceConfiguration {
    val extractor: IExtractor
}
