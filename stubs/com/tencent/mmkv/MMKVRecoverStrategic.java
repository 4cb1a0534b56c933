/* Stand-in for MMKV's recovery choice, named by app.mmkv.MmkvRecoverHandler. */
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {

}
