/*
 * Wraps an Android CountDownTimer behind start and cancel, and forwards each tick and the finish
 * to a TimerCallback. At most one timer is held at a time: start does nothing while one is held,
 * and cancel releases it so the next start begins a full countdown.
 */
package caldebex.module.iovation.private_

import android.os.CountDownTimer

class CallbackCountDownTimer(
    private val millisInFuture: Long,
    private val countDownInterval: Long,
    private val callback: TimerCallback,
    ) : TimerControl {
    private var timer: CountDownTimer? = null

    override fun cancel() {
        timer?.cancel()
        timer = null
    }

    override fun start() {
        if (timer == null) {
            val newTimer = TickTimer(millisInFuture, countDownInterval)
            timer = newTimer
            newTimer.start()
        }
    }

    fun notifyFinished() {
        callback.onTimerFinish()
    }

    fun notifyTick(millisUntilFinished: Long) {
        // Ticks report whole seconds, truncated: 2999 ms remaining becomes 2.
        callback.onTimerTick(millisUntilFinished / 1000)
    }

    private inner class TickTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            notifyFinished()
        }

        override fun onTick(millisUntilFinished: Long) {
            notifyTick(millisUntilFinished)
        }
    }
}
