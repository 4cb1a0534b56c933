/*
 * Builds the point shader program from GLSL sources read through AssetStore, looks up its
 * attribute and uniform locations, and owns the particle texture decoded from
 * settings.texturePath. ParticleBatch reads the attribute locations through the getters, while
 * ParticleEmitter.draw calls bind and then setTime each frame. markDirty only sets a flag, and the
 * texture is read again inside the next bind.
 */
package app.render.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.filter.ColorLayer;
import app.gl.filter.TextureUtils;
import app.helper.BitmapUtil;

import com.model.base.BaseApp;

import app.data.AssetStore;

public class ParticleProgram {
    public final ColorLayer settings;
    public final int programId;
    public final int matrixLocation;
    public final int timeLocation;
    public final int positionLocation;
    public final int colorLocation;
    public final int sizeLocation;
    public final int angleLocation;
    public final int textureLocation;
    public final int fboSizeLocation;
    public final int maskSizeLocation;
    /**
     * Stays 0 if the first texture decode fails, since loadTexture assigns it only on success.
     */
    public int textureId;
    /**
     * Set by markDirty and cleared by bind just before the texture is uploaded again.
     */
    public boolean needsUpload;

    public ParticleProgram(Context context, ColorLayer settings) {
        this.settings = settings;
        String vertexSource = AssetStore.getInstance().readEncryptedAsset(BaseApp.getActivity(), "glsl/gl_pen.vsh");
        String fragmentSource = AssetStore.getInstance().readEncryptedAsset(BaseApp.getActivity(), "glsl/gl_pen.fsh");
        int vertexShader = TextureUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = TextureUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] linkResult = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkResult, 0);
        // Flagged shaders are freed with the program they are attached to.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        // On link failure the program is deleted before the throw, so the constructor never
        // completes and no location fields are kept.
        if (linkResult[0] != GLES20.GL_TRUE) {
            String linkLog = GLES20.glGetProgramInfoLog(programId);
            // The shaders' logs are read while the program still holds them.
            String shaderLog = GLES20.glGetShaderInfoLog(vertexShader) + GLES20.glGetShaderInfoLog(fragmentShader);
            GLES20.glDeleteProgram(programId);
            throw new RuntimeException("Could not link program: " + linkLog + " errorMessage=" + shaderLog);
        } else {
            // Each lookup returns -1 for a name the linked shaders don't declare or use, and GL
            // ignores uniform calls at location -1.
            matrixLocation = GLES20.glGetUniformLocation(programId, "matrix");
            timeLocation = GLES20.glGetUniformLocation(programId, "fTime");
            positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
            colorLocation = GLES20.glGetAttribLocation(programId, "bgColor");
            sizeLocation = GLES20.glGetAttribLocation(programId, "fParticleSize");
            angleLocation = GLES20.glGetAttribLocation(programId, "fParticleAngle");
            textureLocation = GLES20.glGetUniformLocation(programId, "fUnitTexture");
            fboSizeLocation = GLES20.glGetUniformLocation(programId, "vFboSize");
            maskSizeLocation = GLES20.glGetUniformLocation(programId, "vMaskSize");
            textureId = loadTexture();
        }
    }

    public int loadTexture() {
        Bitmap bitmap = BitmapUtil.decodeAsset(BaseApp.getActivity(), this.settings.texturePath);

        // The bitmap is recycled right after the upload because GL keeps its own copy of the
        // pixels.
        if (bitmap != null && !bitmap.isRecycled()) {
            this.textureId = TextureUtils.createTexture(bitmap);
            bitmap.recycle();
        }

        // When the bitmap can't be decoded, this returns the previous textureId, which is 0 on
        // first use.
        return this.textureId;
    }

    public void markDirty() {
        this.needsUpload = true;
    }

    public void uploadTexture() {
        // Decodes the same asset path again and writes it into the existing texture id rather than
        // creating a new texture; if decoding fails, the old contents stay.
        Bitmap bitmap = BitmapUtil.decodeAsset(BaseApp.getActivity(), this.settings.texturePath);

        if (bitmap != null && !bitmap.isRecycled()) {
            TextureUtils.updateTexture(this.textureId, bitmap);
            bitmap.recycle();
        }
    }


    public int getColorLocation() {
        return this.colorLocation;
    }

    public int getAngleLocation() {
        return this.angleLocation;
    }

    public int getSizeLocation() {
        return this.sizeLocation;
    }

    public int getPositionLocation() {
        return this.positionLocation;
    }

    public void setTime(float time) {
        // Writes to whichever program is current, so it relies on bind having run first in the
        // same frame.
        GLES20.glUniform1f(this.timeLocation, time);
    }

    /**
     * The dirty texture is reuploaded only after glUseProgram, so GL calls happen on the render
     * thread. The texture is bound to unit 0 to match the sampler value of 0.
     */
    public void bind(float[] matrix, float fboSize, float maskSize) {
        GLES20.glUseProgram(this.programId);
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, matrix, 0);
        if (this.needsUpload) {
            // The flag is cleared before the upload, so a failed decode is not retried on later
            // frames.
            this.needsUpload = false;
            this.uploadTexture();
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glUniform1i(textureLocation, 0);
        // ParticleEmitter.draw passes the view width and height here.
        GLES20.glUniform1f(fboSizeLocation, fboSize);
        GLES20.glUniform1f(maskSizeLocation, maskSize);
    }
}
