/*
 * Process-wide entry point for uploading user profile data. The singleton's init builds a
 * UserInfoSdk for the default user config and wires in the caller's upload callback, a fixed
 * 60-second interval and a retry count of 5. After init, setProfile stores single key-value pairs,
 * flush asks for an upload, and getProfile supplies extra fields that UserInfoSdk.upload merges
 * into each payload. Calls made before init only log a warning.
 */
package app.analytics;

import android.content.Context;

import com.solsalix.common.newstatistic.NDUserInfoConfig;
import com.solsalix.common.newstatistic.utils.RemoteService;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.Logger;

public class UserInfoAgent {

    private static final String TAG = "NDStatistic.NDUserInfoAgent";

    /**
     * Read only during the first init, so setAutoUploadEnabled must be called before init for an
     * automatic upload to start.
     */
    public boolean autoUploadEnabled;
    public static UserInfoAgent instance = null;
    public UserInfoSdk userInfoSdk;
    public ProfileProvider profileProvider;

    public static UserInfoAgent getInstance() {
        if (instance == null) {
            synchronized (UserInfoAgent.class) {
                if (instance == null) {
                    instance = new UserInfoAgent();
                }
            }
        }
        return instance;
    }

    public void flush() {
        if (userInfoSdk != null) {
            userInfoSdk.uploadIfReady();
        } else {
            Logger.warn(TAG, "请勿在初始化之前调用此方法");
        }
    }

    /**
     * Called by UserInfoSdk.upload through the singleton. Returns null when no provider was given.
     */
    public JSONObject getProfile() {
        if (profileProvider != null) {
            return profileProvider.get();
        } else {
            return null;
        }
    }

    /**
     * 获取基础信息
     *
     * @return 基础信息
     */
    public JSONObject getUserInfo() {
        if (userInfoSdk != null) {
            return userInfoSdk.buildProperties();
        } else {
            return null;
        }
    }

    public interface SuperPropertiesProvider {
        JSONObject get();
    }

    public interface ProfileProvider {
        JSONObject get();
    }

    public interface UploadCallback {

        void onUpload();

        boolean isUploadDue();
    }

    public void init(Context context, ProfileProvider profileProvider, final SuperPropertiesProvider superPropertiesProvider,
                     final UploadCallback uploadCallback, final RemoteService remoteService) {
        // Replaced on every call, including repeat calls that skip creating the SDK.
        setProfileProvider(profileProvider);
        if (userInfoSdk == null) {
            NDUserInfoConfig userInfoConfig = NDUserInfoConfig.getDefaultInstance(context);
            userInfoConfig.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            long uploadInterval = 60 * 1000;
            // UserInfoSdk.getInstance returns the existing instance for the same context and user,
            // so this callback takes effect only when that pair is new.
            userInfoSdk = UserInfoSdk.getInstance(userInfoConfig, remoteService, new UserInfoSdk.UserInfoCallback() {
                @Override
                public void onUpload() {
                    // A null callback makes onUpload do nothing and isUploadDue report false, so
                    // autoUpload never uploads.
                    if (null != uploadCallback) {
                        uploadCallback.onUpload();
                    }
                }

                @Override
                public boolean isUploadDue() {
                    if (null != uploadCallback) {
                        return uploadCallback.isUploadDue();
                    }
                    return false;
                }

                @Override
                public int getUploadInterval() {
                    return (int) uploadInterval;
                }

                @Override
                public int getRetryCount() {
                    return UserInfoAgent.RETRY_COUNT;
                }
            });
            // UserInfoSdk ignores this provider if uploads are not allowed at this moment.
            userInfoSdk.setSuperPropertiesProvider(new UserInfoSdk.SuperPropertiesProvider() {
                @Override
                public JSONObject get() {
                    return superPropertiesProvider.get();
                }
            });
            // If an upload is due, it happens at once; otherwise the user id is handed to the
            // uploader.
            if (autoUploadEnabled) {
                userInfoSdk.autoUpload();
            }
            Logger.info(TAG, "Current send server interval is == " + (uploadInterval / 1000) + "(s)");
            Logger.info(TAG, "Current send server fail retry count is == " + RETRY_COUNT);
        } else {
            Logger.warn(TAG, "已经初始化SDK，请勿重复调用");
        }
    }

    public void setAutoUploadEnabled(boolean enabled) {
        this.autoUploadEnabled = enabled;
    }

    public void setProfileProvider(ProfileProvider provider) {
        this.profileProvider = provider;
    }

    public void setProfile(String key, String value) {
        if (userInfoSdk != null) {
            JSONObject newProperties = new JSONObject();
            try {
                newProperties.put(key, value);
                // Goes through setSuperProperties, which does nothing while uploads are not
                // allowed and otherwise reads, merges and writes the stored properties under a
                // lock.
                userInfoSdk.setSuperProperties(newProperties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.warn(TAG, "请勿在初始化之前调用此方法");
        }
    }

    private static final int RETRY_COUNT = 5;
}
