/*
 * Singleton that lists each CPU's maximum frequency in MHz. It scans the cpuN directories under a
 * sysfs path and reads each one's cpufreq/cpuinfo_max_freq file as kHz. The list is cached in the
 * instance, and access is synchronized.
 */
package caldebex.module.iovation.private_;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads out the max frequency from cpu files in /sys/devices/system/cpu/cpu[0-9]+/cpufreq/cpuinfo_max_freq.
 */
public final class CpuFrequencyReader {

    /**
     * Cache that is returned by reference; it is filled once and is non-empty from then on. Order
     * follows listFiles and is not sorted.
     */
    private final List<Integer> maxFrequenciesMhz = new ArrayList<Integer>();

    private CpuFrequencyReader() {
    }

    private static final CpuFrequencyReader INSTANCE = new CpuFrequencyReader();

    public synchronized List<Integer> getMaxFrequenciesMhz() {
        // Only a non-empty list counts as cached, so a device with no readable files is rescanned
        // on every call.
        if (!maxFrequenciesMhz.isEmpty()) {
            return maxFrequenciesMhz;
        }
        File dir = new File(getCpuDirectoryPath());

        File[] files = dir.listFiles();

        // listFiles returns null when the path is not a readable directory; a new empty list is
        // returned and nothing is cached.
        if (files == null)
            return new ArrayList<>();
        for (File file : files) {
            if (file.getName().matches("cpu[0-9]+")) {
                File cpuinfoMaxFreq = new File(file, "cpufreq/cpuinfo_max_freq");
                if (cpuinfoMaxFreq.exists() && cpuinfoMaxFreq.canRead()) {
                    long frequencyKhz;
                    try {
                        String content = FileUtils.readText(cpuinfoMaxFreq);
                        if (content == null) {
                            continue;
                        }
                        // trim removes the trailing newline; unparsable or unreadable files are
                        // skipped rather than failing the scan.
                        frequencyKhz = Long.parseLong(content.trim());
                    } catch (NumberFormatException e) {
                        continue;
                    } catch (IOException e) {
                        continue;
                    }
                    // Integer division truncates: 2016000 kHz gives 2016 MHz, and 999 kHz gives 0.
                    maxFrequenciesMhz.add((int) (frequencyKhz / 1000L));
                }
            }
        }
        return maxFrequenciesMhz;
    }

    public static CpuFrequencyReader getInstance() {
        return INSTANCE;
    }

    String getCpuDirectoryPath() {
        return "/sys/devices/system/cpu";
    }
}
