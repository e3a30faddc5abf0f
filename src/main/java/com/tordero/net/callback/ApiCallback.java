/*
 * Adds nothing to ResponseCallback: subclasses implement onResponse and may override onFailure.
 */
package com.tordero.net.callback;

public abstract class ApiCallback<T> extends ResponseCallback<T> {
}
