/*
 * Stand-in for the Qiniu short-video SDK (not served by any registry; LIBRARIES.md N4): only the
 * members VideoRecordPublishActivity calls.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        return this;
    }

    public PLAudioEncodeSetting setChannels(int channels) {
        return this;
    }
}
