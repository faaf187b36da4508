/*
 * Serializable token record holding user id, access and refresh tokens, expiry time, source and
 * open id. It is filled either through its setters or through the nested Builder. The Builder's
 * chained setters collect values that build() copies into a new Token through the private
 * constructor.
 */
package com.elrebex.note.user;

import java.io.Serializable;

/**
 * Token信息
 */
public class Token implements Serializable{
    private String uid;
    private String token;
    private String refreshToken;
    /**
     * Stays 0 when never set; the unit is not fixed by this class.
     */
    private long expiresTime;
    private String source;
    private String openId;

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Lists five fields; openId is left out.
     */
    @Override
    public String toString() {

        return "Token{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", expiresTime=" + expiresTime +
                ", source='" + source + '\'' +
                '}';
    }

    /**
     * Mutable staging object: each setter stores one value and returns this for chaining; unset
     * strings stay null and expiresTime stays 0.
     */
    public static final class Builder{
        public String uid;
        public String token;
        public String refreshToken;
        public long expiresTime;
        public String source;
        public String openId;

        public Builder(){
        }

        public Builder setExpiresTime2(long expiresTime){
            this.expiresTime = expiresTime;
            return this;
        }

        public Builder setOpenId2(String openId){
            this.openId = openId;
            return this;
        }

        public Builder setRefreshToken2(String refreshToken){
            this.refreshToken = refreshToken;
            return this;
        }
        public Builder setSource2(String source){
            this.source = source;
            return this;
        }

        public Builder setToken2(String token){
            this.token = token;
            return this;
        }

        public Builder setUid2(String uid){
            this.uid = uid;
            return this;
        }

        /**
         * Each call makes a new Token from the current values, so one builder can produce several
         * tokens, and later builder changes do not reach tokens already built.
         */
        public Token build(){
            return new Token(this);
        }
    }

    /**
     * Private, so outside code gets a Token only through the Builder; values are copied one by one
     * through the public setters.
     */
    private Token(Builder builder){

        setUid(builder.uid);
        setToken(builder.token);
        setRefreshToken(builder.refreshToken);
        setExpiresTime(builder.expiresTime);
        setSource(builder.source);
        setOpenId(builder.openId);

    }
}
