/*
 * Reads app assets and files stored XOR-encoded and returns them as bytes or text, or copies them
 * to disk, with keys taken from a parameter map. The constructor loads that map first, from a
 * hashed asset name decoded with a fixed key. It then loads an alias-to-real-name map whose file
 * name and key come from those parameters, so loadParams must run before loadAssetNames. Decoding
 * restarts the key at position 0 for each chunk, so the chunk size used for reading is part of the
 * format.
 */
package app.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.common.GsonUtils;
import app.plugin.api.DataCallback;

import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class AssetStore {
    /**
     * Written once by getInstance; it is volatile so another thread passing the outer null check
     * sees a fully built store.
     */
    public static volatile AssetStore instance;




    /**
     * Decodes the whole stream into memory with key and closes the stream in finally, even when
     * reading fails.
     */
    public byte[] readDecrypted(InputStream inputStream, String key) throws IOException {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // The key position restarts at 0 for every chunk, so output matches a file encoded
            // with the same 2048-byte chunking. readChunk fills whole chunks, so short reads do
            // not shift the chunk boundaries.
            byte[] by = new byte[2048];
            int length = -1;
            // The loop stops at the end of the stream.
            while ((length = readChunk(inputStream, by)) > 0) {
                // Only the first length bytes are written (the last chunk may be short).
                bos.write(xorBytes(by, key), 0, length);
            }
            bos.flush();
            return bos.toByteArray();
        } finally {
            if (inputStream != null) inputStream.close();
        }


    }


    /**
     * Reads until buf is full or the stream ends and returns the count (0 at the end), so each
     * chunk starts at a multiple of buf.length even when a read returns fewer bytes.
     */
    public int readChunk(InputStream in, byte[] buf) throws IOException {
        int n = 0;
        while (n < buf.length) {
            int r = in.read(buf, n, buf.length - n);
            if (r <= 0) break;
            n += r;
        }
        return n;
    }

    /**
     * XORs data in place and returns the same array: byte i uses key byte i % key.length(), so
     * with a 4-character ASCII key, byte 9 is XORed with key byte 1. A null key, which getParam
     * returns for a missing entry, throws NullPointerException.
     */
    public byte[] xorBytes(byte[] data, String key) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            int keyByte = key.getBytes(StandardCharsets.UTF_8)[i % key.length()];
            data[i] = (byte) (data[i] ^ keyByte);
        }
        return data;
    }
    public byte[] decryptUrlImage(byte[] bytes) {
        return xorBytes(bytes, getUrlImageKey());
    }


    /**
     * Copies an asset, named directly or by alias, to dstPath and decodes it with the local assets
     * key on the way. Parent folders are created first and an existing file is truncated; streams
     * are closed in finally and any failure propagates to the caller.
     */
    public void copyDecryptedAsset(String assetName, String dstPath) throws Exception {
        File file = new File(dstPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        InputStream fis = null;
        FileOutputStream fos = null;
        byte[] buffer = new byte[1024];
        int i;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // Runs before open because the asset is stored under the mapped real name when one
            // exists.
            assetName = resolveAssetName(assetName);


            fis = BaseApp.app().getAssets().open(assetName);
            fos = new FileOutputStream(file);
            // The 1024-byte buffer restarts the key at 0 for each chunk, so decoding depends on
            // this chunk size.
            while ((i = readChunk(fis, buffer)) > 0) {
                // decryptLocal changes buffer in place; that is harmless because readChunk refills
                // it before the next use, and only the i bytes read are written.
                fos.write(decryptLocal(buffer), 0, i);
            }
        } finally {
            if (fis != null) fis.close();
            if (fos != null) fos.close();
        }


    }

    public byte[] decryptLocal(byte[] by) {

        return xorBytes(by, getLocalAssetsKey());

    }


    /**
     * Settings from the localParams asset; loadParams replaces the whole map and getParam reads
     * it.
     */
    public HashMap<String, String> params = new HashMap<>();


    public final String getLocalAssetsKey() {
        return getParam("localAssetsKey");
    }

    public byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] by = new byte[1024];
            int length = -1;
            while ((length = is.read(by)) != -1) {
                bos.write(by, 0, length);
            }
            bos.flush();
            return bos.toByteArray();
        } finally {
            if (is != null) is.close();
        }
    }

    public void writeFile(byte[] data, String destPath) throws IOException {
        File file = new File(destPath);
        OutputStream os = new FileOutputStream(file);
        InputStream is = new ByteArrayInputStream(data);
        byte[] by = new byte[1024];
        int length = -1;
        while ((length = is.read(by)) != -1) {
            os.write(by, 0, length);
        }
        is.close();
        os.close();
    }

    /**
     * Copies and decodes an asset, then reports dstPath on success, or null on an Exception or when
     * memory runs out.
     */
    public void downloadAsset(String assetName, String dstPath, DataCallback<String> callback) {
        try {
            File file = new File(dstPath);
            File pFile = file.getParentFile();
            if (pFile.exists()) {
                pFile.mkdirs();
            }

            AssetStore.getInstance().copyDecryptedAsset(assetName, dstPath);
        } catch (Exception e) {
            e.printStackTrace();

            if (callback != null) {
                callback.onData(null);
            }
            return;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onData(null);
            }
            return;
        }
        if (callback != null) {
            callback.onData(dstPath);
        }
    }




    /**
     * Reads an asset as text after alias resolution, decoding it with the local assets key;
     * failures are handled as in readAssetContent.
     */
    public String readEncryptedAsset(Context context, String assetName) {
        return readAssetWithKey(context, assetName, getLocalAssetsKey());
    }


    public String readAssetWithKey(Context context, String assetName, String key) {

        assetName = resolveAssetName(assetName);
        return readAssetContent(context, assetName, key);
    }

    /**
     * Decodes an asset with key and returns it as text; a null context falls back to
     * BaseApp.getActivity(). On an exception the error is printed and the bytes decoded so far are
     * returned, so a missing asset yields an empty string.
     */
    public String readAssetContent(Context context, String assetName, String key) {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();

        try {
            context = context == null ? BaseApp.getActivity() : context;
            InputStream ins = context.getAssets().open(assetName);

            byte[] by = new byte[1024];
            int length = -1;

            while ((length = readChunk(ins, by)) > 0) {
                byte[] bt = xorBytes(by, key);
                // The bytes are decoded together at the end, so a multi-byte character split
                // across chunks survives.
                sb.write(bt, 0, length);
            }
            ins.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // toString() decodes the bytes with the platform default charset.
        return sb.toString();
    }

    /**
     * Loads the alias map only while it is empty. It relies on params already holding
     * localAssetsKey, because that key both names and decodes the info file.
     */
    public void loadAssetNames() {
        if (this.assetNames.isEmpty()) {
            String fileName = hashedFileName("info", getInfoKey()) + ".json";
            // resolveAssetName still sees the empty map at this point, so fileName is opened
            // exactly as built.
            String json = readEncryptedAsset(null, fileName);
            // An empty or unreadable asset makes Gson return null here; the map then stays empty.
            this.assetNames = GsonUtils.getGson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (this.assetNames == null) this.assetNames = new HashMap<>();
        }
    }

    // Builds the stored asset file name from a prefix and a key
    public String hashedFileName(String prefix, String key) {
        // Example: prefix "a" and key "bc" give "abc".hashCode() = 96354, so the name is "b96354".
        return key.substring(0, 1) + Math.abs((prefix + key).hashCode());
    }

    /**
     * Returns the mapped name, or alias itself when there is no entry or the entry is empty.
     */
    public String resolveAssetName(String alias) {
        String real = assetNames.get(alias);
        if (TextUtils.isEmpty(real)) return alias;
        return real;
    }

    /**
     * Maps asset aliases to stored file names; loadAssetNames fills it and resolveAssetName reads
     * it.
     */
    public HashMap<String, String> assetNames = new HashMap<>();


    public String readAssetText(Context context, String assetName) {
        return readPlainAsset(context, assetName);
    }

    /**
     * Reads an unencoded asset through the application's AssetManager. readLine drops line
     * terminators, so the lines are joined with no separators; on a read error the text read so
     * far is returned.
     */
    public final String readPlainAsset(Context context, String assetName) {
        StringBuilder builder = new StringBuilder();
        if (context == null) {
            context = BaseApp.getActivity();
        }
        AssetManager assetManager = BaseApp.app().getAssets();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(assetManager.open(assetName));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors while closing are ignored
            try {
                inputStreamReader.close();
                bufferedReader.close();
            } catch (Exception e) {
            }
        }
        return builder.toString();
    }

    /**
     * Loads params only while the map is empty, from a file whose name and XOR key both come from
     * getParamsKey; that name is opened directly, without alias resolution.
     */
    public void loadParams() {
        if (params.isEmpty()) {
            String json = readAssetContent(null, hashedFileName("localParams", getParamsKey()).concat(".json"), getParamsKey());
            // An unreadable asset makes Gson return null; params then stays an empty map.
            params = GsonUtils.getGson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (params == null) params = new HashMap<>();
        }
    }

    public final String getParamsKey() {
        return getKeyPrefix() + getKeySuffix();
    }

    public final String getKeyPrefix() {
        return "zxop";
    }

    public final String getKeySuffix() {
        return "hjkl";
    }

    /**
     * The constructor reads assets, so the first getInstance call does this I/O on the calling
     * thread.
     */
    public AssetStore() {
        loadParams();
        loadAssetNames();
    }

    /**
     * Double-checked lazy singleton over a volatile field.
     */
    public static AssetStore getInstance() {
        if (instance == null) {
            synchronized (AssetStore.class) {
                if (instance == null) {
                    instance = new AssetStore();
                }
            }
        }
        return instance;
    }


    public String getParam(String key) {
        return this.params.get(key);
    }


    /**
     * Sizes the array from File.length() and returns null when the length exceeds what an int can
     * index. The loop repeats short reads; if the stream ends early, the rest of the array stays
     * zero.
     */
    public byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        long length = file.length();
        if (length > Integer.MAX_VALUE) {

            return null;
        }
        InputStream fileInputStream = new FileInputStream(file);
        byte[] bytes = new byte[((int) length)];
        int i = 0;
        while (i < bytes.length) {
            int read = fileInputStream.read(bytes, i, bytes.length - i);
            if (read < 0) {
                break;
            }
            i += read;
        }
        fileInputStream.close();
        return bytes;
    }

    public final String getUrlImageKey() {
        return getParam("urlImageKey");
    }


    /**
     * The info file is named and decoded with the same key as other local assets.
     */
    public final String getInfoKey() {
        return getLocalAssetsKey();
    }

    public byte[] readDecryptedLocal(InputStream inputStream) throws IOException {

        return readDecrypted(inputStream, getLocalAssetsKey());

    }

    public byte[] processUrlImage(byte[] by) {
        return xorBytes(by, getUrlImageKey());

    }

    // Not a JPEG, PNG or ZIP signature
    public boolean isUnrecognizedFormat(byte[] data) {
        // Concatenates the decimal values of the first two bytes with no separator: JPEG FF D8
        // gives "255216", PNG 89 50 gives "13780" and ZIP "PK" gives "8075". Data shorter than two
        // bytes throws ArrayIndexOutOfBoundsException.
        String codeStr = "";
        codeStr += data[0] & 0xFF;
        codeStr += data[1] & 0xFF;

        return !("255216".equals(codeStr)
                || "13780".equals(codeStr)

                || "8075".equals(codeStr)
        );


    }


}
