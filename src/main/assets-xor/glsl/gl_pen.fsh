// Pen particles: the pen texture's alpha, rotated by the sample's angle, in the sample's colour.
precision mediump float;
uniform sampler2D fUnitTexture;
varying vec3 vColor;
varying float vAngle;

void main() {
    vec2 c = gl_PointCoord - vec2(0.5);
    float s = sin(vAngle);
    float k = cos(vAngle);
    vec2 uv = vec2(k * c.x - s * c.y, s * c.x + k * c.y) + vec2(0.5);
    float a = texture2D(fUnitTexture, uv).a;
    gl_FragColor = vec4(vColor, a);
}
