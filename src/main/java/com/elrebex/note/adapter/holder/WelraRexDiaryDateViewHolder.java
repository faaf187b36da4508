/*
 * Shows a date header in a diary book list. The model's date string is parsed to a Calendar and
 * split into a two-digit day and a month label, both written to views that the constructor finds
 * directly by id.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.elrebex.m_model.model.WelraRexDiaryDateModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;
import app.util.DateFormatUtil;

import java.util.Calendar;

public class WelraRexDiaryDateViewHolder extends BaseModelViewHolder<WelraRexDiaryDateModel> {
    private static int resId = R.layout.item_diary_book_diary_date;

    private TextView mTvDay;
    private TextView mTvMonth;

    public WelraRexDiaryDateViewHolder(View v) {
        super(v);
        mTvDay = v.findViewById(R.id.tv_day);
        mTvMonth = v.findViewById(R.id.tv_month);
    }

    @Override
    public void setupView(WelraRexDiaryDateModel welraRexDiaryDateModel, int position) {
        super.setupView(welraRexDiaryDateModel, position);

        try {
            Calendar calendar = DateFormatUtil.parseDate(welraRexDiaryDateModel.getDate());
            mTvDay.setText(DateFormatUtil.formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
            // Calendar months run 0 to 11, so March comes back as 2 and is passed on as 3.
            mTvMonth.setText(DateFormatUtil.formatMonth(calendar.get(Calendar.MONTH) + 1));
        } catch (Exception e) {
            // A date that fails to parse is logged, and both labels keep whatever text they held
            // before.
            e.printStackTrace();
        }
    }
}
