package com.melvario.physics.animation;

import com.melvario.physics.My3DPoint;
import com.melvario.physics.My3DVector;

import java.util.ArrayList;
import java.util.List;

/**
 * clase que genera keyframes extra concretos
 *
 */
public final class KeyFrameGenerator {

	/**
	 * función para obtener un keyframe sencillo de posicion
	 */
	public static final KeyFrame getSimpleKeyFrame(float x, float y, float z, float deltaT) {
		KeyFrame returnKey = new KeyFrame();
		returnKey.mDeltaPoint.mX = x;
		returnKey.mDeltaPoint.mY = y;
		returnKey.mDeltaPoint.mZ = z;
		returnKey.prepare(deltaT);
		return returnKey;
	}
	
	/**
	 * función para obtener un keyframe sencillo de posicion
	 * este no prepara el keyframe (se debe llamar prepare(deltaT))
	 */
	public static final KeyFrame getSimpleKeyFrame(float x, float y, float z) {
		KeyFrame returnKey = new KeyFrame();
		returnKey.mDeltaPoint.mX = x;
		returnKey.mDeltaPoint.mY = y;
		returnKey.mDeltaPoint.mZ = z;
		// mDeltaTime and the speeds stay unset until the caller runs prepare.
		return returnKey;
	}
	
	public static final KeyFrame getSimpleKeyFrame(My3DVector deltaPoint, float deltaT) {
		KeyFrame returnKey = new KeyFrame();
		returnKey.mDeltaPoint.setState(deltaPoint);
		returnKey.prepare(deltaT);
		return returnKey;
	}
	
	/**
	 * funcion para obtener un keyframe sencillo de velocidad
	 */
	public static final SpeedKeyFrame getSimpleSpeedKeyFrame(float x, float y, float z, float deltaT) {
		SpeedKeyFrame returnKey = new SpeedKeyFrame();
		returnKey.mDeltaPoint.setXYZ(x, y, z);
		returnKey.prepare(deltaT);
		return returnKey;
	}
	
	/**
	 * funcion para obtener un keyframe sencillo de velocidad
	 * recuerde llamar prepare(deltaT)
	 */
	public static final SpeedKeyFrame getSimpleSpeedKeyFrame(float x, float y, float z) {
		SpeedKeyFrame returnKey = new SpeedKeyFrame();
		returnKey.mDeltaPoint.setXYZ(x, y, z);
		return returnKey;
	}
	
	/**
	 * funcion para obtener un keyframe sencillo de velocidad
	 */
	public static final SpeedKeyFrame getSimpleSpeedKeyFrame(My3DVector deltaPoint, float deltaT) {
		SpeedKeyFrame returnKey = new SpeedKeyFrame();
		returnKey.mDeltaPoint.setState(deltaPoint);
		returnKey.prepare(deltaT);
		return returnKey;
	}
	
	/**
	 * crear un keyframe suavizado (aceleracion, velocidad uniforme, desaceleracion)
	 */
	public static final List<KeyFrame> getSmoothKeyFrame(My3DVector deltaPoint, float percentSteady, float deltaT) {
		List<KeyFrame> returnList = new ArrayList<KeyFrame>(3);
		// percentSteady is split into steady time plus two equal ramps. For example, 50 over
		// deltaT 4 gives 2 steady and 1 for each ramp. At 100 the ramp time is zero.
		float steadyFraction = percentSteady / 100;
		float speedUpFraction = (100 - percentSteady) / 200;
		float steadyTime = steadyFraction * deltaT;
		float speedUpTime = speedUpFraction * deltaT;
		
		//calcular la mejor velocidad uniforme
		My3DVector steadySpeed = new My3DVector(deltaPoint);
		// The distance covered is v*steadyTime plus half of v over each ramp, which is
		// v*(deltaT+steadyTime)/2. For deltaPoint 10, deltaT 4 and steadyTime 2 this gives v =
		// 20/6, about 3.33.
		steadySpeed.multiplyByScalar(2 / (deltaT + steadyTime));
		
		//calcular aceleracion y desaceleracion
		My3DVector deltaSpeedUp = new My3DVector(steadySpeed);
		deltaSpeedUp.multiplyByScalar(1 / speedUpTime);
		My3DVector deltaSlowDown = new My3DVector(deltaSpeedUp);
		// The slow-down delta is the exact negation of the speed-up, so the velocity ends where it
		// began.
		deltaSlowDown.multiplyByScalar(-1);
		
		// Order matters: ramp up, hold the velocity constant (the dummy changes nothing), then
		// ramp down.
		returnList.add(getSimpleSpeedKeyFrame(deltaSpeedUp, speedUpTime));
		returnList.add(getDummyKeyFrame(steadyTime));
		returnList.add(getSimpleSpeedKeyFrame(deltaSlowDown, speedUpTime));
		return returnList;
	}
	
	/**
	 * obtener un keyframe vacio (finalPoint no se usa)
	 * 
	 * @return keyframe para ser usado por el objeto
	 */
	public static final KeyFrame getKeyFrame(My3DVector finalPoint) {
		KeyFrame returnKey = new KeyFrame();
		return returnKey;
	}
	
	public static final KeyFrame getDummyKeyFrame(float deltaT) {
		KeyFrame returnKey = new KeyFrame();
		// prepare runs while mIsDummy is still false, so it records mDeltaTime and computes speeds
		// from the untouched deltas.
		returnKey.prepare(deltaT);
		returnKey.mIsDummy = true;
		return returnKey;
	}
	
	/**
	 * funcion sencilla para generar un keyframe circular
	 */
	public static final CircularKeyFrame getYLeveledCircularKeyFrame(My3DPoint center, float radius,
    		int startTheta, int deltaTheta, float startRotation, float deltaRotation, float deltaT) {
    	CircularKeyFrame returnKey = new CircularKeyFrame();
    	returnKey.mStartTheta = startTheta;
    	returnKey.mDeltaTheta = deltaTheta;
    	returnKey.mRadius = radius;
    	returnKey.mCenter.setState(center);
    	returnKey.mStartPoint.mRotation.mY = startRotation;
    	returnKey.mDeltaPoint.mRotation.mY = deltaRotation;
    	
    	// prepare comes last because it reads the deltas set above.
    	returnKey.prepare(deltaT);
    	return returnKey;
    }
	
}
