/*
 * Empty marker interface; it declares no methods, so it supplies only a type.
 */
package com.cyvotia.app370717.util;

public interface Callback {

}
