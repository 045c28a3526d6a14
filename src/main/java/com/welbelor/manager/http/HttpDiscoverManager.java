/*
 * Declares an empty public class with no fields or methods.
 */
package com.welbelor.manager.http;

public class HttpDiscoverManager {

}
