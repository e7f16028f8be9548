/*
 * Declares an empty validator class that has no fields or methods.
 */
package com.torvarex.bigdata.haiheservice.controller.validator;

public class PrivilegeCodeValidator {

}
