/*
 * Names of the comparisons a dependency check can request.
 */
package com.cyvotia.app388023.scripts;

public enum Condition {
    equal,
    greaterthan,
    greaterthanequal,
    lessthanequal,
    lessthan,
    notequal,
    exists,
    column_exists;
}
