package com.elrebex.m_model.model;

import java.io.Serializable;

/**
 * 上传日记 (diary/uploadDiary) 的返回数据; 调用方只关心请求是否成功
 */
public class UploadDiaryResultModel implements Serializable
{
}
