package com.melvario.physics.animation;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.physics.My3DMobileVector;
import com.melvario.physics.My3DPoint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * clase con informacion necesaria para animacion de un keyframe
 *
 */
public class KeyFrame implements Parcelable {

	//variables calculadas en base a la informacion de deltaPoint y el tiempo del mismo
	protected Animation.My3DAnimVec mAnimationSpeed = new Animation.My3DAnimVec();
	
	// variable con el estado inicial del objeto
	public Animation.My3DAnimVec mStartPoint;

	// posicion final del keyframe (en referencia al punto inicial)
	// IMPORTANTE: se deben rellenar los valores antes de llamar prepare()
	public Animation.My3DAnimVec mDeltaPoint = new Animation.My3DAnimVec();
	
	// tiempo para moverse del inicio al final del keyframe (asignado en prepare())
	float mDeltaTime;
	
	public boolean mIsDummy;
	
	/**
	 * A zero scale delta means the keyframe leaves scale untouched unless the caller fills
	 * mDeltaPoint.mScale.
	 */
	public KeyFrame() {
		mDeltaPoint.mScale.setXYZ(0, 0, 0);
	}
	
	KeyFrame(Parcel in) {
		mDeltaPoint.mScale.setXYZ(0, 0, 0);
		setState(in);
	}
	
	public KeyFrame(InputStream in) {
		mDeltaPoint.mScale.setXYZ(0, 0, 0);
		setState(in);
	}

	/**
	 * funcion a llamar antes de utilizar este keyframe; calcular variables de velocidad
	 * 
	 * @param deltaT - tiempo para ir del inicio al final del keyframe
	 */
	public void prepare(float deltaT) {
		mDeltaTime = deltaT;
		// A deltaT of zero is not rejected: float division gives infinite or NaN speeds. Dummy
		// frames skip this, so their speeds keep whatever values they had.
		if (!mIsDummy) {
			preparePosition(deltaT);
			prepareScale(deltaT);
			prepareRotation(deltaT);
			prepareRotationVelocity(deltaT);
	    	prepareExtraVals(deltaT);
		}
	}
	
	/**
	 * calcular la velocidad del movimiento a partir del tiempo y posicion
	 * 
	 * @param deltaT - tiempo del keyframe
	 */
	protected final void preparePosition(float deltaT) {
		// For example, mDeltaPoint.mX of 10 with deltaT 2 gives a speed of 5. Advancing a total
		// elapsed time of 2 then adds back exactly 10.
		mAnimationSpeed.mX = mDeltaPoint.mX / deltaT;
		mAnimationSpeed.mY = mDeltaPoint.mY / deltaT;
		mAnimationSpeed.mZ = mDeltaPoint.mZ / deltaT;
	}
	
	protected final void prepareScale(float deltaT) {
		mAnimationSpeed.mScale.mX = mDeltaPoint.mScale.mX / deltaT;
		mAnimationSpeed.mScale.mY = mDeltaPoint.mScale.mY / deltaT;
		mAnimationSpeed.mScale.mZ = mDeltaPoint.mScale.mZ / deltaT;
	}
	
	protected final void prepareRotation(float deltaT) {
		mAnimationSpeed.mRotation.mX = mDeltaPoint.mRotation.mX / deltaT;
		mAnimationSpeed.mRotation.mY = mDeltaPoint.mRotation.mY / deltaT;
		mAnimationSpeed.mRotation.mZ = mDeltaPoint.mRotation.mZ / deltaT;
	}
	
	protected final void prepareRotationVelocity(float deltaT) {
		mAnimationSpeed.mRotationVelocity.mX = mDeltaPoint.mRotationVelocity.mX / deltaT;
		mAnimationSpeed.mRotationVelocity.mY = mDeltaPoint.mRotationVelocity.mY / deltaT;
		mAnimationSpeed.mRotationVelocity.mZ = mDeltaPoint.mRotationVelocity.mZ / deltaT;
	}
	
	/**
	 * calcular la velocidad de los valores extra a partir del tiempo
	 * 
	 * @param deltaT - tiempo del keyframe
	 */
	protected final void prepareExtraVals(float deltaT) {
		mAnimationSpeed.val1 = mDeltaPoint.val1 / deltaT;
		mAnimationSpeed.val2 = mDeltaPoint.val2 / deltaT;
		mAnimationSpeed.val3 = mDeltaPoint.val3 / deltaT;
		mAnimationSpeed.val4 = mDeltaPoint.val4 / deltaT;
		mAnimationSpeed.val5 = mDeltaPoint.val5 / deltaT;
		mAnimationSpeed.val6 = mDeltaPoint.val6 / deltaT;
		mAnimationSpeed.val7 = mDeltaPoint.val7 / deltaT;
		mAnimationSpeed.val8 = mDeltaPoint.val8 / deltaT;
    }
	
