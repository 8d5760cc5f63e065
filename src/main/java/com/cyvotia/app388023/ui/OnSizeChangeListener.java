/*
 * An empty abstract base class that declares no members.
 */
package com.cyvotia.app388023.ui;

public abstract class OnSizeChangeListener {

}
