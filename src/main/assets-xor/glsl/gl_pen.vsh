// Pen particles: one point sprite per sample (ParticleBatch: position xyz, colour rgb, size, angle).
attribute vec3 a_Position;
attribute vec3 bgColor;
attribute float fParticleSize;
attribute float fParticleAngle;
uniform mat4 matrix;
uniform float fTime;
uniform float vFboSize;
uniform float vMaskSize;
varying vec3 vColor;
varying float vAngle;

void main() {
    vec4 p = matrix * vec4(a_Position, 1.0);
    // The layer is drawn into an FBO of another aspect than the picture: keep the pen round.
    p.x = p.x * vMaskSize / vFboSize;
    gl_Position = p;
    gl_PointSize = fParticleSize;
    vColor = bgColor;
    vAngle = radians(fParticleAngle);
}
