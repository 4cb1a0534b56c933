package app.plugin.config;

/**
 * app相关配置类
 */
public class AppConfig {

    /**
     * Mutable global value, shared by every caller without synchronization.
     */
    public static String sharedValue;

}
