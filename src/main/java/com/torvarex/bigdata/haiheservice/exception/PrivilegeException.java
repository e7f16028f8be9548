/*
 * Checked base exception for privilege failures; the nested PermissionDenied subtype adds no
 * message or fields.
 */
package com.torvarex.bigdata.haiheservice.exception;

public class PrivilegeException extends Exception {
	private static final long serialVersionUID = 1252049929905575405L;

	public static class PermissionDenied extends PrivilegeException {
		private static final long serialVersionUID = -3900863147820255103L;
	}
}
