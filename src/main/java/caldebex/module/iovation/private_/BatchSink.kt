/*
 * Accepts batches of ItemRecord through enqueue, and declares reset as its only other call.
 */
package caldebex.module.iovation.private_

interface BatchSink {
    fun enqueue(items: Iterable<ItemRecord>)
    fun reset()
}
