/*
 * Stamps a photo for sharing: it copies the photo onto a new RGB_565 canvas, puts a logo near the
 * top-left, then stacks a decoration bitmap, the content text, a creator icon and the creator name
 * at the bottom-right. getBitmap runs drawCola and then drawText; drawText relies on the canvas c
 * that drawCola creates. Both texts are shrunk by judgeSize until they fit their width, and each
 * is drawn twice to give it an outline.
 */
package com.sy.coca_cola.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.dratatec.R;

@SuppressLint({ "FloatMath", "FloatMath" })
public class PhotoProcess {

	private Bitmap original,cola,create,legoline,bitmap;
	private Canvas c;
	private Paint paint,bigpaint;
	private Typeface typeface;
	private int contentSize = 48;
	private int nameSize = 32;
	private String name = "",content = "";
	private Paint.FontMetrics fontMetrics;
	private Rect src;
	private RectF dst;
	// 原图width-height
	private int width,height;
	
	public PhotoProcess(Context con,Bitmap original,String name,String content) {
		this.original = original;
		this.name = name;
		this.content = content;
		// Content longer than 12 characters is cut to its first 12 followed by "...", so at most
		// 15 characters are drawn.
		if (content.length() > 12) {
			this.content = content.substring(0, 12) + "...";
		}

		cola = BitmapFactory.decodeResource(con.getResources(),R.drawable.logo_cola);
		create = BitmapFactory.decodeResource(con.getResources(),R.drawable.icon_create);
		legoline = BitmapFactory.decodeResource(con.getResources(),R.drawable.logo_legoline);
		// 字体设置
		typeface = Typeface.createFromAsset(con.getAssets(), "fonts/FZZDHJW.TTF");
		paint = new Paint();
		bigpaint  = new Paint();
		bigpaint.setStyle(Paint.Style.FILL_AND_STROKE);
		bigpaint.setStrokeWidth(3);
		
		width = original.getWidth();
		height = original.getHeight();
	}

	/**
	 * 字号自动调整
	 * @param data
	 * @param size
	 * @param width
	 * @return
	 */
	private int judgeSize(String data,int size,int width){
		// Recursively lowers the size by 2 until the text measured at that size fits in width or
		// the size is no longer positive, so 48 tries 46, 44 and so on; paint is left at the last
		// size tried.
		paint.setTextSize(size);
		if(size > 0 && paint.measureText(data) > width){
			size = size-2;
			size = judgeSize(data, size, width);
		}
		return size;
	}
	
	/**
	 * 拍照时对照片做一次处理
	 */
	private void process() {
		// 画图(照片、china colo logo)
		drawCola();
		// 写文字(content)
		drawText();
	}

	/**
	 * 印文字-侃情味
	 */
	private void drawText() {
		
		paint.setTypeface(typeface);
		paint.setColor(Color.WHITE);
		bigpaint.setTypeface(typeface);

		fontMetrics = paint.getFontMetrics();
		
		// The decoration bitmap sits flush with the bottom-right corner, and its height lifts all
		// text above it.
		c.drawBitmap(legoline,width-legoline.getWidth(),height-legoline.getHeight(),paint);
		int lego_h = legoline.getHeight()+0;
		
		paint.setTextSize(contentSize);
		float content_width = paint.measureText(content);
		float content_height = fontMetrics.bottom - fontMetrics.top;
		// Overwrites the contentSize field (and nameSize below) with the fitted size, so a later
		// getBitmap call starts from the shrunk value.
		contentSize = judgeSize(content, contentSize, width);
		paint.setTextSize(contentSize);
		// The heights come from the metrics at the size the text is drawn at.
		fontMetrics = paint.getFontMetrics();
		content_width = paint.measureText(content);
		content_height = fontMetrics.bottom - fontMetrics.top;
		bigpaint.setTextSize(contentSize);
		
		// Drawn twice at the same spot: first with bigpaint, which fills and strokes 3 px wide in
		// Paint's default colour, then white on top, giving an outline. The text is right-aligned,
		// with its baseline one text height above the decoration.
		c.drawText(content, width-content_width , height - content_height-lego_h, bigpaint);
		c.drawText(content, width-content_width , height - content_height-lego_h, paint);
		
		// 写名字
		paint.setTextSize(nameSize);
		float name_width = paint.measureText(name);
		float name_height = fontMetrics.bottom - fontMetrics.top;
		// The name gets only half the photo width.
		nameSize = judgeSize(name, nameSize, width/2);
		paint.setTextSize(nameSize);
		fontMetrics = paint.getFontMetrics();
		name_width = paint.measureText(name);
		name_height = fontMetrics.bottom - fontMetrics.top;
		
		// 画创建者图标
		src=new Rect(0, 0, create.getWidth(), create.getHeight());
		float icon_h = name_height;// 图标的基准高度
		// Icon width scaled to name_height, keeping the icon's aspect ratio.
		float icon_w = create.getWidth()*icon_h/create.getHeight();
		// dst is 2*icon_w wide and 2*name_height tall, from 5.5 to 3.5 name heights above the
		// content baseline, so the icon keeps its aspect ratio at twice the name height,
		// right-aligned.
		dst = new RectF(width-icon_w*2, height - content_height-lego_h-name_height*11/2, width, height-content_height-lego_h-name_height*7/2);
		c.drawBitmap(create,src,dst,paint);
			
		// 画name
		bigpaint.setTextSize(nameSize);
		// The name ends just left of the icon rectangle, with its baseline 4 name heights above
		// the content baseline.
		c.drawText(name, width-name_width-dst.width(), height - content_height-lego_h-name_height*4, bigpaint);
		c.drawText(name, width-name_width-dst.width(), height - content_height-lego_h-name_height*4, paint);
	
		}

	/**
	 * 印ChinaColo
	 */
	private void drawCola() {
		// Must run before drawText, which draws on the canvas c created here; each call allocates
		// a fresh bitmap.
		bitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(),Bitmap.Config.RGB_565);
		c = new Canvas(bitmap);
		c.drawBitmap(original, 0, 0, paint);
		// Logo placed 20 px from the left at the top edge.
		c.drawBitmap(cola, 20, 0, paint);	
	}

	public Bitmap getBitmap(){
		this.process();
		
		return bitmap;
	}
}
