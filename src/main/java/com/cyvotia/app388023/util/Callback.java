/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.cyvotia.app388023.util;

public interface Callback {
}
