package com.ixvonix.lib

import android.os.Looper
import android.os.SystemClock
import android.util.Printer

/**
 * Watches the main looper: a message that takes longer than [thresholdMs] to dispatch is a block,
 * handed to the [listener] with its wall and thread-CPU start and end.
 */
class BlockMonitor(private val listener: Listener, private val thresholdMs: Long = 2000L) : Printer {
    interface Listener {
        fun collectReport(start: Long, end: Long, cpuStart: Long, cpuEnd: Long)
    }

    private var start = 0L
    private var cpuStart = 0L

    override fun println(x: String) {
        if (x.startsWith(">>>>>")) {
            start = System.currentTimeMillis()
            cpuStart = SystemClock.currentThreadTimeMillis()
        } else if (x.startsWith("<<<<<") && start != 0L) {
            val end = System.currentTimeMillis()
            if (end - start > thresholdMs) listener.collectReport(start, end, cpuStart, SystemClock.currentThreadTimeMillis())
            start = 0L
        }
    }

    fun install(looper: Looper = Looper.getMainLooper()) = looper.setMessageLogging(this)
}

/** The block monitoring agent: holds the app context and installs the main-looper monitor. */
class Agent {
    companion object {
        @JvmStatic
        var context: android.content.Context? = null

        @JvmStatic
        fun ensureInitialized() {
            if (context == null) context = com.norsalix.art.PaintingApplication.appContext
        }

        /** Starts reporting blocks of the main looper. */
        @JvmStatic
        fun install(context: android.content.Context): Agent {
            this.context = context.applicationContext
            val agent = Agent()
            BlockMonitor(BlockInfoReporter(agent)).install()
            return agent
        }
    }
}

/** Hears each block report that was made. */
fun interface BlockObserver {
    fun onReport(info: BlockInfo)
}

/** The monitor's registered event log, CPU record and report observers. */
object Registry {
    @JvmField
    var eventLog: EventLog? = null

    @JvmField
    var cpuRecord: CpuRecord? = null

    @JvmField
    val listeners: MutableList<BlockObserver> = java.util.concurrent.CopyOnWriteArrayList()
}

/** Stack samples of the main thread by time, taken while an event log is registered. */
class EventLog {
    companion object {
        @JvmField
        val stackEntries = LinkedHashMap<Long, String>()

        @JvmStatic
        fun reset() = synchronized(stackEntries) { stackEntries.clear() }
    }
}

/** CPU rate samples by time; [gap] is the sampling interval, [window] how far around a block to look. */
class CpuRecord(@JvmField val gap: Long, private val windowMs: Long) {
    @JvmField
    val records = LinkedHashMap<Long, String>()

    fun window(): Long = windowMs
}

object ProcessUtils {
    @JvmField
    @Volatile
    var processName: String? = null

    @JvmField
    val lock = Any()

    fun readProcessName(context: android.content.Context): String? {
        val am = context.getSystemService(android.content.Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val pid = android.os.Process.myPid()
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}

object PerformanceUtils {
    /** The device's total memory in KB (0 until known). */
    @JvmField
    var totalMemory = 0L
}

/** One block's report: its sections are filled by [BlockInfoReporter]. */
class BlockInfo {
    var versionName: String? = ""
    var versionCode = 0
    var cpuCore = 0
    var model = ""
    var apiLevel = ""
    var qua = ""
    var uid = ""
    var processName: String? = null
    var network = ""
    var freeMemory = ""
    var totalMemory = ""
    var timeCost = 0L
    var threadTimeCost = 0L
    var timeStart = ""
    var timeEnd = ""
    var cpuBusy = false
    var cpuRateInfo = ""
    var threadStackEntries: ArrayList<String>? = null
    val basicInfo = StringBuilder()
    val timeInfo = StringBuilder()
    val cpuInfo = StringBuilder()
    val stackInfo = StringBuilder()

    companion object {
        @JvmField
        val timeFormat = java.text.SimpleDateFormat("MM/dd HH:mm:ss.SSS", java.util.Locale.US)

        @JvmField
        val cpuCoreNum = Runtime.getRuntime().availableProcessors()

        @JvmField
        val deviceModel: String = android.os.Build.MODEL ?: ""

        @JvmField
        val deviceApiLevel = android.os.Build.VERSION.SDK_INT.toString() + " " + android.os.Build.VERSION.RELEASE

        const val defaultQua = ""
    }
}
