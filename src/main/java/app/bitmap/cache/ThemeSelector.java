package app.bitmap.cache;

public class ThemeSelector {
    public static ThemeSelector instance;
    public Integer[] customThemeIds;
    public int mode = 0;
    public static Integer[] themeIds = {2131689485, 2131689486, 2131689487, 2131689488, 2131689489, 2131689490, 2131689491,
            2131689492, 2131689493, 2131689494, 2131689495, 2131689496, 2131689497, 2131689498, 2131689499, 2131689500,
            2131689501, 2131689502, 2131689503, 2131689504, 2131689505, 2131689506, 2131689507, 2131689508};

    public ThemeSelector() {
    }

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

    public int getCount() {
        Integer[] numArr = this.customThemeIds;
        return numArr == null ? themeIds.length : numArr.length;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int i) {
        this.mode = i;
        if (i == 1) {
            int length = themeIds.length + 1;
            Integer[] numArr = this.customThemeIds;
            if (numArr == null || numArr.length != length) {
                this.customThemeIds = new Integer[length];
                this.customThemeIds[0] = 2131689485;
                Integer[] numArr2 = this.customThemeIds;
                System.arraycopy(themeIds, 0, numArr2, 1, numArr2.length - 1);
                return;
            }
            return;
        }
        this.customThemeIds = themeIds;
    }
}
