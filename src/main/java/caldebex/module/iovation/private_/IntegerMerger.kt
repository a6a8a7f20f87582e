/*
 * Passes an Int-combining function to MergerBase and adds no behaviour of its own.
 */
package caldebex.module.iovation.private_

class IntegerMerger(merger: (Int, Int) -> Int) : MergerBase(merger)
