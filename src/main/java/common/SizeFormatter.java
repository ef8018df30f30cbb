package common;

import java.util.Locale;

public final class SizeFormatter {
    public static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Splits a byte count into the number and the unit shown beside it, in steps of 1000 as the
     * platform's Formatter counts: 1,500,000 gives {"1.5", "MB"}, 999 gives {"999", "B"}.
     */
    public static String[] split(long size) {
        double value = size;
        int unit = 0;
        // Scaling stops at TB, so larger sizes show as thousands of TB.
        while (value >= 1000 && unit < UNITS.length - 1) {
            value /= 1000;
            unit++;
        }
        // Bytes stay whole. Other units get one decimal with a dot, whatever the device locale.
        String number = unit == 0 ? String.valueOf(size) : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }
}