	/**
	 * funcion que es llamada por el animador para avanzar la posicion actual (currentAnimationPos) a partir
	 * de los calculos de velocidad del keyframe y el tiempo desde que trancurrio el ultimo frame
	 * 
	 * @param currentPos - variable de la posicion actual de la animacion en coordenadas, velocidad, rotacion
	 * @param elapsed - tiempo transcurrido desde la ultima llamada a esta funcion
	 */
	void advanceFrame(My3DMobileVector currentPos, float elapsed) {
		// Each call adds speed times elapsed. The end point is reached only when the elapsed
		// values sum to mDeltaTime, and nothing clamps an overshoot.
		if (!mIsDummy) {
			updatePosition(currentPos, elapsed);
			updateScale(currentPos.mScale, elapsed);
	    	updateRotation(currentPos.mRotation, elapsed);
	    	updateRotationVelocity(currentPos.mRotationVelocity, elapsed);
	    	updateExtraVals(currentPos, elapsed);
		}
	}
	
	/**
	 * avanzar la posicion del objeto acorde a la informacion del keyframe actual
	 * 
	 * @param currentPos - variable de posicion actual a modificar segun velocidades
	 * @param elapsed - tiempo transcurrido
	 */
	protected void updatePosition(My3DPoint currentPos, float elapsed) {
		currentPos.mX += mAnimationSpeed.mX * elapsed;
		currentPos.mY += mAnimationSpeed.mY * elapsed;
		currentPos.mZ += mAnimationSpeed.mZ * elapsed;
	}
	
	protected void updateScale(My3DPoint currentScale, float elapsed) {
		currentScale.mX += mAnimationSpeed.mScale.mX * elapsed;
		currentScale.mY += mAnimationSpeed.mScale.mY * elapsed;
		currentScale.mZ += mAnimationSpeed.mScale.mZ * elapsed;
	}
	
	protected void updateRotation(My3DPoint currentRotation, float elapsed) {
		currentRotation.mX += mAnimationSpeed.mRotation.mX * elapsed;
		currentRotation.mY += mAnimationSpeed.mRotation.mY * elapsed;
		currentRotation.mZ += mAnimationSpeed.mRotation.mZ * elapsed;
	}
	
	protected void updateRotationVelocity(My3DPoint currentRotationVelocity, float elapsed) {
		currentRotationVelocity.mX += mAnimationSpeed.mRotationVelocity.mX * elapsed;
		currentRotationVelocity.mY += mAnimationSpeed.mRotationVelocity.mY * elapsed;
		currentRotationVelocity.mZ += mAnimationSpeed.mRotationVelocity.mZ * elapsed;
	}
	
	/**
	 * avanzar los valores extra de posicion (si es mas que coordenadas base realizar
	 * operaciones requeridas aqui
	 * 
	 * @param src - posicion actual del objeto
	 * @param elapsed - tiempo transcurrido desde ultima llamada a este metodo
	 */
	protected void updateExtraVals(My3DMobileVector src, float elapsed) {}
	
	/**
	 * mStartPoint is copied in place, so it must already be non-null on both frames.
	 */
	public void setState(KeyFrame src) {
		mAnimationSpeed.setState(src.mAnimationSpeed);
		mStartPoint.setState(src.mStartPoint);
		mDeltaPoint.setState(src.mDeltaPoint);
		mDeltaTime = src.mDeltaTime;
		mIsDummy = src.mIsDummy;
	}
	
	public void setState(Parcel src) {
		// Fields must be read in the same order writeToParcel writes them. mStartPoint is not part
		// of the parcel.
		mAnimationSpeed.setState(src);
		mDeltaPoint.setState(src);
		mDeltaTime = src.readFloat();
		boolean[] temp = {false};
		// The flag travels as a one-element boolean array, matching writeToParcel.
		src.readBooleanArray(temp);
		mIsDummy = temp[0];
	}
	
	public boolean setState(InputStream src) {
		boolean result = true;
		// &= does not short-circuit, so every part is read even after a failure. The result is
		// false if any part failed.
		result &= mAnimationSpeed.setState(src);
		result &= mDeltaPoint.setState(src);
		// The wrapper is left open because closing it would also close the caller's stream.
		DataInputStream dIN = new DataInputStream(src);
		try {
			mDeltaTime = dIN.readFloat();
			mIsDummy = dIN.readBoolean();
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match setState(Parcel) field by field.
		mAnimationSpeed.writeToParcel(dest, flags);
		mDeltaPoint.writeToParcel(dest, flags);
		dest.writeFloat(mDeltaTime);
		dest.writeBooleanArray(new boolean[]{mIsDummy});
	}
	
	public boolean writeToStream(OutputStream dest) {
		boolean result = true;
		// The write order must match setState(InputStream).
		result &= mAnimationSpeed.writeToStream(dest);
		result &= mDeltaPoint.writeToStream(dest);
		DataOutputStream dOUT = new DataOutputStream(dest);
		try {
			dOUT.writeFloat(mDeltaTime);
			dOUT.writeBoolean(mIsDummy);
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * This always rebuilds a plain KeyFrame, whatever subclass was written.
	 */
	public static final Parcelable.Creator<KeyFrame> CREATOR = new Parcelable.Creator<KeyFrame>() {
		public KeyFrame[] newArray(int size) {
			return new KeyFrame[size];
		}

		@Override
		public KeyFrame createFromParcel(Parcel source) {
			return new KeyFrame(source);
		}
	};
	
}
