/*
 * Calendar event values as strings: calendar id, title, start, end, duration, time zone and repeat
 * rule. Fields are public, setters only store the value, and it reports model type 9 while
 * inheriting from BaseModel.
 */
package com.elrebex.m_model.model;

import com.elrebex.m_model.serializeModel.BaseModel;

/*
    日程model
 */
public class ScheduleModel extends BaseModel implements IModel
{
    public String mCalendarId;
    public String mTitle;
    /**
     * Time values are kept as given; nothing here parses them or checks that the end follows the
     * start.
     */
    public String mDtstart;//开始时间
    public String mDtend;//结束时间
    public String mDuration;//持续时间
    public String mEventTimezone;//时区
    public String mRrule;//重复规则

    public void setCalendarId(String calendarId)
    {
        mCalendarId = calendarId;
    }

    public void setDtend(String dtend)
    {
        mDtend = dtend;
    }

    public void setDtstart(String dtstart)
    {
        mDtstart = dtstart;
    }

    public void setDuration(String duration)
    {
        mDuration = duration;
    }

    public void setEventTimezone(String eventTimezone)
    {
        mEventTimezone = eventTimezone;
    }

    public void setRrule(String rrule)
    {
        mRrule = rrule;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    @Override
    public int getModelType()
    {
        return 9;
    }

}
