package app.common;

import com.model.base.BaseApp;

/**
 * Channel tag sent with the analytics: the manifest meta-data "channelTag".
 */
public class ChannelTagProvider {

    public static String getChannelTag() {
        // Before the application is available the tag is empty rather than an error.
        if (BaseApp.app() == null) {
            return "";
        }
        return ConfigStore.getString(BaseApp.app(), "channelTag", "");
    }
}
