/*
 * Wraps an Android KeyEvent, and the private constructor means instances come only from of().
 * Equality, hash and string form come from companion functions that take the raw event, and the
 * instance overrides pass nativeKeyEvent to them. The wrapper's hash is therefore the event's own
 * hash.
 */
package caldebex.module.iovation.private_

import android.view.KeyEvent

public class KeyEventWrapper private constructor(public val nativeKeyEvent: KeyEvent) {
    public companion object {
        public fun of(event: KeyEvent): KeyEventWrapper {
            return KeyEventWrapper(event)
        }

        /**
         * Returns its argument unchanged without checking it.
         */
        public fun validate(nativeKeyEvent: KeyEvent): KeyEvent {
            return nativeKeyEvent
        }

        /**
         * Anything that is not a KeyEventWrapper gives false, including a bare KeyEvent, so a
         * wrapper is never equal to the raw event it holds.
         */
        public fun equals(event: KeyEvent, other: Any?): Boolean {
            if (other !is KeyEventWrapper) return false
            if (event != other.nativeKeyEvent) return false
            return true
        }

        public fun hashCode(event: KeyEvent): Int {
            return event.hashCode()
        }

        public fun toString(event: KeyEvent): String {
            // The output reads "KeyEvent(nativeKeyEvent=" followed by the event's own string and
            // ")".
            return "KeyEvent(nativeKeyEvent=" + event + ")"
        }
    }

    public override fun equals(other: Any?): Boolean {
        return equals(nativeKeyEvent, other)
    }

    public override fun hashCode(): Int {
        return hashCode(nativeKeyEvent)
    }

    public override fun toString(): String {
        return toString(nativeKeyEvent)
    }
}
