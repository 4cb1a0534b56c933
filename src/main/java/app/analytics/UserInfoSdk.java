/*
 * Uploads profile data for each user. getInstance keeps one instance per application context and
 * user id; each instance stores properties in its own preferences file and sends them through an
 * Uploader driven by the caller's callback. upload builds a payload from stored properties, the
 * super-properties provider, fresh metadata and the agent's profile, then passes it to the
 * uploader with the user id. The flag held by optOutState decides whether the setters and
 * uploadIfReady act, and buildProperties and setSuperProperties both lock on propertiesStorage.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsalix.common.newstatistic.NDDebugException;
import com.solsalix.common.newstatistic.NDQuitSafelyService;
import com.solsalix.common.newstatistic.NDUserInfoConfig;
import com.solsalix.common.newstatistic.SystemInformation;
import com.solsalix.common.newstatistic.utils.RemoteService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.storage.OptOutState;
import app.analytics.storage.PropertiesStorage;
import app.analytics.util.JsonChecker;
import app.analytics.util.JsonUtils;
import app.common.Logger;
import app.analytics.util.StringHelper;

public class UserInfoSdk {

    private static final String TAG = "NDStatistic.NDUserInfoSDK";

    public NDUserInfoConfig config;
    public SuperPropertiesProvider superPropertiesProvider;


    /**
     * Base name of the preferences files, produced by StringHelper.decode. Each user's file adds
     * "_" and the user id.
     */
    public static final String preferencesName;
    /**
     * Loaded once by the first constructor and shared by every later instance.
     */
    public static Future<SharedPreferences> preferencesFuture;
    public static final PreferencesLoader preferencesLoader;

    static {
        preferencesLoader = new PreferencesLoader();
        preferencesName = StringHelper.decode("ofniresudn.tsebodew.moc");
    }

    public final PropertiesStorage propertiesStorage;
    public final OptOutState optOutState;
    public SystemInformation systemInformation;
    public final Uploader uploader;

    /**
     * Maps an application context to a map from user id to instance.
     */
    public static final Map<Context, Map<String, UserInfoSdk>> instances = new HashMap<>();

    public static UserInfoSdk getInstance(final NDUserInfoConfig userInfoConfig, final RemoteService remoteService, final UserInfoCallback callback) {
        // A null config returns null instead of throwing.
        if (userInfoConfig == null) {
            Logger.error(TAG, "Cannot initial SDK instance with null config instance.");
            return null;
        }
        Map<String, UserInfoSdk> contextInstances;
        synchronized (instances) {
            contextInstances = instances.get(userInfoConfig.appContext);
            // The quit-safely service starts once per context, when the first user instance for
            // that context is registered.
            if (null == contextInstances) {
                contextInstances = new HashMap<>();
                instances.put(userInfoConfig.appContext, contextInstances);
                NDQuitSafelyService.getInstance(userInfoConfig.appContext).start();
            }
            UserInfoSdk instance = contextInstances.get(userInfoConfig.userId);
            if (null == instance) {
                // The anonymous subclass overrides getUploader so each Uploader forwards its hooks
                // to the callback and returns the given remote service. The constructor calls
                // getUploader, so the override is in effect from creation.
                instance = new UserInfoSdk(userInfoConfig) {
                    @Override
                    public Uploader getUploader(Context context) {
                        return new Uploader(context) {

                            @Override
                            public void onUpload() {
                                callback.onUpload();
                            }

                            @Override
                            public boolean isUploadDue() {
                                return callback.isUploadDue();
                            }

                            @Override
                            public int getRetryCount() {
                                return callback.getRetryCount();
                            }

                            @Override
                            public RemoteService getRemoteService() {
                                return remoteService;
                            }

                            @Override
                            public int getUploadInterval() {
                                return callback.getUploadInterval();
                            }
                        };
                    }
                };
                contextInstances.put(userInfoConfig.userId, instance);
            }
            return instance;
        }
    }

    /**
     * Uploads only when isUploadAllowed() returns true.
     */
    public void uploadIfReady() {
        if (isUploadAllowed()) {
            upload(false);
        }
    }

    /**
     * force is passed unchanged to the uploader.
     */
    public void upload(boolean force) {
        JSONObject properties = new JSONObject();
        JSONObject systemProperties = buildProperties();
        JSONObject jsonData = new JSONObject();
        try {
            // Stored properties are copied into a fresh object first, then valid super properties
            // are merged into that same object.
            JsonUtils.merge(systemProperties, properties);
            if (null != this.superPropertiesProvider) {
                JSONObject superProperties = this.superPropertiesProvider.get();
                if (null != superProperties && JsonChecker.isValid(superProperties)) {
                    JsonUtils.merge(superProperties, properties);
                }
                // The properties object, the metadata and the profile fields are added only when a
                // super-properties provider is set.
                jsonData.put("properties", properties);
                addMetadata(jsonData);
                JSONObject profile = UserInfoAgent.getInstance().getProfile();
                if (null != profile) {
                    JsonUtils.merge(profile, jsonData);
                }
            }
        } catch (Exception e) {
            // Any failure while building the payload is printed, and the upload still runs with
            // whatever jsonData holds at that point.
            e.printStackTrace();
        }
        uploader.upload(jsonData, config.userId, force);
    }

    public void addMetadata(JSONObject jsonData) throws JSONException {
        // Each call creates a new random id and the current time in the config's time zone,
        // formatted as yyyy-MM-dd HH:mm:ss.SSS to millisecond precision.
        String uuid = UUID.randomUUID().toString();
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        dateFormat.setTimeZone(config.getTimeZone());
        String requestTime = dateFormat.format(new Date());
        jsonData.put("report_type", 1);
        jsonData.put("_uuid", uuid);
        jsonData.put("_user_time", requestTime);
    }

    /**
     * Default uploader obtained from Uploader.getInstance. Instances made by getInstance replace
     * it with a callback-driven one.
     */
    public Uploader getUploader(Context context) {
        return Uploader.getInstance(context);
    }

    public JSONObject buildProperties() {
        // Locked on propertiesStorage so a read never interleaves with the read, merge and write
        // in setSuperProperties.
        synchronized (propertiesStorage) {
            return propertiesStorage.read();
        }
    }

    /**
     * Starts the per-user preferences load in the background; optOutState and propertiesStorage
     * share the same Future.
     */
    public UserInfoSdk(NDUserInfoConfig userInfoConfig) {
        config = userInfoConfig;
        if (preferencesFuture == null) {
            preferencesFuture = preferencesLoader.load(config.appContext, preferencesName);
        }
        String instanceName = preferencesName + "_" + config.userId;
        // Example: user id 7 gives the file name preferencesName + "_7".
        Future<SharedPreferences> instancePreferences = preferencesLoader.load(config.appContext, instanceName);
        optOutState = new OptOutState(instancePreferences);
        propertiesStorage = new PropertiesStorage(instancePreferences);
        systemInformation = SystemInformation.getInstance(config.appContext);
        uploader = getUploader(config.appContext);
        Logger.info(TAG, String.format(Locale.CHINA, "NDUserInfoSDK Initialized with Version : %s, Launch Mode: %s", "2.3.9.3", config.getMode().name()));
    }

    public boolean isDisabled() {
        return !isUploadAllowed();
    }

    /**
     * true from optOutState means uploads and setters are active; false turns them off.
     */
    public boolean isUploadAllowed() {
        return optOutState.get();
    }

    public void setSuperPropertiesProvider(SuperPropertiesProvider provider) {
        // Both setters do nothing while isDisabled() is true, which is whenever isUploadAllowed() is
        // false.
        if (isDisabled()) {
            return;
        }
        this.superPropertiesProvider = provider;
        return;
    }

    public void setSuperProperties(JSONObject superProperties) {
        if (isDisabled()) {
            return;
        }
        try {
            if (null == superProperties || !JsonChecker.isValid(superProperties)) {
                // Invalid or null input throws only in debug mode, and the exception reaches the
                // caller. Otherwise the input is ignored.
                if (config.isDebug()) {
                    throw new NDDebugException("Set super properties failed. " +
                            "Please refer to the SDK debug log for details.");
                } else {
                    return;
                }
            } else {
                // The read, merge and write happen under one lock so concurrent setters cannot
                // lose each other's keys.
                synchronized (propertiesStorage) {
                    JSONObject storedProperties = propertiesStorage.read();
                    JsonUtils.merge(superProperties, storedProperties);
                    propertiesStorage.write(storedProperties);
                }
            }
        } catch (NDDebugException e) {
            // Debug exceptions are rethrown to the caller; every other exception is printed and
            // swallowed.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When an upload is due, this uploads and notifies immediately. Otherwise it only
     * passes the name to the uploader.
     */
    public void autoUpload(){
        if (uploader.isUploadDue()) {
            uploadIfReady();
            Logger.info(TAG, "Meet the conditions of 【 Auto Upload 】, Gonna upload Soon.");
            uploader.onUpload();
            return;
        }
        uploader.setName(config.userId);
    }

    public interface UserInfoCallback {
        void onUpload();

        boolean isUploadDue();

        int getUploadInterval();

        int getRetryCount();
    }

    public interface SuperPropertiesProvider {
        JSONObject get();
    }

}
