package com.elrebex.m_common.util;

import java.io.Serializable;

public class WeatherUtil
{
    public static class Result implements Serializable
    {
        public String cod;
        public Coord coord;
        public Weather[] weather;
        public Main main;
        public Wind wind;

        public static class Coord implements Serializable
        {
            public double lon;
            public double lat;
        }

        public static class Weather implements Serializable
        {
            public int id;
            public String main;
            public String description;
            public String icon;
        }

        public static class Main implements Serializable
        {
            public double temp;
            public double pressure;
            public double humidity;
        }

        public static class Wind implements Serializable
        {
            public double speed;
            public double deg;
        }
    }

    public static class DailyResult implements Serializable
    {
        public String cod;
        public List[] list;

        public static class List implements Serializable
        {
            public String clouds;
            public String deg;
            public String humidity;
            public String pressure;
            public String rain;
            public String speed;

            public Temp temp;
            public Weather[] weather;

            public static class Temp implements Serializable
            {
                public double day;
                public double eve;
                public double max;
                public double min;
                public double morn;
                public double night;
            }

            public static class Weather implements Serializable
            {
                public String description;
                public String icon;
                public String id;
                public String main;
            }

        }

        public static class City implements Serializable
        {
            public int id;
            public String name;
        }
    }

    public static class HourResult implements Serializable
    {
        public String cod;

        public int cnt;

        public List[] list;

        public static class List implements Serializable
        {
            public Main main;
            public Weather[] weather;
            public Clouds clouds;
            public Wind wind;
            public String dt_txt;

            public static class Weather implements Serializable
            {
                public String id;
                public String main;
                public String description;
                public String icon;
            }

            public static class Main implements Serializable
            {
                public double temp;
                public double temp_min;
                public double temp_max;
                public double pressure;
                public double sea_level;
                public double grnd_level;
                public double humidity;
                public double temp_kf;
            }

            public static class Clouds implements Serializable
            {
                public String all;
            }

            public static class Wind implements Serializable
            {
                public String speed;
                public String deg;
            }
        }
    }

    public static class ForecastResult implements Serializable
    {
        public DailyResult mDailyResult;
        public HourResult mHourResult;
        public Result mCurrentResult;

        public ForecastResult(HourResult hourResult, DailyResult dailyResult, Result currentResult)
        {
            mDailyResult = dailyResult;
            mHourResult = hourResult;
            mCurrentResult = currentResult;
        }
    }
}
