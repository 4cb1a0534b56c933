package app.gl.filter;

/**
 * Stand-in for a piece of the GL renderer, which is not rebuilt.
 * The white flash of a region: fills the layer's selected region (mask colour) with white.
 */
public class WhiteAnimFilter {
    public final ColorLayer layer;

    public WhiteAnimFilter(ColorLayer layer) {
        this.layer = layer;
    }

    public void drawFrame(float[] m, int maskTex, int shapeTex) {
        ColorStackRenderer.fill(RenderTarget.current, TextureUtils.get(maskTex), ColorStackRenderer.toColor(layer.maskColorValues), 0xFFFFFFFF);
    }
}
