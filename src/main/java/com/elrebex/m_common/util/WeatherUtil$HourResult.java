package com.elrebex.m_common.util;

import java.io.Serializable;

public class WeatherUtil$HourResult implements Serializable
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
