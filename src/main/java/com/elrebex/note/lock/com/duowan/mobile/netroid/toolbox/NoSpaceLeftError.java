/*
 * An error type that extends NetroidError and is documented as meaning the disk is full, so data
 * cannot be written; each constructor passes its arguments unchanged to the matching superclass
 * constructor.
 */
package com.elrebex.note.lock.com.duowan.mobile.netroid.toolbox;

import com.elrebex.note.lock.com.duowan.mobile.netroid.NetroidError;

import app.core.note.lock.modules.net.http.base.NetworkResponse;

/**
 * No Space Left Error
 * <br>磁盘已满，无法写入数据
 */
public class NoSpaceLeftError extends NetroidError {

	public NoSpaceLeftError() {
		super();
	}

	public NoSpaceLeftError(NetworkResponse response) {
		super(response);
	}

	public NoSpaceLeftError(String exceptionMessage) {
		super(exceptionMessage);
	}

	public NoSpaceLeftError(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
	}

	public NoSpaceLeftError(Throwable cause) {
		super(cause);
	}
}
