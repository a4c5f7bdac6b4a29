/*
 * Draws a single money bitmap, centred horizontally, whose top edge sits lower the smaller
 * actualValue is compared with maxValue, and slides it to each new position over 34 frames.
 * Nothing is drawn until setViewHeight has given a nonzero height and setActualValue a value of
 * zero or more. setActualValue resets the animation, and onDraw advances it one step per frame,
 * posting a redraw every 10 ms until the reached ratio equals the current one. setActualValue and
 * onDraw synchronize on the view, so a new value never lands mid-frame.
 */
package com.cydero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.cydero.avikosalestool.R;

public class MoneyImageView extends AppCompatImageView{
    private Paint mainPaint;
    private Bitmap moneyBitmap;

    private Context context;
    private int viewHeight=0;

    private float maxValue = 600f;
    /**
     * A negative value means no value has been set yet, which makes onDraw skip drawing.
     */
    private float actualValue=-1;

    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Curve applied to the current slide; setActualValue picks one of the two above.
     */
    Interpolator interpolator = accelerateDecelerateInterpolator;



    public MoneyImageView(Context c){
        super(c);
        context=c;
        init();

    }
    public MoneyImageView(Context c, AttributeSet a){
        super(c,a);
        context=c;
        init();

    }
    public MoneyImageView(Context c, AttributeSet a, int dS){
        super(c,a,dS);
        context=c;
        init();

    }

    private void init(){

        // Decoded once per view and reused in every onDraw.
        moneyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.money);

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setDither(true);

        mainPaint.setColor(Color.RED);
        mainPaint.setStyle(Paint.Style.FILL_AND_STROKE);



    }

    public void setViewHeight(int height){
        // Keeps a 15 pixel margin, e.g. 415 gives 400. On a height change the bitmap restarts from
        // the previous full height and moves again to its share of the new height.
        height-=15;
        if (height != viewHeight) {
            if(viewHeight>0) drawY =viewHeight;
            viewHeight = height;
            actualMoneyPercent = -1;
        }
    }


    public void setMaxValue(int valu){
        this.maxValue=valu;
        // Clamped as setActualValue clamps, so the share can still be reached.
        if (actualValue > maxValue) actualValue = maxValue;
    }


    public void setActualValue( float valu ){
            synchronized (this) {
                if (valu > maxValue) {
                    actualValue = maxValue;
                } else {
                    actualValue = valu;
                }

                // an animation still running switches to a decelerating one
                if (animatePg > 0) interpolator = decelerateInterpolator;
                else interpolator = accelerateDecelerateInterpolator;

                animatePg = 0;
                invalidate();
            }
    }





    int width=0;


    /**
     * Ratio the bitmap last finished moving to; onDraw keeps animating while it differs from
     * actualValue/maxValue, and -1 forces a new slide.
     */
    float actualMoneyPercent = 0;

    /**
     * Top edge of the bitmap in pixels; 300 is only the start point of the first slide.
     */
    float drawY = 300;
    /**
     * Progress of the current slide, from 1 down to 0; 0 means no slide is running, so the next
     * frame computes a fresh target.
     */
    float animatePg =0;

    float targetDrawY=300;
    float drawYBeforeAnim=300;


    float interpolation=0;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewHeight == 0 || actualValue < 0) {
            return;
        }

        synchronized (this) {
            width = canvas.getWidth();


            // move the bitmap step by step towards the height matching actualValue/maxValue
            if (actualMoneyPercent != actualValue / maxValue) {
                if(animatePg ==0){
                    // Top edge for the current ratio, e.g. height 400, max 600 and value 300 give
                    // 400-400*0.5 = 200.
                    targetDrawY=viewHeight-viewHeight*(actualValue/maxValue);
                    drawYBeforeAnim = drawY;
                    animatePg =1;
                }

                // At progress 1 the interpolator gets 0, so interpolation is 1 and drawY equals
                // drawYBeforeAnim; at progress 0 it gets 1 and drawY reaches targetDrawY. Both
                // branches below work out to drawYBeforeAnim plus (targetDrawY-drawYBeforeAnim)
                // times (1-interpolation).
                interpolation = 1 - interpolator.getInterpolation(1 - animatePg);
                if(targetDrawY>drawYBeforeAnim){
                    drawY = targetDrawY-(targetDrawY-drawYBeforeAnim)*interpolation;
                }
                else{
                    drawY = drawYBeforeAnim-(drawYBeforeAnim-targetDrawY)*(1-interpolation);
                }



                if(drawY<0) drawY=0;

                // At 0.03 per frame the slide ends after 34 frames, since 1-34*0.03 falls below
                // zero.
                animatePg -=0.03;

                if(animatePg <=0)
                {
                    animatePg =0f;

                    drawYBeforeAnim = drawY;

                    // Recording the reached ratio stops the reposting below.
                    actualMoneyPercent = actualValue / maxValue;
                    if (actualMoneyPercent > 1) actualMoneyPercent = 1;

                }

            }




            canvas.save();
            canvas.scale(1,1);



            canvas.drawBitmap(moneyBitmap, (width - moneyBitmap.getWidth()) / 2, drawY, mainPaint);

            canvas.restore();
            // Schedules the next frame in 10 ms while the ratio has not been reached.
            if(actualMoneyPercent != actualValue / maxValue) postDelayed(invalidateRunnable,10);
        }
    }


    Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
}
