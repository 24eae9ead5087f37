/*
 * Checked exception that carries only a message and no chained cause.
 */
package com.hc.mvc.support.springweb.exception;

public class MySpringUploadException extends Exception {

	private static final long serialVersionUID = 1L;

	public MySpringUploadException(String message) {
		super(message);
	}
}
