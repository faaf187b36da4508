package app.common;

import android.graphics.PointF;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class GeometryUtils {

    /**
     * Counts of 10000 or more are shown in units of ten thousand with a "w+" suffix.
     */
    public static String formatCount(int count) {
        String s;
        if (count < 10000) {
            s = String.valueOf(count);
        } else {
            // Integer division truncates, so 25000 shows as "2w+" and 19999 as "1w+".
            s = String.format("%sw+", String.valueOf(count / 10000));
        }
        return s;
    }

    /**
     * Rounds down and drops trailing zeros.
     */
    public static String formatTrimmed(float f) {
        // 3.7f floors to 3.0, which becomes "3" after stripping; -2.5f gives "-3". NaN or infinity
        // makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(Math.floor(f)));
        BigDecimal newDecimal = bigDecimal.stripTrailingZeros();
        return newDecimal.toPlainString();
    }

    /**
     * This method computes the angle of x2,y2 relative to x1,y1.
     * <p>
     * 返回 [-180, 180] 区间的角度，与 Math.atan2 正负角度定义一致：竖直向上为 -90°，向下为 90°
     */
    public static double angleBetween(float x1, float y1, float x2, float y2) {
        if (x1 == x2 && y1 == y2) {
            return 0;
        }
        double rad = Math.atan2(y2 - y1, x2 - x1);
        // The factor is 180/π. A point directly below p1, with larger y, gives 90.
        return rad * 57.29577951308232;
    }

    public static double angleBetweenPoints(PointF p1, PointF p2) {
        return angleBetween(p1.x, p1.y, p2.x, p2.y);
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        if (x1 == x2 && y1 == y2) {
            return 0;
        }
        float dx = x2 - x1;
        float dy = y2 - y1;
        double v = dx * dx + dy * dy;
        return Math.sqrt(v);
    }

    public static String formatTwoDecimals(float f) {
        // Always two decimals, rounded HALF_EVEN, using the default locale's symbols; 1.5f gives
        // "1.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(f);
    }
}
