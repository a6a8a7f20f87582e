/*
 * Declares the parts that a worker pool is built from. A Scheduler takes TaskRequests, and each
 * Task worker runs them one at a time on a single-thread executor, calling back when each is done.
 * SerialDispatcher turns a post from a SerialExecutor into a request bound to that executor's
 * identity, so its tasks share a worker.
 */
package caldebex.module.iovation.private_

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Runs submitted requests on its workers ([TaskPool]). */
interface Scheduler {
    fun submit(request: TaskRequest)

    fun shutdown()

    fun start()

    fun post(executor: SerialExecutor, task: Runnable)
}

/**
 * A unit of work. A request with a [bindingKey] runs on the worker that the key is bound to;
 * with [keepBinding] the binding stays after the request ends.
 */
class TaskRequest @JvmOverloads constructor(
    val bindingKey: Int?,
    val keepBinding: Boolean = false,
    val action: Runnable,
)

/**
 * One worker: runs one request at a time on its own thread, named [name], which ends after
 * [timeout] ms without work; tells [setOnDone]'s callback when a request is done.
 */
open class Task(val name: String, val timeout: Int) {
    @Volatile
    private var request: TaskRequest? = null
    private var onDone: Runnable? = null
    /**
     * Core size 0 and max 1: the one thread is created on demand and ends after timeout ms idle,
     * and the unbounded queue holds any requests given while one runs.
     */
    private val executor = ThreadPoolExecutor(
        0, 1, timeout.toLong(), TimeUnit.MILLISECONDS, LinkedBlockingQueue()
    ) { runnable -> Thread(runnable, name) }

    fun setOnDone(onDone: Runnable) {
        this.onDone = onDone
    }

    /** The binding key of the current or last request. */
    fun getBindingKey(): Int? = request?.bindingKey

    fun keepsBinding(): Boolean = request?.keepBinding == true

    fun execute(request: TaskRequest) {
        // Recorded before queuing, so the binding getters report this request even while an
        // earlier one is still running.
        this.request = request
        executor.execute {
            try {
                request.action.run()
            } finally {
                // Because this is in finally, the done callback fires even when the action throws.
                onDone?.run()
            }
        }
    }

    fun shutdown() {
        // Requests already queued still run, and new ones are rejected.
        executor.shutdown()
    }
}

/** Something that posts work; the tasks that one executor posts run on one worker, in order. */
interface SerialExecutor

object SerialDispatcher {
    @JvmStatic
    fun post(scheduler: Scheduler, executor: SerialExecutor, task: Runnable) {
        // identityHashCode gives the same key for every post from one executor object, so all its
        // tasks map to one key and one worker.
        scheduler.submit(TaskRequest(System.identityHashCode(executor), action = task))
    }
}
