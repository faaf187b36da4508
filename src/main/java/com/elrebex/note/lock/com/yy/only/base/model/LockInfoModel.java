/*
 * Serializable holder for lock-screen settings: an int status and lock type, plus email,
 * word-password, image-password and password-question data as strings, read and written through
 * plain getters and setters.
 */
package com.elrebex.note.lock.com.yy.only.base.model;

import java.io.Serializable;

public class LockInfoModel implements Serializable
{
    public int status;           //锁屏状态
    public int type;             //锁类型
    public String email;         //邮箱地址
    public String wordPwdData;
    public String imgPwdData;
    public String pwdQuestionData;   //密码问题数据

    /**
     * Defaults are status 0 and type 1, and every string field is set to empty, so the getters
     * return non-null until a setter stores null.
     */
    public LockInfoModel()
    {
        this.setStatus(0);
        this.setType(1);
        this.setEmail("");
        this.setWordPwdData("");
        this.setImgPwdData("");
        this.setPwdQuestionData("");
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getWordPwdData()
    {
        return wordPwdData;
    }

    public void setWordPwdData(String wordPwdData)
    {
        this.wordPwdData = wordPwdData;
    }

    public String getImgPwdData()
    {
        return imgPwdData;
    }

    public void setImgPwdData(String imgPwdData)
    {
        this.imgPwdData = imgPwdData;
    }

    public String getPwdQuestionData()
    {
        return pwdQuestionData;
    }

    public void setPwdQuestionData(String pwdQuestionData) {
        this.pwdQuestionData = pwdQuestionData;
    }

}
