/*
 * Simulates and draws a burst of textured particles with OpenGL ES 2.0. The constructor builds one
 * centered quad, copies it into direct buffers, links the shader program and seeds every particle
 * at the emitter point. Each particle gets a random speed, heading, fade and shrink rate, chosen
 * according to the ParticleType. update advances each live particle by deltaTime and retires it
 * when its life reaches zero. render then draws every live particle as the same quad under its own
 * translate-rotate-scale matrix, using its life as alpha. All GL calls need a current GLES 2.0
 * context on the calling thread.
 */
package com.gmail.p129561.spiders;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;

// Defines an object that renders particles
public class ParticleObject
{	
	/**
	 * Scratch matrices shared by all instances; render overwrites both for each particle before
	 * uploading them, so they carry nothing between draws.
	 */
	private static float matVP[] = new float[16];
	private static float matPos[] = new float[16]; 
	/**
	 * Two triangles, 0-1-2 and 0-2-3, cover the four-corner quad built in the constructor.
	 */
	private static short indices[] = {0, 1, 2, 0, 2, 3};
	/**
	 * One u,v pair per quad corner in vertex order: the top-left corner takes (0,0) and the
	 * bottom-right (1,1).
	 */
	private static float uv[] = {0, 0, 0, 1, 1, 1, 1, 0};
	/**
	 * Static: each constructor links a new program, stores it here and deletes the one before, so
	 * every instance draws with the most recently created one.
	 */
	private static int shaderProgram;
	
    /**
     * Starting scale for every particle, restored when one expires.
     */
    private float fParticleSize;
	private float screenWidth;
    private float screenHeight;
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private FloatBuffer uvBuffer;
    private int vertexShader;
    private int fragmentShader;
    
    private final String vertexShaderCode =
    		"uniform mat4 matViewProjection;\n" +
    		"uniform mat4 matPosition;\n" +
    		"uniform float rm_Transparency0;\n" +
    		"attribute vec4 rm_Vertex;\n" +
    		"attribute vec2 rm_TexCoord0;\n" +
			"varying vec2 rm_Texcoord;\n" +
			"varying float rm_Transparency;\n" +
			"\n" +
			"void main( void )\n" +
			"{\n" +
			"    gl_Position = matViewProjection * matPosition * rm_Vertex;\n" +
			"    rm_Texcoord    = rm_TexCoord0.xy;\n" +
			"    rm_Transparency    = rm_Transparency0;\n" +
			"}";    

	private final String fragmentShaderCode =
			"precision mediump float;\n" +
			"uniform sampler2D baseMap;\n" + 
			"\n" +
			"varying vec2 rm_Texcoord;\n" +
			"varying float rm_Transparency;\n" +
			"\n" +
			"void main( void )\n" +
			"{\n" +
			"    vec4 tex  = texture2D( baseMap, rm_Texcoord );\n" +
			"    gl_FragColor  = vec4(tex.r, tex.g, tex.b, tex.a*rm_Transparency);\n" +
			"    \n" +
			"}";
	    /**
	     * Selects both the seeding in the constructor and the motion rules in update.
	     */
	    private ParticleType particleType;
	    /**
	     * Emitter point that expired particles are moved back to; it is set only inside the
	     * seeding loop, so it stays at 0,0 when nParticles is 0.
	     */
	    private float emitterX;
	    private float emitterY;
	    ArrayList<Particle> particleList;
	    /**
	     * True from construction; update sets it false as soon as any one particle's life runs
	     * out, not when all of them have.
	     */
	    public Boolean bState;
	    private int numOfParticles;
	    
	    private float fTimer0 = 0.0f;
	    private float fTimer1 = 0.0f;
	    private float fTimer2 = 0.0f;
	    public float fTimer3 = 0.0f;
	    
	    /**
	     * Creates and compiles one shader from source and returns its handle for the constructor
	     * to attach.
	     */
	    private static int loadShader(int type, String shaderCode)
	    {       
		    int shader = GLES20.glCreateShader(type);
		    GLES20.glShaderSource(shader, shaderCode);
		    GLES20.glCompileShader(shader);
		    return shader;
	    }
	    
