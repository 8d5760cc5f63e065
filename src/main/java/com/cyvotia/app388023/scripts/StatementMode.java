/*
 * Ways a statement runs: query, update or insert.
 */
package com.cyvotia.app388023.scripts;

public enum StatementMode {
    select,
    update,
    insert;
}
