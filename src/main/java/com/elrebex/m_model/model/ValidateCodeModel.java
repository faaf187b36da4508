package com.elrebex.m_model.model;

import java.io.Serializable;

/**
 * 发送验证码接口 (user/getValidateCode.api) 的返回数据; 调用方只关心请求是否成功
 */
public class ValidateCodeModel implements Serializable
{
}
