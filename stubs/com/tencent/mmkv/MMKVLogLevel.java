/* Stand-in for MMKV's log level type, named by app.mmkv.MmkvRecoverHandler. */
package com.tencent.mmkv;

public enum MMKVLogLevel {

}
