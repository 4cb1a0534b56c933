package app.plugin.callback;

import com.model.base.bean.LoginBean;

/**
 * Passed to LoginApi.login; gets the login result.
 */
public interface RequestCallback {

    /**
     * @param loginBean the login result, null when the login failed
     */
    void onResult(LoginBean loginBean);
}
