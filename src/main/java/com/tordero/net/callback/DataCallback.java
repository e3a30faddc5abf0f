/*
 * Like ApiCallback, a bare ResponseCallback subclass with no members of its own.
 */
package com.tordero.net.callback;

public abstract class DataCallback<T> extends ResponseCallback<T> {
}
