package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Hears how a piece of work ended. */
interface CompletableObserver {
    fun onComplete()
    fun onError(e: Throwable)
}

/** An observer that does nothing with the outcome. */
class EmptyObserver : CompletableObserver {
    override fun onComplete() {}
    override fun onError(e: Throwable) {}
}

/** Work that ends by telling its [TaskCompletable.Emitter] it completed or failed. */
fun interface CompletableAction {
    fun handleTaskAnim(emitter: TaskCompletable.Emitter)
}

object TaskCompletable {
    /** Where a [CompletableAction] reports; once disposed it passes nothing on. */
    interface Emitter {
        fun onComplete()
        fun onError(e: Throwable)
        fun isDisposed(): Boolean
    }
}

/** A piece of work that runs when subscribed. */
abstract class Observable {
    abstract fun subscribe(observer: CompletableObserver)

    /** The same work, subscribed to on [scheduler]'s thread. */
    fun subscribeOn(scheduler: Scheduler): Observable {
        val source = this
        return object : Observable() {
            override fun subscribe(observer: CompletableObserver) {
                scheduler.schedule { source.subscribe(observer) }
            }
        }
    }
}

/** Runs a [CompletableAction] for each subscriber, passing its outcome on once. */
class SwitchObservable(private val action: CompletableAction) : Observable() {
    override fun subscribe(observer: CompletableObserver) {
        val emitter = object : TaskCompletable.Emitter {
            @Volatile
            private var disposed = false

            override fun onComplete() {
                if (!disposed) {
                    disposed = true
                    observer.onComplete()
                }
            }

            override fun onError(e: Throwable) {
                if (!disposed) {
                    disposed = true
                    observer.onError(e)
                }
            }

            override fun isDisposed(): Boolean = disposed
        }
        try {
            action.handleTaskAnim(emitter)
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }
}

/** Passes the source's outcome to the observer on [scheduler]'s thread. */
class ObserveOnObservable(private val source: Observable, private val scheduler: Scheduler) : Observable() {
    override fun subscribe(observer: CompletableObserver) {
        source.subscribe(object : CompletableObserver {
            override fun onComplete() = scheduler.schedule { observer.onComplete() }
            override fun onError(e: Throwable) = scheduler.schedule { observer.onError(e) }
        })
    }
}

/** Background schedulers: [IO] runs work on a pool of worker threads. */
object Schedulers {
    @JvmField
    val IO: Scheduler = object : Scheduler() {
        private val pool = Executors.newCachedThreadPool()
        override fun schedule(run: Runnable) {
            pool.execute(run)
        }
    }
}

/** The main thread's scheduler. */
object AndroidSchedulers {
    @JvmStatic
    fun mainThread(): Scheduler = HandlerWrapper(Handler(Looper.getMainLooper()))
}
