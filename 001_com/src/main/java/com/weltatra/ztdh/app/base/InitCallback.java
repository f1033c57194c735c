package com.weltatra.ztdh.app.base;

/** Tells that a piece of set-up is done, with its result and a code (0 = fine). */
public interface InitCallback<T> {
    void onComplete(T result, int code);
}
