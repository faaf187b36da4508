/*
 * Lists ordered funnels of theme analytics event names and answers, for a given name, which event
 * must come directly before it. getPreviousEvent scans the rows in order and returns the
 * predecessor from the first row that contains the name. A name that opens a row, a name that
 * appears nowhere, and null all give null.
 */
package d.f.b.p.a.b.a.a.m;

/**
 * 主题统计事件触发顺序定义
 */
public class ThemeEventSequence {

    /**
     * Rows 1–4 start with theme_view_1 or theme_create_1, and rows 5–8 start with the "_2"
     * counterparts. The only names repeated across rows are row starters, so every other name has
     * a single predecessor. For example, theme_save_b resolves to theme_edit_b.
     */
    public static final String[][] sequences = new String[][] {
        {"theme_view_1", "theme_apply_a", "theme_apply_succ_a", "theme_unlock_a"},
        {"theme_view_1", "theme_edit_b", "theme_save_b",  "theme_apply_b", "theme_apply_succ_b", "theme_unlock_b", "theme_share_b"},
        {"theme_view_1", "theme_share_c"},
        {"theme_create_1", "theme_save_d", "theme_apply_d", "theme_apply_succ_d", "theme_unlock_d", "theme_share_d"},

        {"theme_view_2", "theme_apply_h", "theme_apply_succ_h", "theme_unlock_h"},
        {"theme_view_2", "theme_edit_i", "theme_save_i", "theme_apply_i", "theme_apply_succ_i", "theme_unlock_i", "theme_share_i"},
        {"theme_view_2", "theme_share_j"},
        {"theme_create_2", "theme_save_k", "theme_apply_k", "theme_apply_succ_k", "theme_unlock_k", "theme_share_k"}
    };

    public static String getPreviousEvent(String event) {
        if (event == null) {
            return null;
        }
        for (int i = 0; i < sequences.length; i++) {
            String[] seq = sequences[i];
            for (int j = 0; j < seq.length; j++) {
                if (seq[j].equals(event)) {
                    // A match at index 0 is a funnel start and has no predecessor. Callers treat
                    // null as "may be reported at any time".
                    if (j == 0) {
                        return null;
                    }
                    return seq[j - 1];
                }
            }
        }
        return null;
    }
}
