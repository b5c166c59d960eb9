/*
 * A textured targeting marker drawn with blending, scaled to 4 in x and y with a flattened z
 * scale.
 */
package com.melvario.earthdefense.gameobjects;

import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.PhysObject;

import javax.microedition.khronos.opengles.GL10;

public class TargetRetical extends PhysObject {

	public TargetRetical(IGLObject glObjAbstr, int textureId) {

		super(glObjAbstr);	
		mScale.setState(4,4,0);
		mTextureId = textureId;
		
	}

	@Override
	public void draw(GL10 gl) {
		
		gl.glEnable(GL10.GL_BLEND);
		super.draw(gl);		
		gl.glDisable(GL10.GL_BLEND);
		
	}

}
