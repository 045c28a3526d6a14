/*
 * Declares an empty class with no fields or methods.
 */
package com.welbelor.manager.message;

public class PresenceManager {
}
