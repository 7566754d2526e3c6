/*
 * Receives a request's result: data on success, ResultCodeMode on failure.
 */
package com.pelbenor.bbs.util.http;

public interface HttpCallback
{
	/**
	 * 正确调用
	 */
	<T> void success(T data);

	/**
	 * 错误调用
	 */
	void failure(ResultCodeMode resultCodeMode);
}
