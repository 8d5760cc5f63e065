/*
 * Base StatusHolder that keeps the flags in one int, starting at 0x10000000 until a loader sets
 * them.
 */
package com.cyvotia.app388023.loader;

public abstract class DefaultStatusHolder implements StatusHolder {

    private int flags = 0x10000000;

    public DefaultStatusHolder() {
    }
    
    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final void setFlags(int flags) {
        this.flags = flags;
    }

}
