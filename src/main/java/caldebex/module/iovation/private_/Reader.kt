package caldebex.module.iovation.private_

/**
 * A reader: maps one source value (a device, a sensor, a package, or nothing) to a signal value.
 */
typealias Reader<P, R> = (P) -> R
