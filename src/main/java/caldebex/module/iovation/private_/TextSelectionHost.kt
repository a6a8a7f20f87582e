/*
 * Both this interface and its nested Callback add nothing to SelectionHostBase.
 */
package caldebex.module.iovation.private_

interface TextSelectionHost : SelectionHostBase {

    interface Callback : SelectionHostBase
}
