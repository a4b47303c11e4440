/*
 * Download result contract: saved file path on success, exception on failure.
 */
package com.galravel.insurance.module.download;

public interface Callback {

    void onSuccess(String path);
    void onError(Exception e);
}
