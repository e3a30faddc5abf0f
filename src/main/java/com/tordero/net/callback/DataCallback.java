package com.tordero.net.callback;

public interface DataCallback<T> extends ResponseCallback<T> {
}
