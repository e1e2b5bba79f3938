/*
 * Renders a string as colored dots that fly into the letter shapes and then scatter. initParticles
 * draws the text offscreen in a marker color, samples that bitmap on a grid, and creates a
 * Particle at each sampled pixel of that color, letting the configured ParticlePlacer position it.
 * While running, each onDraw paints every particle and eases it a fixed fraction of the way toward
 * its target. Once updateParticles reports no motion, disperse moves the particles to their next
 * targets and holds them still for disperseDelay milliseconds.
 */
package com.welsatra.cloudisk.tv.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.base.ParticleConfig;
import androidx.base.ParticlePlacer;
import androidx.base.Particle;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CustomParticleTextView extends View {
     public Particle[] particles=null;
     public Paint paint;
     public Bitmap bitmap;

     public boolean running=false;  //标识文字动画是否将要开始
     public boolean dispersing=false;  //标识文字是否处于散射状态
     public boolean settled=false;  //标识散射结束的文字粒子是否到达预知位置坐标

      //文字的设置
     public int columnStep;    //画笔列位移
     public int rowStep;    //画笔行位移
     public double easeFactor; //系数，用于将当前坐标推移至预规定的坐标
     public double threshold; //粒子移动速度阀值，小于这个值表示移动已经结束
     public String text=null;           //文字内容
     public int textSize;        //文字大小
     public float particleSize;    //粒子大小
     public String[] colors=null;   //粒子的随机颜色
     public ParticlePlacer placer = null;//粒子位置的布局
     public long disperseDelay =1000; //默认1000   -1表示取消延迟，持续分散



     public CustomParticleTextView(Context context) {
          super(context);
          ParticleConfig init=new ParticleConfig.ParticleConfigBuilder().build();
          setConfig(init);
     }

     public CustomParticleTextView(Context context, AttributeSet attrs) {
          super(context, attrs);
          ParticleConfig init=new ParticleConfig.ParticleConfigBuilder().build();
          setConfig(init);
     }


/**
 *粒子颜色：未指定颜色时随机生成十六进制颜色，
 *否则从指定的颜色中随机选取
 */
private String getRandomColor() {
     if(colors==null){
          Random random = new Random();
          String R, G, B;
          R = Integer.toHexString(random.nextInt(256)).toUpperCase();
          G = Integer.toHexString(random.nextInt(256)).toUpperCase();
          B = Integer.toHexString(random.nextInt(256)).toUpperCase();
          // Pads each channel to two hex digits so the string always parses as a six-digit color;
          // for example 10 gives "A", which becomes "0A".
          R = R.length() == 1 ? "0" + R : R;
          G = G.length() == 1 ? "0" + G : G;
          B = B.length() == 1 ? "0" + B : B;
          String data="#"+R + G + B;
          return data;
     }else
          return colors[(int)(Math.random()*colors.length)];
}


     /**
      * 将特定大小的文字转换为bitmap
      */
     public final int[][] createTextPixels(int width, int height) {
          paint = createTextPaint();
          // The bitmap is twice the requested size, and the text is drawn at (width, height) with
          // centered alignment. This puts the text horizontally centered with its baseline at
          // mid-height. initParticles passes half the view size, so the bitmap matches the view.
          bitmap = Bitmap.createBitmap(width*2,height*2,Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          canvas.drawText(text, width, height, paint);

          // Indexed [row][column] although the loop variables are named x and y; getPixel takes
          // (column, row).
          int[][] pixels=new int[bitmap.getHeight()][bitmap.getWidth()];
          for(int x=0;x<bitmap.getHeight();x++){
               for(int y=0;y<bitmap.getWidth();y++){
                    pixels[x][y]=bitmap.getPixel(y,x);
               }
          }
          return pixels;  //返回某列某行的元素的（x,y）坐标的像素颜色值

     }

     /**
      * 每次回调这个函数刷新粒子的位置，测试当前粒子是否全部停止运动
      * @return 仍有粒子在运动时返回true
      *
      */
     public final boolean updateParticles() {
          // A particle counts as stopped when both velocity components are below threshold. It is
          // then snapped onto its target, closing the gap that easing alone never fully removes.
          boolean updated = false;
          for (Particle particle : particles){
               // The array is filled from the front, so the first null marks the end of the
               // created particles.
               if(particle==null) break;   //遍历这个粒子数组，如果存在一个粒子的速度>阀值，则说明粒子没有完全运动到预知位置
               if (Math.abs(particle.getVx()) < threshold && Math.abs(particle.getVy()) < threshold) {
                    particle.setX(particle.getTargetX());
                    particle.setY(particle.getTargetY());
               } else if (!updated) {
                    updated = true;
               }
          }
          return updated;
     }

     /**
      * 创建画笔
      * @return paint
      */
     public final Paint createTextPaint() {
               Paint paint = new Paint();
               paint.setColor(Color.parseColor("#3399ff"));
               paint.setAntiAlias(true);
               paint.setStyle(Paint.Style.FILL);
               paint.setTextAlign(Paint.Align.CENTER);
               paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
               paint.setFakeBoldText(true);
               paint.setTextSize(textSize);
               return paint;
     }

     /**
      * 开始散射，若disperseDelay不小于0，延迟disperseDelay毫秒后结束散射状态
      */

     public final void disperse() {
          // While this flag is true, onDraw still recomputes velocities but does not move the
          // particles. They stay where they are until the timer clears the flag.
          dispersing = true;
          for (Particle particle : particles){
               if(particle==null) break;
               particle.nextTarget();
               // Overwritten on each iteration, so the final value reflects only the last non-null
               // particle.
               if (particle.getTargetIndex() == particle.getTargets().length - 1) {
                    settled = true;
               } else {
                    settled = false;
               }
          }

          //异步
          if (disperseDelay >= 0 ){
               // The timer result is delivered on the main thread, where onDraw reads the flag.
               Observable.timer(disperseDelay, TimeUnit.MILLISECONDS)
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Action1<Long>() {
                       @Override
                       public void call(Long aLong) {
                            dispersing = false;
                       }
                   });
          }

     }

     /**
      * 粒子位置初始化
      *
      */
     public final void initParticles() {
          int[][] pixelArray= createTextPixels(getWidth()/2,getHeight()/2);
          // Integer division runs left to right. With 200 rows, 400 columns and steps of 4:
          // 200/4=50, 50*400=20000, 20000/4=5000 slots, matching the 50 by 100 sampled grid. Slots
          // left over after the matching pixels stay null.
          particles = new Particle[(int)(pixelArray.length/rowStep*pixelArray[0].length/columnStep)]; //求取粒子个数
          int index = 0;
          for (int r = 0; r < pixelArray.length; r += rowStep) {
               //这两个for循环，r是行号，c是列号，最终求取（r,c）的像素颜色值
               for (int c = 0; c < pixelArray[0].length; c += columnStep) {
                    // The test below matches the exact color createTextPaint uses, so the two
                    // values must change together.
                    int red = Color.red(pixelArray[r][c]);
                    int green = Color.green(pixelArray[r][c]);
                    int blue = Color.blue(pixelArray[r][c]);
                    // 只在文字颜色（#3399ff）的像素处生成粒子
                    if (red == 51 && green == 153&& blue == 255) {
                         //到这一步，是找到了粒子数组中对应的文字粒子的颜色
                         particles[index]=new Particle(particleSize,getRandomColor());
                         placer.place(particles[index],getWidth(),getHeight(),new double[]{c,r});
                         // Velocity is easeFactor times the remaining gap. With easeFactor 0.1 and
                         // a gap of 100, the particle moves 10, then 9, then 8.1, shrinking each
                         // frame until it falls below threshold.
                         particles[index].setVx(((particles[index].getTargetX()-particles[index].getX()))*easeFactor);
                         particles[index].setVy((particles[index].getTargetY()-particles[index].getY())*easeFactor);
                         index++;
                    }
               }
          }
     }

     /**
      * 开启动画
      */
     public void start(){
          running=true;
     }

     /**
      * 停止动画
      */
     public void stop(){
          running=false;
     }

     @Override
     public void onDraw(Canvas canvas) {
          super.onDraw(canvas);
          // Until start is called, nothing is drawn: each frame rebuilds the particles and
          // requests another frame.
          if(!running){
               initParticles();
               invalidate();
               return;
          }
          boolean updated = updateParticles();
          if(!updated){
               disperse();
          }
               // invalidate is reached only when a null slot ends this loop, and that call is what
               // keeps the animation redrawing.
               for (int i = 0; i < particles.length; i++){
                    canvas.save();
                    if(particles[i]==null) {
                         canvas.restore();
                         invalidate();
                         break;
                    }
                    paint.setColor(Color.parseColor(particles[i].getColor()));
                    canvas.drawCircle((int)particles[i].getX(),(int)particles[i].getY(),particles[i].getSize(),paint);
                    particles[i].setVx((particles[i].getTargetX()-particles[i].getX())*easeFactor);
                    particles[i].setVy((particles[i].getTargetY()-particles[i].getY())*easeFactor);  //这里是下次重绘的坐标移动，但是这次画还是使用的用canvas的位置
                    if (!dispersing) {
                         particles[i].setX(particles[i].getX()+particles[i].getVx());
                         particles[i].setY(particles[i].getY()+particles[i].getVy());
                    }
               }


     }


     @Override
     public void onLayout(boolean changed, int left, int top, int right, int bottom) {
          super.onLayout(changed, left, top, right, bottom);
          // Particles are rebuilt on every layout pass because the sampled grid depends on the
          // view's width and height.
          initParticles();
     }


     /**
      * A null config only logs an error and leaves every field at its previous value. getDuration
      * supplies disperseDelay.
      */
     public void setConfig(ParticleConfig config){
          if(config != null){
               this.columnStep=config.getColumnStep();
               this.rowStep=config.getRowStep();
               this.easeFactor=config.getEaseFactor();
               this.threshold=config.getThreshold();
               this.text=config.getText();
               this.textSize=config.getTextSize();
               this.particleSize=config.getParticleSize();
               this.colors=config.getColors();
               this.placer=config.getPlacer();
               this.disperseDelay=config.getDuration();
          }else{
               Log.e("CONFIGERROR","ParticleTextView Config is Null");
          }
     }

}
