/*
 * Keeps a Double in Compose snapshot state. Values live in a chain of records headed by next; a
 * read resolves the record visible in the current snapshot, and a write goes through a writable
 * copy. Writing a value equal to the current one is skipped, so no new record is made. When two
 * snapshots write at the same time, their changes merge only if both hold the same value.
 */
package caldebex.module.iovation.private_

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.runtime.snapshots.StateRecord
import androidx.compose.runtime.snapshots.readable
import androidx.compose.runtime.snapshots.withCurrent
import androidx.compose.runtime.snapshots.writable
import androidx.compose.runtime.structuralEqualityPolicy

internal open class MutableDoubleState(value: Double) : StateObject, androidx.compose.runtime.MutableDoubleState,
    SnapshotMutableState<Double> {

  private var next: DoubleStateRecord = DoubleStateRecord(value)

  override var doubleValue: Double
    get() = next.readable(this).value
    set(value) = next.withCurrent {
      if (it.value != value) {
        next.writable(this) { this.value = value }
      }
    }

  override val firstStateRecord: StateRecord
    get() = next

  override fun component1(): Double = doubleValue

  override fun component2(): (Double) -> Unit = { doubleValue = it }

  override fun toString(): String =
      next.withCurrent { "MutableDoubleState(value=${it.value})@${hashCode()}" }

  private class DoubleStateRecord(var value: Double) : StateRecord() {
    override fun assign(value: StateRecord) {
      this.value = (value as DoubleStateRecord).value
    }

    override fun create(): StateRecord = DoubleStateRecord(value)
  }

  override fun mergeRecords(
    previous: StateRecord,
    current: StateRecord,
    applied: StateRecord,
  ): StateRecord? {
    // For example, current 1.0 and applied 1.0 keep current, while 1.0 against 2.0 returns null,
    // which rejects the merge.
    return if ((current as DoubleStateRecord).value == (applied as DoubleStateRecord).value) {
      current
    } else {
      null
    }
  }

  override val policy: SnapshotMutationPolicy<Double> = structuralEqualityPolicy()

  override fun prependStateRecord(value: StateRecord) {
    // The snapshot system installs new record heads here; the cast expects every record to be a
    // DoubleStateRecord.
    next = value as DoubleStateRecord
  }
}
