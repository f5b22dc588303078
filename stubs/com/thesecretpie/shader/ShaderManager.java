// A small replacement for the ShaderManager of com.thesecretpie.shader (a library no registry
// serves), written from its callers (core/Casino and the user render systems): named shader
// programs and named framebuffers, and drawing one framebuffer's texture through the current
// shader into whatever target is bound.
package com.thesecretpie.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.ObjectMap;

public class ShaderManager {

    private final String shaderDir;
    private final ObjectMap<String, ShaderProgram> shaders = new ObjectMap<String, ShaderProgram>();
    private final ObjectMap<String, FrameBuffer> frameBuffers = new ObjectMap<String, FrameBuffer>();
    private ShaderProgram currentShader;
    private FrameBuffer currentFrameBuffer;
    // A quad over the whole target in clip space, drawn with an identity u_projTrans.
    private final Mesh screenQuad;
    private final Matrix4 identity = new Matrix4();

    /**
     * Shader files are read from shaderDir among the internal files. The asset manager is taken
     * as the callers hand it; libGDX 1.5.5 has no loader for shaders, so it is not used.
     */
    public ShaderManager(String shaderDir, AssetManager assetManager) {
        this.shaderDir = shaderDir;
        float white = Color.WHITE.toFloatBits();
        screenQuad = new Mesh(true, 4, 0,
                new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                new VertexAttribute(Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
                new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
        screenQuad.setVertices(new float[] {
                -1, -1, white, 0, 0,
                1, -1, white, 1, 0,
                1, 1, white, 1, 1,
                -1, 1, white, 0, 1 });
    }

    /** Compiles the pair under key; a key already added keeps its program. */
    public void add(String key, String vertexFile, String fragmentFile) {
        if (shaders.containsKey(key)) {
            return;
        }
        ShaderProgram shader = new ShaderProgram(Gdx.files.internal(shaderDir + "/" + vertexFile),
                Gdx.files.internal(shaderDir + "/" + fragmentFile));
        shaders.put(key, shader);
    }

    public void begin(String key) {
        currentShader = shaders.get(key);
        currentShader.begin();
    }

    public void end() {
        currentShader.end();
        currentShader = null;
    }

    public void setUniformf(String name, float value) {
        currentShader.setUniformf(name, value);
    }

    /** Binds texture to unit 1 (unit 0 is renderFB's source) and points the sampler there. */
    public void setUniformTexture(String name, Texture texture) {
        texture.bind(1);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        currentShader.setUniformi(name, 1);
    }

    /** Makes an RGBA framebuffer under name; one of the same size already there is kept. */
    public void createFB(String name, int width, int height) {
        FrameBuffer old = frameBuffers.get(name);
        if (old != null) {
            if (old.getWidth() == width && old.getHeight() == height) {
                return;
            }
            old.dispose();
        }
        frameBuffers.put(name, new FrameBuffer(Format.RGBA8888, width, height, false));
    }

    public void beginFB(String name) {
        currentFrameBuffer = frameBuffers.get(name);
        currentFrameBuffer.begin();
    }

    public void endFB() {
        currentFrameBuffer.end();
        currentFrameBuffer = null;
    }

    public Texture getFBTexture(String name) {
        return frameBuffers.get(name).getColorBufferTexture();
    }

    /** Draws the framebuffer's texture over the whole bound target through the begun shader. */
    public void renderFB(String name) {
        getFBTexture(name).bind(0);
        currentShader.setUniformMatrix("u_projTrans", identity);
        currentShader.setUniformi("u_texture", 0);
        screenQuad.render(currentShader, GL20.GL_TRIANGLE_FAN);
    }

    public void dispose() {
        for (ShaderProgram shader : shaders.values()) {
            shader.dispose();
        }
        shaders.clear();
        for (FrameBuffer frameBuffer : frameBuffers.values()) {
            frameBuffer.dispose();
        }
        frameBuffers.clear();
        screenQuad.dispose();
    }
}
