/*
 * Turns a failure from a network call into a message string. getErrorMessage sorts the throwable
 * by type. HTTP errors get the reason text that ResponseResult holds for the status code.
 * Connection, timeout and parse failures get a localized prefix from getReasonText followed by the
 * throwable's own message. Anything else returns its message unchanged.
 */
package com.elrebex.note.api;

import android.content.Context;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.R;
import com.google.gson.JsonParseException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ApiError
{
    public static String getErrorMessage(Throwable throwable)
    {
        if (throwable instanceof HttpException)
        {
            // The HTTP status code is looked up in ResponseResult. For example, 309 gives the
            // LOGIN_EXPIRED text, while 404 has no constant and gives an empty string.
            return getReasonByCode(((HttpException) throwable).code());
        }
        else if (throwable instanceof ConnectException
                || throwable instanceof UnknownHostException)
        {
            return getReasonText(ExceptionReason.CONNECT_ERROR) + throwable.getMessage();
        }
        else if (throwable instanceof InterruptedIOException)
        {
            // SocketTimeoutException extends InterruptedIOException, so timeouts land in this
            // branch.
            return getReasonText(ExceptionReason.CONNECT_TIMEOUT) + throwable.getMessage();
        }
        else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException)
        {
            return getReasonText(ExceptionReason.PARSE_ERROR) + throwable.getMessage();
        }
        else
        {
            // getMessage returns null when the throwable was created without a message.
            return throwable.getMessage();
        }
    }

    public static String getReasonByCode(int code)
    {
        ResponseResult result = ResponseResult.getResultByCode(code);
        if (result != null)
        {
            return result.getReason();
        }
        // Unknown codes give an empty string, never null.
        return "";
    }

    /**
     * 异常事件
     */
    public enum ExceptionReason
    {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
        /**
         * 空指针异常
         */
        NULL_POINT,
    }

    /**
     * The strings come from the application context, so no Activity is needed. UNKNOWN_ERROR has
     * no case of its own and falls to default, giving the unknown error text. A null reason throws
     * NullPointerException at the switch.
     */
    public static String getReasonText(ExceptionReason reason)
    {
        String result = "";
        Context context = BaseApplication.getAppContext();
        switch (reason)
        {
            case CONNECT_ERROR:
                result = context.getResources().getString(R.string.connect_error);
                break;
            case CONNECT_TIMEOUT:
                result = context.getResources().getString(R.string.connect_timeout);
                break;
            case BAD_NETWORK:
                result = context.getResources().getString(R.string.bad_network);
                break;
            case PARSE_ERROR:
                result = context.getResources().getString(R.string.data_parse_error);
                break;
            case NULL_POINT:
                result = context.getResources().getString(R.string.null_point);
                break;
            default:
                result = context.getResources().getString(R.string.unknown_error);
                break;
        }
        return result;
    }
}
