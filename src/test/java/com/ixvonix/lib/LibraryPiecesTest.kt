/*
 * Robolectric tests of small library pieces: writeTo copying each OutgoingContent kind into a
 * stream and closing it, and the order of CancellationState's invoke and dispose. They also cover
 * ViewPreDrawWaiter suspending until the next pre-draw, BlockInfoReporter's timings reaching
 * Registry listeners, and AnimationUpdateHandler kinds 0 to 3 applying an animated value to their
 * targets. All of it runs on the test thread, so the cancellation test also checks that the
 * thread's interrupt flag ends up cleared.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import android.view.View
import com.norsalix.art.activity.ModuleEventFinishActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.ViewScaleHost
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    /**
     * close only records the call, so the bytes stay readable after writeTo has closed the stream.
     */
    private class Sink : ByteArrayOutputStream() {
        var closed = false
        override fun close() { closed = true }
    }

    /**
     * Runs writeTo to completion on the calling thread, then returns the sink for its bytes and
     * closed flag.
     */
    private fun write(content: OutgoingContent): Sink = Sink().also { runBlocking { writeTo(content, it, EmptyCoroutineContext) } }

    @Test
    fun bodyWriterWritesEachKindAndCloses() {
        val bytes = write(object : OutgoingContent.ByteArrayContent() { override fun bytes() = "abc".toByteArray() })
        assertEquals("abc", bytes.toString()); assertTrue(bytes.closed)

        val filled = BodyChannel()
        runBlocking { filled.writeFully("read".toByteArray()) }
        // Closed after filling, so the reading side sees the end after the four bytes instead of
        // waiting for more.
        filled.close()
        assertEquals("read", write(object : OutgoingContent.ReadChannelContent() { override fun channel() = filled }).toString())

        val written = write(object : OutgoingContent.WriteChannelContent() {
            override suspend fun writeTo(channel: BodyChannel) { channel.writeFully("wr".toByteArray()); channel.writeFully("ite".toByteArray()) }
        })
        // Two writes on the supplied channel arrive in order, "wr" then "ite".
        assertEquals("write", written.toString()); assertTrue(written.closed)

        val none = write(object : OutgoingContent.NoContent() {})
        assertEquals(0, none.size()); assertTrue(none.closed)

        val sink = Sink()
        // A bare OutgoingContent of none of the known kinds fails with UnsupportedBodyException,
        // and the sink is still closed.
        assertThrows(UnsupportedBodyException::class.java) { runBlocking { writeTo(object : OutgoingContent() {}, sink, EmptyCoroutineContext) } }
        assertTrue(sink.closed)
    }

    @Test
    fun cancellationInterruptsOnceAndDisposeClearsOrWins() {
        val cancelled = CancellationState(WrappedContinuation(Continuation<Any>(EmptyCoroutineContext) {}))
        // Cancelling first moves the state to 3 and interrupts the current thread; dispose
        // afterwards clears that interrupt flag.
        cancelled.invoke(null)
        assertEquals(3, CancellationState.stateUpdater.get(cancelled))
        assertTrue(Thread.currentThread().isInterrupted)
        cancelled.dispose()
        assertFalse(Thread.currentThread().isInterrupted)

        var disposed = false
        val first = CancellationState(WrappedContinuation(Continuation<Any>(EmptyCoroutineContext) {}))
        first.disposableHandle = DisposableHandle { disposed = true }
        // Disposing before any cancel runs the handle and leaves the state at 1. The later invoke
        // then neither changes the state nor interrupts the thread.
        first.dispose()
        first.invoke(null)
        assertTrue(disposed)
        assertEquals(1, CancellationState.stateUpdater.get(first))
        assertFalse(Thread.currentThread().isInterrupted)
    }

    @Test
    fun preDrawWaitResumesAtNextPreDraw() {
        val view = View(RuntimeEnvironment.getApplication())
        var resumed = false
        val frame = object : CoroutineFrame {
            override val context: CoroutineContext = EmptyCoroutineContext
            override fun resumeWith(result: Result<Any>) { resumed = true }
        }
        // COROUTINE_SUSPENDED means the frame was parked rather than resumed on the spot.
        // Dispatching a pre-draw on the view's tree observer is what resumes it.
        assertSame(COROUTINE_SUSPENDED, ViewPreDrawWaiter(view, false).awaitPreDraw(frame))
        assertFalse(resumed)
        view.viewTreeObserver.dispatchOnPreDraw()
        assertTrue(resumed)
    }

    @Test
    fun blockReportReachesObservers() {
        val reports = ArrayList<BlockInfo>()
        val observer = BlockObserver { reports.add(it) }
        // Removed in finally, so the observer does not stay in the shared listener list after this
        // test.
        Registry.listeners.add(observer)
        try {
            BlockInfoReporter(Agent()).collectReport(1_000L, 4_000L, 0L, 2_500L)
        } finally {
            Registry.listeners.remove(observer)
        }
        assertEquals(1, reports.size)
        // 3000 matches 4000 - 1000 and 2500 matches 2500 - 0; each line ends with CRLF.
        assertTrue(reports[0].timeInfo.startsWith("time = 3000\r\nthread-time = 2500\r\n"))
    }

    /**
     * Start and end are the same value and the fraction is set to 1, so animatedValue equals value
     * without running the animator.
     */
    private fun animator(value: Float) = ValueAnimator.ofFloat(value, value).apply { setCurrentFraction(1f) }

    @Test
    fun animationKindsReachTheirTargets() {
        // Starts at -1 so the assertion proves the receiver was called.
        var received: Float? = -1f
        AnimationUpdateHandler(AnimatedValueReceiver { received = it }, 0).onAnimationUpdate(animator(0.5f))
        assertEquals(0.5f, received)

        val ctx = RuntimeEnvironment.getApplication()
        val host = ViewScaleHost(View(ctx), View(ctx).apply { isEnabled = false }, View(ctx))
        AnimationUpdateHandler(host, 1).onAnimationUpdate(animator(1.2f))
        // Kind 1 scales the first view's X and the third view's Y, while the disabled second view
        // keeps scale 1.
        assertEquals(1.2f, host.firstView.scaleX); assertEquals(1f, host.secondView.scaleX); assertEquals(1.2f, host.thirdView.scaleY)

        val finish = Robolectric.buildActivity(ModuleEventFinishActivity::class.java).setup().get()
        AnimationUpdateHandler(finish, 2).onAnimationUpdate(animator(0.25f))
        // Kind 2 turns 0.25 into 90 degrees of rotation, a quarter of 360.
        assertEquals(90f, finish.ivAnimationLight.rotation)

        val painting = Robolectric.buildActivity(PaintingTaskActivity::class.java,
            PaintingTaskActivity.createIntent(ctx, "task_01", "test")).setup().get()
        AnimationUpdateHandler(painting, 3).onAnimationUpdate(animator(1.3f))
        // Kind 3 applies the value as scale to both the hint view and its reward count.
        assertEquals(1.3f, painting.hintView.scaleX); assertEquals(1.3f, painting.tvHintRewardCount.scaleY)
    }
}
