package app.plugin.config;

/**
 * app相关配置类
 */
public class AppConfig {

    /**
     * Extra "video_param" of the next video success report; shared without synchronization.
     */
    public static String videoParam;

    /**
     * Today's day code (yyyyMMdd), set when the main activity starts.
     */
    public static int dayCode;

    /**
     * At least 2 GB of total memory: images may be loaded at full quality.
     */
    public static boolean highMemory;

    public static boolean animationEnabled = true;

    public static boolean diyGuideFinished;

    public static boolean guideEnabled = true;

}
