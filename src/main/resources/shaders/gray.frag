// The texture in greyscale (luminance weights), alpha kept.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

void main() {
	vec4 c = texture2D(u_texture, v_texCoords);
	float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));
	gl_FragColor = v_color * vec4(l, l, l, c.a);
}
