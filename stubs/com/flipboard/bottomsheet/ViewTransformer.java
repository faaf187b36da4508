// Stand-in for flipboard bottomsheet (com.flipboard.bottomsheet): moves the sheet view and tells the dim of the content.
package com.flipboard.bottomsheet;

import android.view.View;

public interface ViewTransformer {
    void transformView(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);

    float getDimAlpha(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);
}
