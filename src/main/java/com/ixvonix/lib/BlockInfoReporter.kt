/*
 * Turns one detected block, given by its wall-clock and thread-CPU start and end, into a filled
 * BlockInfo and hands it to every observer in Registry.listeners. It first copies the EventLog
 * stack snapshots that fall inside the window, then fills in app version, device, process and
 * memory fields, CPU busyness and a CPU rate listing. After that it renders the values as "key =
 * value" lines into the report's text sections. The snapshots must be copied before EventLog.reset
 * runs, and the process name and total memory are kept in shared static fields between reports.
 */
package com.ixvonix.lib

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * Listener that turns one detected block, spanning start to end, into a BlockInfo report and then
 * hands it to every registered observer.
 */
class BlockInfoReporter(@JvmField val monitor: Agent) : BlockMonitor.Listener {
    override fun collectReport(start: Long, end: Long, cpuStart: Long, cpuEnd: Long) {
        // Stack snapshots are kept only when an event log is registered, and only those with a
        // timestamp strictly inside (start, end); each is prefixed with its formatted time and a
        // blank line. The map is read under its own lock, so writers cannot change it during the
        // scan.
        val stack = if (Registry.eventLog != null) ArrayList<String>().also { entries ->
            synchronized(EventLog.stackEntries) {
                for (time in EventLog.stackEntries.keys) {
                    if (start < time && time < end) {
                        entries.add(BlockInfo.timeFormat.format(time) + "\r\n\r\n" + EventLog.stackEntries[time])
                    }
                }
            }
        } else {
            null
        }
        val info = BlockInfo()
        Agent.ensureInitialized()
        val context = Agent.context
        // The version is read from the package manager; any failure is logged and leaves the
        // version fields as they were.
        if (TextUtils.isEmpty(info.versionName)) {
            try {
                val packageManager = context?.packageManager
                val packageInfo: PackageInfo? = if (context != null && packageManager != null) {
                    packageManager.getPackageInfo(context.packageName, 0)
                } else {
                    null
                }
                if (packageInfo != null) {
                    info.versionCode = packageInfo.versionCode
                    info.versionName = packageInfo.versionName
                }
            } catch (e: Throwable) {
                Log.e("BlockInfo", "newInstance: ", e)
            }
        }
        info.cpuCore = BlockInfo.cpuCoreNum
        info.model = BlockInfo.deviceModel
        info.apiLevel = BlockInfo.deviceApiLevel
        info.qua = BlockInfo.defaultQua
        Agent.ensureInitialized()
        info.uid = "uid"
        // Process name is resolved once and cached
        info.processName = ProcessUtils.processName ?: synchronized(ProcessUtils.lock) {
            ProcessUtils.processName ?: run {
                Agent.ensureInitialized()
                val appContext = Agent.context
                ProcessUtils.processName = if (appContext != null) ProcessUtils.readProcessName(appContext) else null
                ProcessUtils.processName
            }
        }
        Agent.ensureInitialized()
        info.network = "unknown"
        Agent.ensureInitialized()
        val activityContext = Agent.context
        val manager = activityContext?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(memoryInfo)
        // MemoryInfo reports bytes, so both values are stored in kilobytes.
        PerformanceUtils.totalMemory = memoryInfo.totalMem / 1024
        info.freeMemory = (memoryInfo.availMem / 1024).toString()
        // When the platform reports a total of 0 and the API level is below 26, the total falls
        // back to the /proc/meminfo reading, which is also in kilobytes.
        if (PerformanceUtils.totalMemory == 0L && Build.VERSION.SDK_INT < 26) {
            PerformanceUtils.totalMemory = totalMemory()
        }
        info.totalMemory = PerformanceUtils.totalMemory.toString()
        // timeCost is the wall-clock span, while threadTimeCost is the thread CPU span; a large
        // gap between them means the thread was waiting rather than working.
        info.timeCost = end - start
        info.threadTimeCost = cpuEnd - cpuStart
        info.timeStart = BlockInfo.timeFormat.format(start)
        info.timeEnd = BlockInfo.timeFormat.format(end)
        info.cpuBusy = isCpuBusy(Registry.cpuRecord, start, end - start)
        info.cpuRateInfo = collectCpuRate(Registry.cpuRecord)
        info.threadStackEntries = stack
        // The log is cleared only after its entries were copied above, so the next report does not
        // repeat these snapshots.
        if (Registry.eventLog != null) {
            EventLog.reset()
        }
        // Every section line has the form "key = value" followed by CRLF.
        info.basicInfo.append("qua").append(" = ").append(info.qua).append("\r\n")
        info.basicInfo.append("versionName").append(" = ").append(info.versionName).append("\r\n")
        info.basicInfo.append("versionCode").append(" = ").append(info.versionCode).append("\r\n")
        info.basicInfo.append("uid").append(" = ").append(info.uid).append("\r\n")
        info.basicInfo.append("network").append(" = ").append(info.network).append("\r\n")
        info.basicInfo.append("model").append(" = ").append(info.model).append("\r\n")
        info.basicInfo.append("api-level").append(" = ").append(info.apiLevel).append("\r\n")
        info.basicInfo.append("cpu-core").append(" = ").append(info.cpuCore).append("\r\n")
        info.basicInfo.append("process").append(" = ").append(info.processName).append("\r\n")
        info.basicInfo.append("freeMemory").append(" = ").append(info.freeMemory).append("\r\n")
        info.basicInfo.append("totalMemory").append(" = ").append(info.totalMemory).append("\r\n")
        info.timeInfo.append("time").append(" = ").append(info.timeCost).append("\r\n")
        info.timeInfo.append("thread-time").append(" = ").append(info.threadTimeCost).append("\r\n")
        info.timeInfo.append("time-start").append(" = ").append(info.timeStart).append("\r\n")
        info.timeInfo.append("time-end").append(" = ").append(info.timeEnd).append("\r\n")
        info.cpuInfo.append("cpu-busy").append(" = ").append(info.cpuBusy).append("\r\n")
        info.cpuInfo.append("cpu-rate").append(" = ").append(info.cpuRateInfo).append("\r\n")
        val entries = info.threadStackEntries
        // The stack section is written only when at least one snapshot was captured; each entry
        // ends with its own CRLF.
        if (entries != null && !entries.isEmpty()) {
            val stackBuilder = StringBuilder()
            for (entry in info.threadStackEntries!!) {
                stackBuilder.append(entry)
                stackBuilder.append("\r\n")
            }
            info.stackInfo.append("stack").append(" = ").append(stackBuilder.toString()).append("\r\n")
        }
        // Observers run synchronously on the calling thread, in list order.
        for (observer in Registry.listeners) {
            observer.onReport(info)
        }
    }

