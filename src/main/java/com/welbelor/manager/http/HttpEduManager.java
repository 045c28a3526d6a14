/*
 * Declares an empty class in this package, with no members or behaviour.
 */
package com.welbelor.manager.http;

public class HttpEduManager {
}
