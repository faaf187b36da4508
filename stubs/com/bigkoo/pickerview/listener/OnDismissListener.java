// Stand-in for Android-PickerView (com.bigkoo.pickerview): told when the picker goes away.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