    /**
     * Returns false with no record or when the block is no longer than the record's window.
     * Otherwise it walks the record keys that lie within one window before or after start, in the
     * map's iteration order. It reports busy as soon as two such keys are more than record.gap
     * apart. Example: window 1000, start 5000 gives the range (4000, 6000); keys 4500, 4800 and
     * 5600 with gap 500 give 5600 - 4800 = 800 > 500, so busy.
     */
    private fun isCpuBusy(record: CpuRecord?, start: Long, duration: Long): Boolean {
        if (record == null) return false

        val warnGap = record.window()
        if (duration <= warnGap) return false
        var busy = false
        var time = 0L
        var p = start - warnGap
        var q = start + warnGap
        synchronized(record.records) {
            for (key in record.records.keys) {
                if (p < key && key < q) {
                    if (time == 0L) {
                        time = key
                        continue
                    }
                    if (key - time > record.gap) {
                        busy = true
                        break
                    }
                    time = key
                }
            }
        }
        return busy
    }

    /**
     * Writes one "formatted-time rate" line per record entry, and an empty string with no record.
     */
    private fun collectCpuRate(record: CpuRecord?): String {
        if (record == null) return ""
        val builder = StringBuilder()
        synchronized(record.records) {
            for ((time, rate) in record.records) {
                builder.append(BlockInfo.timeFormat.format(time))
                builder.append(' ')
                builder.append(rate)
                builder.append("\r\n")
            }
        }
        return builder.toString()
    }

    // Reads the first value of /proc/meminfo, -1 on failure.
    private fun totalMemory(): Long {
        var total: Long = -1
        var localFileReader: FileReader? = null
        try {
            localFileReader = FileReader("/proc/meminfo")
            try {
                val localBufferedReader = BufferedReader(localFileReader, 8192)
                // The first line is whitespace-split and its second token is taken, so "MemTotal:
                // 3817472 kB" yields 3817472.
                total = localBufferedReader.readLine().split("\\s+".toRegex()).toTypedArray()[1].toInt().toLong()
                localBufferedReader.close()
            } catch (e: IOException) {
                Log.e("PerformanceUtils", "getTotalMemory exception = ", e)
            }
        } catch (e: IOException) {
            Log.e("PerformanceUtils", "getTotalMemory exception = ", e)
        } finally {
            if (localFileReader != null) {
                try {
                    localFileReader.close()
                } catch (e: IOException) {
                    Log.e("PerformanceUtils", "close localFileReader exception = ", e)
                }
            }
        }
        return total
    }

}
