package com.elrebex.m_common.util;

import java.io.Serializable;

public class WeatherUtil$Result implements Serializable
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
