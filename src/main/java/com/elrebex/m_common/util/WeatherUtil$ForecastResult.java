package com.elrebex.m_common.util;

import java.io.Serializable;

public class WeatherUtil$ForecastResult implements Serializable
{
    public WeatherUtil$DailyResult mDailyResult;
    public WeatherUtil$HourResult mHourResult;
    public WeatherUtil$Result mCurrentResult;

    public WeatherUtil$ForecastResult(WeatherUtil$HourResult hourResult, WeatherUtil$DailyResult dailyResult, WeatherUtil$Result currentResult)
    {
        mDailyResult = dailyResult;
        mHourResult = hourResult;
        mCurrentResult = currentResult;
    }
}
