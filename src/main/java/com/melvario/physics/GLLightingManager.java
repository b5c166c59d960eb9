package com.melvario.physics;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * A class to manage the hardware-clamped number of lights of a GLSurface 
 * 
 *
 */
public class GLLightingManager {

	/**
	 * These are the eight fixed-function light slots; bit i of mLightSet corresponds to LIGHTS[i].
	 */
	public static final int[] LIGHTS = {
		GL10.GL_LIGHT0, GL10.GL_LIGHT1, GL10.GL_LIGHT2, GL10.GL_LIGHT3,
		GL10.GL_LIGHT4, GL10.GL_LIGHT5, GL10.GL_LIGHT6, GL10.GL_LIGHT7
	};
	
	/**
	 * A set bit means that slot is assigned to a managed light.
	 */
	BitSet mLightSet = new BitSet (8);
	HashMap<String, Light> mLightMap = new HashMap <String, Light> ();
	ArrayList<Light> mLightList = new ArrayList<Light> (); 
	
	public GLLightingManager() {
	}
	
	
	/**
	 * Adds a light to the lighting manager 
	 * 
	 * @param wordlCoords Whether use world coords or coords relative to the current camera position/rotation
	 * @param position The 3d vector position of the light
	 * @param ambient The color used as ambient, diffuse and specular color
	 * @param tag Tag to identify the light
	 */
	public void addLight (boolean wordlCoords, My3DVector position, float [] ambient, String tag) {
		
		Light light = new Light ();
		light.mPositionMode = (wordlCoords) ? Light.MODE_WORLD_COORDS : Light.MODE_RELATIVE_COORDS;
		light.mPosition = position;
		light.mAmbientColor = ambient;
		
		// One array object serves as ambient, diffuse and specular, so changing one color changes
		// all three.
		light.mDiffuseColor = ambient;
		light.mSpecularColor = ambient;
		
		light.mTag = tag;
		// Takes the lowest free slot, so a slot freed by removeLight is reused first.
		for (int i=0; i<8; i++) {
			if ( !mLightSet.get (i) ) {
				light.mLinkedGLLight = LIGHTS [i];
				mLightSet.set (i);
				break;
			}
		}
		
		// A repeated tag replaces the map entry, but the list keeps both lights.
		mLightMap.put (tag, light);
		mLightList.add (light);
				
	}
	
	/**
	 * pos is an index into mLightList, which is in insertion order; the light's slot bit is
	 * cleared so it can be reused.
	 */
	public void removeLight (int pos) {
		Light l = mLightList.get (pos);
		for (int i=0; i<8; i++) {
			if ( l.mLinkedGLLight == LIGHTS [i] ) {
				mLightSet.clear (i);
			}
		}
		
		mLightMap.remove (l.mTag);
		mLightList.remove (pos);
		
	}
	
	/**
	 * Only colors are sent here; positions are sent every frame in onDraw.
	 */
	public void init(GL10 gl) {
		for (int i=0; i<mLightList.size (); i++) {
			Light l = mLightList.get (i);
			gl.glLightfv (l.mLinkedGLLight, GL10.GL_AMBIENT, 
					l.mAmbientColor, 0);
			gl.glLightfv (l.mLinkedGLLight, GL10.GL_DIFFUSE, 
					l.mDiffuseColor, 0);
			gl.glLightfv (l.mLinkedGLLight, GL10.GL_SPECULAR, 
					l.mSpecularColor, 0);
		}
	}
	
	/**
	 * This method should render/load all the lighting managed by this class 
	 * 
	 * @param gl
	 */
	public void onDraw(GL10 gl) {
				
		gl.glEnable(GL10.GL_LIGHTING); 
		
		// disable the lights not used
		for (int i=0; i<8; i++) {
			// Turns off slots that were freed by removeLight and that GL may still have enabled.
			if ( !mLightSet.get (i) ) {
				gl.glDisable (LIGHTS [i]);
			}
		}
		
		for (int i=0; i<mLightList.size (); i++) {
			Light l = mLightList.get (i);
			
			gl.glEnable (l.mLinkedGLLight);
			// GL transforms GL_POSITION by the current modelview matrix, so where this runs
			// relative to the camera transform decides which space the light sits in.
			gl.glLightfv (l.mLinkedGLLight, GL10.GL_POSITION, 
					vectorToArray (l.mPosition, l.mPositionMode), 0);	
		}
	}
	
	public static final float [] vectorToArray (My3DVector v, int positionAppend) {
		// positionAppend becomes w. MODE_WORLD_COORDS (0) gives w=0, which GL treats as a
		// directional light; MODE_RELATIVE_COORDS (1) gives w=1, a positional light.
		float [] a = {v.mX, v.mY, v.mZ, positionAppend};
		return a;
	}
	
	class Light {
		
		public static final int MODE_WORLD_COORDS = 0;
		public static final int MODE_RELATIVE_COORDS = 1;
		
		/**
		 * Auxiliar field that uniquely identifies the added light
		 */
		String mTag;
		/**
		 * One of the GL_LIGHTX values
		 */
		int mLinkedGLLight;
		float [] mAmbientColor = new float [4];
		float [] mDiffuseColor = new float [4];
		float [] mSpecularColor = new float [4];
		
		
		int mPositionMode = MODE_WORLD_COORDS;
		My3DVector mPosition;
		
		public Light () {
		}
		
	}
	
	
}
