// The texture with a halo: glowTexture is averaged over the pixel and eight points blurScale (in
// texture coordinates) around it, scaled by brightness and added on.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D glowTexture;
uniform float brightness;
uniform float blurScale;

void main() {
	vec4 glow = texture2D(glowTexture, v_texCoords);
	glow += texture2D(glowTexture, v_texCoords + vec2(blurScale, 0.0));
	glow += texture2D(glowTexture, v_texCoords - vec2(blurScale, 0.0));
	glow += texture2D(glowTexture, v_texCoords + vec2(0.0, blurScale));
	glow += texture2D(glowTexture, v_texCoords - vec2(0.0, blurScale));
	glow += texture2D(glowTexture, v_texCoords + vec2(blurScale, blurScale) * 0.7071);
	glow += texture2D(glowTexture, v_texCoords - vec2(blurScale, blurScale) * 0.7071);
	glow += texture2D(glowTexture, v_texCoords + vec2(blurScale, -blurScale) * 0.7071);
	glow += texture2D(glowTexture, v_texCoords - vec2(blurScale, -blurScale) * 0.7071);
	glow *= brightness / 9.0;
	gl_FragColor = min(v_color * texture2D(u_texture, v_texCoords) + glow, vec4(1.0));
}
