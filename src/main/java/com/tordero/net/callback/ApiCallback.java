package com.tordero.net.callback;

public interface ApiCallback<T> extends ResponseCallback<T> {
}
