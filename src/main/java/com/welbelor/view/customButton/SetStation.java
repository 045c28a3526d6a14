/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.welbelor.view.customButton;

public interface SetStation {
}
