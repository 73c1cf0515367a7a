/*
 * Checked exception for network request errors that keeps its own message text and a status code,
 * both changeable through setters; the constructor also writes the text to the verbose log under
 * the tag "abb".
 */
package com.torvidor.laikanxing.exception;

import android.util.Log;

/**
 * 网络请求相关的异常
 */
public class AboutHttpException extends Exception {

	private static final long serialVersionUID = -8503180214730674535L;
	private String exception;
	private int statusCode;

	public AboutHttpException(String exception, int statusCode) {
		this.exception = exception;
		this.statusCode = statusCode;
		Log.v("abb", exception);
	}

	public String getException() {
		return exception;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
