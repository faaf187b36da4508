package com.elrebex.m_common.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 生日选择(用户资料页的日期对话框): setDate 的月份从0起, getMonth 返回从1起的月份, 供 "年-月-日" 字符串使用.
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(int year, int month, int dayOfMonth) {
        updateDate(year, month, dayOfMonth);
    }

    @Override
    public int getMonth() {
        return super.getMonth() + 1;
    }
}
