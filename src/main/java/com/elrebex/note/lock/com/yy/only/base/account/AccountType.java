package com.elrebex.note.lock.com.yy.only.base.account;

public enum AccountType {
    NONE(0, "none"), WECHAT(1, "wechat"), WEIBO(2, "sina"), QQ(3, "qq");

    private int mCode;
    private String mSourceName;

    AccountType(int code, String sourceName) {
        mCode = code;
        mSourceName = sourceName;
    }

    public int getCode() {
        return mCode;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public static AccountType getAccountTypeByCode(int code) {
        AccountType type = null;
        switch (code) {
            case 1:
                type = AccountType.WECHAT;
                break;
            case 2:
                type = AccountType.WEIBO;
                break;
            case 3:
                type = AccountType.QQ;
                break;
            default:
                type = AccountType.NONE;
                break;
        }
        return type;
    }
}
