package com.galravel.insurance.module.download;

/**
 * Adds progress and id hooks with empty defaults, so subclasses override only what they need.
 */
public abstract class SimpleCallback implements Callback {

    public void onProgress(int progress) {}

    public void onDownloaded(int id, String path) {}

    /**
     * Failures reach onFailure unless onError itself is overridden.
     */
    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {}

}
