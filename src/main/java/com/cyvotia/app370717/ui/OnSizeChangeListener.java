/*
 * An abstract class with no members, so a subclass gets only the type from it.
 */
package com.cyvotia.app370717.ui;

public abstract class OnSizeChangeListener {
}
