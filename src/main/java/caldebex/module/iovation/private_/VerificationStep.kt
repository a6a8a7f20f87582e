/*
 * Base type for flow steps, Parcelable so steps can travel in Bundles; subclasses supply the id
 * and may override isHidden.
 */
package caldebex.module.iovation.private_

import android.os.Parcelable

/**
 * One step of the verification flow. id is the server's input id of the step; a hidden step runs
 * but is not listed in the step preview.
 */
abstract class VerificationStep : Parcelable {
    abstract val id: String
    open val isHidden: Boolean get() = false
}
