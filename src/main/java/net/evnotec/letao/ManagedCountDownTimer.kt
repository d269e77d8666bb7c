/*
 * Wraps CountDownTimer so ticks and finish reach a replaceable callback, alongside a running flag
 * the caller maintains.
 */
package net.evnotec.letao

import android.os.CountDownTimer

class ManagedCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * start() never sets this; callers call setRunning(true), and onFinish clears it only after
     * the callback has run.
     */
    private var running = false
    private var callback: TimerCallback? = null

    override fun onFinish() {
        callback?.onFinish()
        running = false
    }

    override fun onTick(millisUntilFinished: Long) {
        callback?.onTick(millisUntilFinished)
    }

    fun setCallback(callback: TimerCallback) {
        this.callback = callback
    }

    fun clearCallback() {
        callback = null
    }

    fun isRunning(): Boolean {
        return running
    }

    fun setRunning(running: Boolean) {
        this.running = running
    }

    interface TimerCallback {
        fun onFinish()
        fun onTick(millisUntilFinished: Long)
    }
}
