package app.mmkv;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

/**
 * Handler interface for MMKV logging and recovery decisions.
 */
public interface MmkvRecoverHandler {
    /**
     * Log a message reported by MMKV.
     *
     * @param level MMKV log level
     * @param file File reported with the message
     * @param line Line reported with the message
     * @param function Function reported with the message
     * @param message Message text
     */
    void log(MMKVLogLevel level, String file, int line, String function, String message);

    /**
     * Get the recovery strategy for the given MMKV instance.
     *
     * @param mmapID The MMKV instance ID
     * @return the recovery strategy
     */
    MMKVRecoverStrategic getRecoverStrategy(String mmapID);

    /**
     * Get the other recovery strategy for the given MMKV instance.
     *
     * @param mmapID The MMKV instance ID
     * @return the recovery strategy
     */
    MMKVRecoverStrategic getWantRecoverStrategy(String mmapID);
}
