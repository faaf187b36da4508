package com.elrebex.m_model;

public final class R {
    private R(){}

    public static final class string {
        public static final int app_name               = 0x7f10004f;
        private string(){}
    }
}
