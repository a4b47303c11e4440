/*
 * Holds one audio item: an id, a sound location, its length and a playing flag. In the shown code
 * only setPlaying changes the flag, so whatever plays or stops the sound must set and clear it
 * itself.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

public class AudioData extends BaseItemData{
    private String id;
    private String soundUrl;
    private int soundTime;
    private boolean isPlaying;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor names differ from the fields they use: getUrl and setUrl work on soundUrl, and
     * getSecond and setSecond work on soundTime.
     */
    public String getUrl() {
        return soundUrl;
    }

    public void setUrl(String url) {
        this.soundUrl = url;
    }

    public int getSecond() {
        return soundTime;
    }

    public void setSecond(int second) {
        this.soundTime = second;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
