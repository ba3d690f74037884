package unnamed;

import java.text.DecimalFormat;

/**
 * Human-readable file sizes for the download lists: bytes below 1 KB, then KB, MB and GB with up
 * to two decimals (1536 gives "1.5KB").
 */
public class FileSizeFormatter {

    private static final String[] UNITS = { "B", "KB", "MB", "GB" };

    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + UNITS[unit];
    }

    public static String format(long size) {
        return formatSize(size);
    }
}
