package app.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

/**
 * 插件 activity 回调接口
 */
public interface ActivityCallback {

    /**
     * 初始化activity
     */
    void initActivity(Activity activity, Handler handler);

    /**
     * 插件自身初始化
     */
    void initActivityExtra(Activity activity, Handler handler);

    /**
     * activity  的onResume  回调
     */
    void onResume();

    /**
     * activity  的 onPause 回调
     */
    void onPause();

    /**
     * activity 的onDestroy 回调
     */
    void onDestroy();

    /**
     * activity 的 onActivityResult 回调
     */
    void onActivityResult(int requestCode,int resultCode, Intent intent);
}
