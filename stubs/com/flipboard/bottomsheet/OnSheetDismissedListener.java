// Stand-in for flipboard bottomsheet (com.flipboard.bottomsheet): told when the sheet is dismissed.
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
