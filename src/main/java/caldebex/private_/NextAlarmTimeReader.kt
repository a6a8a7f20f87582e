/*
 * Returns the next scheduled alarm clock's trigger time, in epoch milliseconds, as text, or null
 * when no alarm is set.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceSignalsProvider

class NextAlarmTimeReader(private val owner: DeviceSignalsProvider) : Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        return this.owner.alarmManager.getNextAlarmClock()?.triggerTime?.toString()
    }
}
