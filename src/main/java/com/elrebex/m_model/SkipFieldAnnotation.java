package com.elrebex.m_model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 解析时跳过的字段
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface SkipFieldAnnotation
{
}
