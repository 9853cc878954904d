/*
 * Recolours a bitmap through one of seven fixed 4x5 color matrices, chosen by comparing the style
 * passed to the constructor with button view ids. getBitmap selects the matrix, and doFliter draws
 * the source through a ColorMatrixColorFilter onto a new bitmap of the same size, which is then
 * returned.
 */
package com.sy.coca_cola.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.dratatec.R;

public class MatrixFilter{
	private int mSytle;	
	private Bitmap mBitmap,mBit;
	private int width,height;
	
	public MatrixFilter(Bitmap origin,int sytle) {
		mBitmap = origin;	
		mSytle = sytle;
		width = origin.getWidth();
		height = origin.getHeight();
	}	
	
	/**
	 * Rows give output red, green, blue and alpha; each row holds four multipliers for R, G, B and
	 * A plus an offset in 0 to 255 units, and results are clamped. Here a gray pixel (100,100,100)
	 * gets red 1.7*100 + 10 + 10 - 73.1 = 116.9.
	 */
	private float[] getLomoMatrix() {	
		return new float[]{
				//<---惰性 率先变暗，同比下 蓝色值>绿>红<--红、蓝 同度值，等比
        		1.7f, 0.1f, 0.1f, 0, -73.1f,
        		0, 1.7f, 0.1f, 0, -73.1f,
        		0, 0.1f, 1.6f, 0, -73.1f, 
        		0, 0, 0, 1.0f, 0, 
        };
	}
	
	/**
	 * The three colour rows are identical, so R, G and B come out equal and the output is
	 * grayscale.
	 */
	private float[] getBlackMatrix(){
		return new float[] {
				//<--深黑，这组数字有惊喜，能将几个部分修饰得很好
				0.8f,1.6f,0.2f,0,-163.9f,
				0.8f,1.6f,0.2f,0,-163.9f,
				0.8f,1.6f,0.2f,0,-163.9f,
				0,0,0,1.0f,0
		};
	}
	
	private float[] getFuguMatrix(){
		return new float[] {
				//<---惰性 非常小，同度值黑 
				0.2f,0.5f,0.1f,0,40.8f,
				0.2f,0.5f,0.1f,0,40.8f,
				0.2f,0.5f,0.1f,0,40.8f,
				0,0,0,1.0f,0
		};
	}
	
	private float[] getRuihuaMatrix(){
		return new float[] {
				//<--靛青，这组数字有惊喜，和黑一样，也是基色分离
				4.8f,-1.0f,-0.1f,0,-388.4f,
				-0.5f,4.4f,-0.1f,0,-388.4f,
				-0.5f,-1.0f,5.2f,0,-388.4f,
				0,0,0,1.0f,0
		};
	}
	
	private float[] getLangmanMatrix(){
		return new float[] {
				//<--偏色2，等同色
				0.9f,0,0,0,63.0f,
				0,0.9f,0,0,63.0f,
				0,0,0.9f,0,63.0f,
				0,0,0,1.0f,0
		};
	}
	
	private float[] getGuangyunMatrix(){
		return new float[] {
				//<--偏色  等同色
				0.9f,0,0,0,64.9f,
				0,0.9f,0,0,64.9f,
				0,0,0.9f,0,64.9f,
				0,0,0,1.0f,0
		};
	}
	
	private float[] getMenghuanMatrix(){
		return new float[] {
				//<--偏色  率先减幅度最大蓝 〉接近绿>蓝，无法看出量度，使用非等比
				0.8f,0.3f,0.1f,0,46.5f,
				0.1f,0.9f,0.0f,0,46.5f,
				0.1f,0.3f,0.7f,0,46.5f,
				0,0,0,1.0f,0
		};
	}
	
	private void doFliter(float[] matrix){
		// RGB_565 has no alpha channel, so the output is opaque; each call allocates a new bitmap
		// the size of the source.
		mBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(mBit);		
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.set(matrix);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);		
		c.drawBitmap(mBitmap, 0, 0, paint);	
	}
	
	public Bitmap  getBitmap(){		
		if( mSytle == R.id.btn_lomo){
			doFliter(getLomoMatrix());
			
		}else if(mSytle == R.id.btn_black){
			doFliter(getBlackMatrix());
			
		}else if(mSytle == R.id.btn_fugu){
			doFliter(getFuguMatrix());
			
		}else if(mSytle == R.id.btn_ruihua){
			doFliter(getRuihuaMatrix());
			
		}else if(mSytle == R.id.btn_langman){
			doFliter(getLangmanMatrix());
			
		}else if(mSytle == R.id.btn_guangyun){
			doFliter(getGuangyunMatrix());
			
		}else if(mSytle == R.id.btn_menghuan){
			doFliter(getMenghuanMatrix());
			
		}
			
		// mSytle is fixed in the constructor, so a style that matches none of the ids never builds
		// a bitmap, and this returns null.
		return mBit;				
	}	
}
