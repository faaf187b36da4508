/*
 * A process-wide selector of raw SVG resource ids. Mode decides whether getThemes gives the 24
 * base ids or a 25-entry list with svg_for_test00 placed first. Until setMode runs, customThemeIds
 * is null and both getThemes and getCount fall back to themeIds.
 */
package app.bitmap.cache;

import com.elrebex.note.R;

public class ThemeSelector {
    public static ThemeSelector instance;
    public Integer[] customThemeIds;
    public int mode = 0;
    public static Integer[] themeIds = {R.raw.svg_for_test00, R.raw.svg_for_test01, R.raw.svg_for_test02, R.raw.svg_for_test03, R.raw.svg_for_test04, R.raw.svg_for_test05, R.raw.svg_for_test06,
            R.raw.svg_for_test07, R.raw.svg_for_test08, R.raw.svg_for_test09, R.raw.svg_for_test10, R.raw.svg_for_test11, R.raw.svg_for_test12, R.raw.svg_for_test13, R.raw.svg_for_test14, R.raw.svg_for_test15,
            R.raw.svg_for_test16, R.raw.svg_for_test17, R.raw.svg_for_test18, R.raw.svg_for_test19, R.raw.svg_for_test20, R.raw.svg_for_test21, R.raw.svg_for_test22, R.raw.svg_for_test23};

    public ThemeSelector() {
    }

    /**
     * Creates the single instance lazily under the class lock.
     */
    public static synchronized ThemeSelector getInstance() {
        ThemeSelector themeSelector;
        synchronized (ThemeSelector.class) {
            if (instance == null) {
                instance = new ThemeSelector();
            }
            themeSelector = instance;
        }
        return themeSelector;
    }

    public Integer[] getThemes() {
        Integer[] numArr = this.customThemeIds;
        return numArr == null ? themeIds : numArr;
    }

    /**
     * Returns 25 after setMode(1), and 24 in any other mode or before any setMode call.
     */
    public int getCount() {
        Integer[] numArr = this.customThemeIds;
        return numArr == null ? themeIds.length : numArr.length;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * In mode 1, index 0 holds svg_for_test00 and all 24 base ids follow, so index 1 holds
     * svg_for_test00 as well. That array is rebuilt only if it is missing or has the wrong length.
     * In any other mode customThemeIds points at the static themeIds array itself, so writes to
     * the array from getThemes change the shared list.
     */
    public void setMode(int i) {
        this.mode = i;
        if (i == 1) {
            int length = themeIds.length + 1;
            Integer[] numArr = this.customThemeIds;
            if (numArr == null || numArr.length != length) {
                this.customThemeIds = new Integer[length];
                this.customThemeIds[0] = R.raw.svg_for_test00;
                Integer[] numArr2 = this.customThemeIds;
                System.arraycopy(themeIds, 0, numArr2, 1, numArr2.length - 1);
                return;
            }
            return;
        }
        this.customThemeIds = themeIds;
    }
}
