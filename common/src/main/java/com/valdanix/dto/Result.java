/*
 * Immutable reply envelope. Every factory goes through the private constructor: the success
 * factories set code 0 and msg "success", and the failure factories leave data null.
 */
package com.valdanix.dto;

/**
 * 接口返回结果: code为0时成功, 否则为失败, msg为说明, data为数据
 */
public class Result<T> {

	public static final int SUCCESS = 0;

	public static final int FAILED = -1;

	private final int code;

	private final String msg;

	private final T data;

	private Result(int code, String msg, T data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public static Result<?> newSuccess() {
		return newSuccess(null);
	}

	public static <T> Result<T> newSuccess(T data) {
		return new Result<>(SUCCESS, "success", data);
	}

	/**
	 * Always uses FAILED (-1), the code that the HTTP tests read back for validation errors.
	 */
	public static Result<?> newFalid(String msg) {
		return error(FAILED, msg);
	}

	/**
	 * result and newRC are aliases: result(x) equals newSuccess(x), and newRC() equals
	 * newSuccess(null).
	 */
	public static <T> Result<T> result(T data) {
		return newSuccess(data);
	}

	public static Result<?> newRC() {
		return newSuccess();
	}

	/**
	 * Takes any code, and the data is always null.
	 */
	public static Result<?> error(int code, String msg) {
		return new Result<>(code, msg, null);
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
