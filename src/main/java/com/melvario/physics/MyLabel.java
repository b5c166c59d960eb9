package com.melvario.physics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melvario.glutils.GLHelper;
import com.melvario.glutils.glprimitives.IGLObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * Basic implementation of a texture that displays a string. Used for rendering text on the screen.
 */
public class MyLabel extends BBCollisionPhysObject {

	private String mText;
	private int mBackgroundColor;
	public int mWidth, mHeight;
	private int mDimension;
	public float mRatio;
	private boolean mAlive = false;

	/**
	 * Texture sides start at the minimum and double until the text fits, up to the maximum.
	 */
	public static final int BITMAP_DIMENSION_MIN = 32, BITMAP_DIMENSION_MAX = 512;

	public static final Bitmap.Config CONFIG_DEFAULT = Bitmap.Config.ARGB_8888;

	public MyLabel(IGLObject glObjAbstr) {
		super(glObjAbstr);
	}
	
	/**
	 * Create a label that is one line.
	 */
	public void generateMyLabel(String text, Paint textPaint, int backgroundColor, GL10 gl) {
		this.cleanUpTexture(gl);

		mText = text;
		mBackgroundColor = backgroundColor;

		Rect textRect = new Rect();
		// The bounds are measured from the baseline, so top is negative and -top is the height of
		// the text above it.
		textPaint.getTextBounds(mText, 0, mText.length(), textRect);
		// round up to nearest power of 2
		mDimension = getValidDimension(textRect);
		Bitmap textBitmap = Bitmap.createBitmap(mDimension, mDimension, CONFIG_DEFAULT);
		Canvas textCanvas = new Canvas(textBitmap);

		textCanvas.drawColor(mBackgroundColor);
		// The text is drawn above its baseline, so the baseline is placed at the
		// height of the text bounds.
		textCanvas.drawText(mText, 0, -textRect.top, textPaint);

		mTextureId = GLHelper.loadSingleTex(gl, textBitmap, true);

		// The bitmap is recycled here, so it must not be used after the texture is loaded.
		textBitmap.recycle();

		mAlive = true;

		// The pixel size of the text inside the square texture. draw uses it to sample only that
		// region.
		mWidth = textRect.right;
		mHeight = Math.abs(textRect.top);

		mScale.mX = mWidth;
		mScale.mY = mHeight;
		
		// Text with no height above the baseline gives mHeight 0, and this ratio then is not a
		// finite number.
		mRatio = mScale.mX / mScale.mY;
	}

	/**
	 * A zero id means no texture is held, so calling this repeatedly deletes nothing twice.
	 */
	public void cleanUpTexture(GL10 gl) {
		// Delete the previous texture, if any.
		if (mTextureId != 0) {
			int t[] = { mTextureId };
			gl.glDeleteTextures(1, t, 0);
			mTextureId = 0;
		}
	}

	public void resetScale() {
		this.mScale.setXYZ(mWidth, mHeight, 1f);
	}
	
	public void generateMyLabelMultipleLines(final String text, final Paint textPaint, boolean alignCenter, final int linePadding, int backgroundColor, GL10 gl) {
		this.cleanUpTexture(gl);

		mBackgroundColor = backgroundColor;
		
        Rect textRect = new Rect();
        // One padding above the first line, then each line adds its height plus one padding. For
        // example, two lines of height 20 with padding 4 give 4 + 24 + 24 = 52.
        int textTotalHeight = linePadding;
        int textTotalWidth = 0;
        String[] rows = text.split("\n");
        int[] textHeights = new int[rows.length];
        int[] textWidths = new int[rows.length];
        for(int i = 0;i<rows.length;i++){
        	String line = rows[i];
        	textPaint.getTextBounds(line, 0, line.length(), textRect);
        	textTotalHeight += Math.abs(textRect.top) + linePadding;
        	textHeights[i] = Math.abs(textRect.top);
        	textWidths[i] = textRect.right;
        	if(textRect.right > textTotalWidth)
        		textTotalWidth = textRect.right;
        }
        
        // round up to nearest power of 2
		mDimension = getValidDimension(new Rect(1, textTotalHeight, textTotalWidth, 1));
		Bitmap textBitmap = Bitmap.createBitmap(mDimension, mDimension, CONFIG_DEFAULT);
		Canvas textCanvas = new Canvas(textBitmap);

		textCanvas.drawColor(mBackgroundColor);
		
		// The first baseline sits one padding plus the first line's height below the top edge.
		int pointY = textHeights[0] + linePadding;

		for(int i = 0;i<rows.length;i++){
			int widthDifference;
			// Lines as wide as the widest one get no offset. When centering, other lines shift
			// right by half the difference.
			if(!alignCenter || ((widthDifference = textTotalWidth-textWidths[i])<=0))
				widthDifference = 0;
			else
				widthDifference/=2;
			
			// line dimensions might differ from whole text, so need to center each line separately
			textCanvas.drawText(rows[i], widthDifference, pointY, textPaint);
			// the next baseline sits one padding plus the next line's height lower
			pointY += linePadding + (i + 1 < rows.length ? textHeights[i + 1] : 0);
		}
		
		mTextureId = GLHelper.loadSingleTex(gl, textBitmap, true);

		textBitmap.recycle();

		mAlive = true;

		mWidth = textTotalWidth;
		mHeight = textTotalHeight;

		mScale.mX = mWidth;
		mScale.mY = mHeight;
		
		mRatio = mScale.mX / mScale.mY;
	}
	
	/**
	 * Doubles from 32 until both width and height fit, capped at 512. For example, text 100 wide
	 * and 40 high gives 128. Text larger than 512 is cut off.
	 */
	private int getValidDimension(Rect textRect){
		int dimension = BITMAP_DIMENSION_MIN;
		while (dimension < textRect.right || dimension < Math.abs(textRect.top)) {
			dimension *= 2;
			if (dimension > BITMAP_DIMENSION_MAX) {
				dimension = BITMAP_DIMENSION_MAX;
				break;
			}
		}
		return dimension;
	}
	
	/**
	 * It's very important that you call "bindTexture" before "drawImpl"
	 */
	@Override
	public void draw(GL10 gl) {
		this.bindTexture(gl);
				
		// The modelview push is matched by the final pop. That pop comes after the texture matrix
		// is restored and the mode is switched back.
		gl.glPushMatrix();
		this.drawImpl(gl);
		
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// Scales texture coordinates so only the mWidth by mHeight corner of the square is shown.
		// For example, 100 wide in a 128 texture gives 0.78.
		gl.glScalef((float)mWidth/mDimension, (float)mHeight/mDimension, 1f);
		
		mGLObject.draw(gl);
		
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		
		this.unBindTexture(gl);
	}
	
	@Override
	public void drawImpl(GL10 gl){
		super.drawImpl(gl);
	}

}
