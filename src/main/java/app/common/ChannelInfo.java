/*
 * Holds the install channel for the process through one shared instance: a value given to
 * setChannel overrides the manifest meta-data for the rest of the process.
 */
package app.common;

import android.content.Context;

import com.model.base.BaseApp;

/**
 * Install channel: the manifest meta-data "channel", unless set at run time; channelAb is the
 * meta-data "channelAb".
 */
public class ChannelInfo {

    public static ChannelInfo instance;

    public int channel = 0;
    public boolean channelSet = false;

    public static ChannelInfo getInstance() {
        if (instance == null) {
            instance = new ChannelInfo();
        }
        return instance;
    }

    public String getChannel(Context context) {
        // Checked by flag, not by value, so setChannel(0) still wins over the manifest and returns
        // "0".
        if (channelSet) {
            return String.valueOf(channel);
        }
        return ConfigStore.getString(context, "channel", "");
    }

    public int getChannelAb() {
        return ConfigStore.getInt(BaseApp.app(), "channelAb", 0);
    }

    public void setChannel(int channel) {
        this.channel = channel;
        this.channelSet = true;
    }
}
