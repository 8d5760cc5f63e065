/*
 * Allowed result types for a dependency check.
 */
package com.cyvotia.app388023.scripts;

public enum ValueType {
    string,
    integer,
    bool;
}
