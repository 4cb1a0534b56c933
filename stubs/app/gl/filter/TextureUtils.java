package app.gl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLU;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a piece of the GL renderer, which is not rebuilt.
 * Textures of the colouring view. BaseGLView is a plain (software) view, so a texture is a copy
 * of the uploaded bitmap kept under its id; the render pieces (RenderTarget, GridRenderer, ...)
 * read and write these bitmaps. Shader compiling stays GL (ParticleProgram).
 */
public class TextureUtils {
    public static final Map<Integer, Bitmap> textures = new HashMap<>();
    public static int nextId = 1;

    public static synchronized int register(Bitmap bitmap) {
        int id = nextId++;
        textures.put(id, bitmap);
        return id;
    }

    public static synchronized Bitmap get(int id) {
        return textures.get(id);
    }

    /**
     * The mask keeps its exact pixels (region colours are compared, never filtered).
     */
    public static int createMaskTexture(Bitmap bitmap) {
        return createTexture(bitmap);
    }

    /**
     * The bitmap is copied, callers recycle theirs after the upload.
     */
    public static int createTexture(Bitmap bitmap) {
        return register(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public static synchronized void updateTexture(int id, Bitmap bitmap) {
        textures.put(id, bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public static int compileShader(int type, String src) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, src);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * 0..1 (left to right) to GL -1..1.
     */
    public static float toGlX(float x) {
        return x * 2f - 1f;
    }

    /**
     * 0..1 (top to bottom) to GL 1..-1.
     */
    public static float toGlY(float y) {
        return 1f - y * 2f;
    }

    /**
     * View point (y down) to model coordinates; null when the matrices cannot be inverted.
     */
    public static float[] unproject(float x, float y, int vw, int vh, float[] modelView, float[] proj, float[] out) {
        float[] obj = new float[4];
        int ok = GLU.gluUnProject(x, vh - y, 0f, modelView, 0, proj, 0, new int[]{0, 0, vw, vh}, 0, obj, 0);
        if (ok != GLES20.GL_TRUE) {
            return null;
        }
        float w = obj[3] == 0f ? 1f : obj[3];
        out[0] = obj[0] / w;
        out[1] = obj[1] / w;
        return out;
    }
}