	    public ParticleObject(int nParticles, float fSize, ParticleType pType, float setX, float setY, 
	    		float screenW, float screenH, float spriteWidth, float spriteHeight)
	    {
	    	numOfParticles = 0;
	    	
	    	particleType = pType;
	    	fParticleSize = fSize;
	    	screenWidth = screenW;
			screenHeight = screenH;
			bState = true;
			
			// Quad centered on the origin in sprite units, listed top-left, bottom-left,
			// bottom-right, top-right; a 32 by 32 sprite spans -16 to 16 on both axes before
			// scaling.
			float[] vertices = {-spriteWidth / 2.0f,  spriteHeight / 2.0f, 0.0f,
		            			-spriteWidth / 2.0f, -spriteHeight / 2.0f, 0.0f,
		            			 spriteWidth / 2.0f, -spriteHeight / 2.0f, 0.0f,
		            			 spriteWidth / 2.0f,  spriteHeight / 2.0f, 0.0f};
			
			// glVertexAttribPointer and glDrawElements read direct buffers in native byte order,
			// at 4 bytes per float and 2 per short; position(0) rewinds after put so GL reads from
			// the first element.
			vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	        vertexBuffer.put(vertices);
	        vertexBuffer.position(0);

	        indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
	        indexBuffer.put(indices);
	        indexBuffer.position(0);

	        uvBuffer = ByteBuffer.allocateDirect(uv.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	        uvBuffer.put(uv);
	        uvBuffer.position(0);
			
	        // Create shader program and precompile it
	        GLES20.glDeleteProgram(shaderProgram);
	        // The delete just before this frees the program linked by the previous instance; on
	        // the first construction the static handle is still 0, which GL ignores.
	        shaderProgram = GLES20.glCreateProgram();
            vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
	        fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
	        GLES20.glAttachShader(shaderProgram, vertexShader);
	        GLES20.glAttachShader(shaderProgram, fragmentShader);
	        GLES20.glLinkProgram(shaderProgram);
	        // Shaders can be deleted once linked: GL frees them when the program itself is
	        // deleted, and the linked program keeps working.
	        GLES20.glDeleteShader(vertexShader);
	        GLES20.glDeleteShader(fragmentShader);
	        
	        particleList = new ArrayList<Particle>();
	        
	        // Seeded ranges: velocity 180 to 330 units per unit of deltaTime, and direction 0 to
	        // about 2π radians. Decay runs 0.1 to 2.1, so a life of 2 lasts roughly 0.95 to 20
	        // units of time. Spin is 500 to 1500 degrees and shrink 0.1 to 1.1.
	        if(particleType == ParticleType.EXPLOSION) {
		        for(int i = 0; i < nParticles; ++i)
		        {
		        	Particle temp = new Particle();
		        	temp.bState = true;
		        	emitterX = setX;
		        	emitterY = setY;
		        	temp.xpos = setX;
		        	temp.ypos = setY;
		        	temp.velocity = (float)Math.random() * 150.0f + 180.0f;
		        	temp.direction = (float)Math.random() * 6.28f;
		        	temp.life = 2.0f;
		        	temp.decayR = (float)Math.random() * 2.0f + 0.1f;
		        	temp.rotation = 0.0f;
		        	temp.rotationR = (float)Math.random() * 1000.0f + 500.0f;
		        	temp.scale = fParticleSize;
		        	temp.scaleR = (float)Math.random() * 1.0f + 0.1f;
		        	
		        	particleList.add(temp);
		        }
	        }
	        
	        // Same seeding as EXPLOSION but with no spin and a starting downward pull of 32, which
	        // update increases on every call.
	        if(particleType == ParticleType.STARBURST) {
		        for(int i = 0; i < nParticles; ++i)
		        {
		        	Particle temp = new Particle();
		        	temp.bState = true;
		        	emitterX = setX;
		        	emitterY = setY;
		        	temp.xpos = setX;
		        	temp.ypos = setY;
		        	temp.velocity = (float)Math.random() * 150.0f + 180.0f;
		        	temp.gravity = 32.0f;
		        	temp.direction = (float)Math.random() * 6.28f;
		        	temp.life = 2.0f;
		        	temp.decayR = (float)Math.random() * 2.0f + 0.1f;
		        	temp.rotation = 0.0f;
		        	temp.rotationR = 0.0f;
		        	temp.scale = fParticleSize;
		        	temp.scaleR = (float)Math.random() * 1.0f + 0.1f;
		        	
		        	particleList.add(temp);
		        }
	        }
	    }

	    public void update(float deltaTime)
	    {
	    	// Heading is measured from straight up: sin feeds x and cos feeds y, so direction 0
	    	// moves +y and π/2 moves +x. With velocity 200 and deltaTime 0.016, a particle moves
	    	// 3.2 units per call.
	    	if(particleType == ParticleType.EXPLOSION)
	    	{	        
		    	for (Iterator<Particle> it = particleList.iterator(); it.hasNext();)
		    	{
		    		Particle temp = it.next();
			        if (temp.bState == true)
			        {
			        	temp.xpos += Math.sin(temp.direction) * temp.velocity * deltaTime;
			        	temp.ypos += Math.cos(temp.direction) * temp.velocity * deltaTime;
			        	temp.rotation += temp.rotationR * deltaTime;
			        	temp.life -= temp.decayR * deltaTime;
			        	temp.scale -= temp.scaleR * deltaTime;
			        	
			        	// Expiry restores the particle's starting values but marks it dead, so it
			        	// is neither updated nor drawn again; it also clears the object's bState.
			        	if (temp.life <= 0.0f)
			        	{
			        		temp.life = 2.0f;
			        		temp.scale = fParticleSize;
			        		temp.bState = false;
			        		temp.xpos = emitterX;
			        		temp.ypos = emitterY;
			        		bState = false;
			        	}
			        	
			        	// The clamp keeps the scale from going negative, which would mirror the
			        	// sprite, so a particle can sit at scale 0, invisible, while its life runs
			        	// on. For example, size 1 shrinking at 0.5 reaches 0 after 2 units of
			        	// time.
			        	if (temp.scale <= 0.0f)
			        	{
			        		temp.scale = 0.0f;
			        	}
			        }
		        }
	    	} 
	    	
	    	if(particleType == ParticleType.STARBURST)
	    	{	        
		    	for (Iterator<Particle> it = particleList.iterator(); it.hasNext();)
		    	{
		    		Particle temp = it.next();
			        if (temp.bState == true)
			        {
			        	// Gravity grows by a fixed 2.5 per call rather than per unit of deltaTime,
			        	// so how fast the fall speeds up depends on how often update runs. After
			        	// 10 calls from 32 it is 57, and it is then subtracted from y scaled by
			        	// deltaTime.
			        	temp.gravity += 2.5f;
			        	temp.xpos += Math.sin(temp.direction) * temp.velocity * deltaTime;
			        	temp.ypos += Math.cos(temp.direction) * temp.velocity * deltaTime;
			        	temp.ypos -= temp.gravity * deltaTime;
			        	temp.rotation += temp.rotationR * deltaTime;
			        	temp.life -= temp.decayR * deltaTime;
			        	temp.scale -= temp.scaleR * deltaTime;
			        	
			        	if (temp.life <= 0.0f)
			        	{
			        		temp.life = 2.0f;
			        		temp.scale = fParticleSize;
			        		temp.bState = false;
			        		temp.xpos = emitterX;
			        		temp.ypos = emitterY;
			        		bState = false;
			        	}
			        	
			        	if (temp.scale <= 0.0f)
			        	{
			        		temp.scale = 0.0f;
			        	}
			        }
		        }
	    	} 
	    }
	    
	    public void render(int textureSprite)
	    {
	    	// The sprite goes on texture unit 0, matching the baseMap sampler value set below;
	    	// standard alpha blending lets the fade show.
	    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureSprite);
	    	
	    	GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	    	
		    // Locations are looked up on every call from the shared program, so they follow
		    // whichever instance linked it last.
		    int positionHandle = GLES20.glGetAttribLocation(shaderProgram, "rm_Vertex");
		    int textureCoordHandle = GLES20.glGetAttribLocation(shaderProgram, "rm_TexCoord0");
		    int viewProjectionHandle = GLES20.glGetUniformLocation(shaderProgram, "matViewProjection");
		    int positionMatrixHandle = GLES20.glGetUniformLocation(shaderProgram, "matPosition");
		    int samplerHandle = GLES20.glGetUniformLocation(shaderProgram, "baseMap");
		    int transparencyHandle = GLES20.glGetUniformLocation(shaderProgram, "rm_Transparency0");

		    GLES20.glEnableVertexAttribArray(positionHandle);
		    GLES20.glEnableVertexAttribArray(textureCoordHandle);
		    
		    GLES20.glUseProgram(shaderProgram);
		    
		    for (Iterator<Particle> it = particleList.iterator(); it.hasNext();) {
	    		Particle temp = it.next();
		        if (temp.bState == true) {
		        	// The projection maps x from 0 to screenWidth and y from 0 to screenHeight
		        	// with y pointing up, so particle positions are in screen units from the
		        	// bottom-left corner.
		        	Matrix.setIdentityM(matVP, 0);
			    	Matrix.orthoM(matVP, 0, 0.0f, screenWidth, 0.0f, screenHeight, -1.0f, 1.0f);

			    	// Because the matrices are post-multiplied, the quad is scaled first, then
			    	// rotated about z by rotation degrees, then moved to the particle's position.
			    	Matrix.setIdentityM(matPos, 0);
			    	Matrix.translateM(matPos, 0, temp.xpos, temp.ypos, 0.0f);
			    	Matrix.rotateM(matPos, 0, temp.rotation, 0.0f, 0.0f, 1.0f);
			    	Matrix.scaleM(matPos, 0, temp.scale, temp.scale, 0.0f);
			    	
			    	GLES20.glUniformMatrix4fv(viewProjectionHandle, 1, false, matVP, 0);
			    	GLES20.glUniformMatrix4fv(positionMatrixHandle, 1, false, matPos, 0);
			    	GLES20.glUniform1i(samplerHandle, 0);
			    	// Life starts at 2 and becomes the alpha multiplier. Fragment alpha is clamped
			    	// to 1 for a fixed-point color buffer, so a particle starts to fade only once
			    	// life drops below 1. For example, life 0.5 on a texel of alpha 0.8 gives 0.4.
			    	GLES20.glUniform1f(transparencyHandle, temp.life);
			    	
			    	GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
			        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);
	    	    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		        }
	        }
	        
		    // After the loop, the attribute arrays are disabled and the texture is unbound;
		    // blending is left enabled for whatever draws next.
		    GLES20.glDisableVertexAttribArray(positionHandle);
		    GLES20.glDisableVertexAttribArray(textureCoordHandle);
		    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	    }
}
