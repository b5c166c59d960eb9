package com.melvario.physics;

import android.util.FloatMath;

public class MyVectorHelper {
	
	public final static float PI = (float) Math.PI;
	
	/**
	 * changeY is negated before the angle is taken. The result is in radians within [0, 2π); for
	 * example, changeY -1 and changeX 1 give π/4.
	 */
	public static final float getAngle(float changeY, float changeX){
		changeY = -changeY;
		float returnAngle = (float) Math.atan(changeY/changeX);
		// atan covers only half the circle, so the quadrant is fixed from the signs. Both changes
		// zero give 0.
		if(changeX<0&&changeY>0)
			returnAngle += PI;
		else if(changeX<0&&changeY<=0)
			returnAngle += PI;
		else if(changeX>=0&&changeY<0)
			returnAngle += PI*2;
		else if(changeX==0&&changeY==0)
			returnAngle = 0f;
		// guard against an undefined angle
		if(returnAngle == Float.NaN)
			returnAngle = 0f;
		return returnAngle;
	}
	
	/**
	 * Convert an angle in degrees to an angle in radians.
	 * @param angle Angle in degrees.
	 * @return Angle in radians, converted from degrees.
	 */
	public static final float degreesToRadians(float angle){
		return PI*angle/180;
	}
	
	/**
	 * Convert an angle in radians to an angle in degrees.
	 * @param angle Angle in radians.
	 * @return Angle in degrees, converted from radians.
	 */
	public static final float radiansToDegrees(float angle){
		return 180*angle/PI;
	}
	
	public final static float distanceFormula(final float x1, final float y1,
			final float x2, final float y2){
		float xDistance = x2 - x1;
		float yDistance = y2 - y1;
		return distanceFormula(xDistance, yDistance);
	}
	
	public final static float distanceFormula(final float x1, final float y1){
		float xProduct = x1 * x1;
		float yProduct = y1 * y1;
		return FloatMath.sqrt(xProduct + yProduct);
	}
	
	/**
	 * The angle is in degrees and is converted here. For example, radius 2 at 60 degrees gives 1.
	 */
	public final static float rCosTheta(float radius, float angleInDegrees){
		return radius * FloatMath.cos(degreesToRadians(angleInDegrees));
	}
	
	public final static float rSinTheta(float radius, float angleInDegrees){
		return radius * FloatMath.sin(degreesToRadians(angleInDegrees));
	}

}
