package net.evnotec.letao

/**
 * Runs short jobs off the main thread, on the executor of AppServices.
 */
object AppExecutors {

    fun execute(task: Task) = AppServices.instance.executor.execute { task.run() }

    fun runInBackground(task: Task) = execute(task)

    interface Task {
        fun run()
    }
}
