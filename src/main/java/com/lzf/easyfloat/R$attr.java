/*
 * Integer identifiers for the custom attributes that the library's views accept from XML, held as
 * named constants. The same values reappear inside the R$styleable arrays, where each one is
 * paired with an index constant.
 */
package com.lzf.easyfloat;

public final class R$attr {

   public static final int arcWidth = 2130968631;
   public static final int circleColor = 2130968694;
   public static final int closeShapeType = 2130968700;
   public static final int dotAngle = 2130968787;
   public static final int dotSize = 2130968788;
   public static final int durationTime = 2130968807;
   public static final int inRangeColor = 2130968884;
   public static final int loadingColor = 2130968990;
   public static final int normalColor = 2130969043;
   public static final int progressBgColor = 2130969104;
   public static final int progressColor = 2130969105;
   public static final int progressText = 2130969106;
   public static final int progressTextColor = 2130969107;
   public static final int progressTextSize = 2130969108;
   public static final int progressWidth = 2130969109;
   public static final int radius = 2130969114;
   public static final int zoomSize = 2130969336;


   /**
    * The private constructor keeps this a constants-only class that cannot be instantiated.
    */
   private R$attr() {}
}
