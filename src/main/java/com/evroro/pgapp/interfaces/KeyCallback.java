/*
 * Callback with success and error paths. Its executor field is implicitly static, so all users
 * share one executor that runs tasks one at a time.
 */
package com.evroro.pgapp.interfaces;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface KeyCallback {
    ExecutorService executor = Executors.newSingleThreadExecutor();

    void onSuccess(String key);
    void onError(Exception e);
}
