package com.elrebex.m_common.util;

import java.io.Serializable;

public class WeatherUtil$DailyResult implements Serializable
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
