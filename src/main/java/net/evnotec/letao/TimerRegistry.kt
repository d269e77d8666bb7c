/*
 * Shares countdown timers by tag for the whole process through a static map.
 */
package net.evnotec.letao

class TimerRegistry() {
    companion object {
        private val timers = hashMapOf<String, ManagedCountDownTimer>()

        fun getOrCreate(
            millisInFuture: Long,
            countDownInterval: Long,
            tag: String
        ): ManagedCountDownTimer {
            // An existing tag returns its timer and ignores the given durations; a new tag gets a
            // fresh, unstarted timer.
            return if (timers.containsKey(tag)) {
                timers.get(tag)!!
            } else {
                ManagedCountDownTimer(millisInFuture, countDownInterval)
            }.also { timers.put(tag, it) }
        }
    }
}
