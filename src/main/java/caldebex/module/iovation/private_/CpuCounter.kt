package caldebex.module.iovation.private_

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

class CpuCounter {
    fun countCores(): Int {
        // Falls back to 1 when listing returns null or anything throws.
        return runCatching {
            // Get directory containing CPU info
            val dir = File("/sys/devices/system/cpu/")
            // Filter to only list the devices we care about
            val files = dir.listFiles(CpuDirectoryFilter())
            // Return the number of cores (virtual CPU devices)
            files?.size
        }.getOrNull() ?: 1
    }

    class CpuDirectoryFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            // Check if filename is "cpu", followed by one or more digits
            return Pattern.matches("cpu[0-9]+", pathname.name)
        }
    }
}
