/*
 * Holds a numeric result code and an optional message for failures passed to HttpCallback, with
 * named constants for the codes that the server or the client can report.
 */
package com.pelbenor.bbs.util.http;

public class ResultCodeMode {
	// 错误
	public static final int STATUS_UNKNOWN_ERRO = -1;
	// 未知错误
	public static final int ERROR_EXPECTION = -2;
	// 未登录
	public static final int STATUS_NEED_LOGIN = 7;
	// 无权限
	public static final int STATUS_NO_PERMISSION = 3;
	// 不匹配
	public static final int STATUS_MISMATCH = 10;
	// 操作太频繁
	public static final int STATUS_HIGH_FREQUENCY = 11;
	// 格式错误
	public static final int STATUS_FORMAT_ERROR = 12;
	// 添加太多
	public static final int STATUS_TOO_MANY = 13;
	// 已经存在
	public static final int STATUS_ALREADY_EXIST = 14;
	// 余额不足
	public static final int STATUS_NOT_ENOUGH = 15;
	// 用户不存在
	public static final int STATUS_NOT_EXIST = 17;
	// 登录失败
	public static final int STATUS_LOGIN_FAIL = 18;

	/**
	 * Either a status read from a response body or one of the client-side codes CODE_ERROR and
	 * CODE_NO_NETWORK set by HttpUtil.
	 */
	private int code;
	private String msg;

	public ResultCodeMode() {
	}

	/**
	 * Only codes 1, 2 and 7 get a message here; for example, new ResultCodeMode(3) leaves msg
	 * null.
	 */
	public ResultCodeMode(int code) {
		this.code = code;
		if (code == CODE_ERROR) {
			msg = MSG_ERROR_STRING;
		} else if (code == CODE_NO_NETWORK) {
			msg = MSG_NO_NETWORK;
		} else if (code == CODE_NO_LOGIN) {
			msg = MSG_NO_LOGIN;
		}
	}

	public ResultCodeMode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 未知错误
	 */
	public static int CODE_ERROR = 1;
	public static String MSG_ERROR_STRING = "数据获取失败";
	/**
	 * 无网络
	 */
	public static int CODE_NO_NETWORK = 2;
	public static String MSG_NO_NETWORK = "请检查网络设置";

	/**
	 * 成功
	 */
	public static int CODE_SUCCESS = 0;
	/**
	 * Has the same value as STATUS_NEED_LOGIN, so HttpUtil.post treats either name as the one
	 * login-required status.
	 */
	public static int CODE_NO_LOGIN=7;
	public static String MSG_NO_LOGIN="需要登录";
	public static String MSG_LOGIN_FAIL="用户不存在或密码错误";
	public static String MSG_LOGIN_ELSE="登录失败";
}
