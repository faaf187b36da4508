package com.elrebex.m_model.model;

import java.io.Serializable;

/**
 * 未读推送消息数 (ApiClient.getUnreadPushCount 的返回数据)
 */
public class UnreadPushCountModel implements Serializable
{
}
