/*
 * Returns the ID of the JVM's default time zone, such as "Europe/Paris", and ignores its input.
 */
package caldebex.private_

import caldebex.module.iovation.private_.Reader
import java.util.TimeZone

object TimeZoneIdReader : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return TimeZone.getDefault().id
    }
}
