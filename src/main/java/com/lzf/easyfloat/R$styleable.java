/*
 * Groups attribute identifiers into one array per view and gives each attribute's position within
 * its array. A view can then pass an array to obtainStyledAttributes and read the returned
 * TypedArray by these index constants.
 */
package com.lzf.easyfloat;

public final class R$styleable {
   public static final int[] CircleLoadingView;
   public static final int CircleLoadingView_arcWidth = 0;
   public static final int CircleLoadingView_dotAngle = 1;
   public static final int CircleLoadingView_dotSize = 2;
   public static final int CircleLoadingView_durationTime = 3;
   public static final int CircleLoadingView_loadingColor = 4;
   public static final int[] DefaultCloseView;
   public static final int DefaultCloseView_closeShapeType = 0;
   public static final int DefaultCloseView_inRangeColor = 1;
   public static final int DefaultCloseView_normalColor = 2;
   public static final int DefaultCloseView_zoomSize = 3;
   public static final int[] TasksCompletedView;
   public static final int TasksCompletedView_circleColor = 0;
   public static final int TasksCompletedView_progressBgColor = 1;
   public static final int TasksCompletedView_progressColor = 2;
   public static final int TasksCompletedView_progressText = 3;
   public static final int TasksCompletedView_progressTextColor = 4;
   public static final int TasksCompletedView_progressTextSize = 5;
   public static final int TasksCompletedView_progressWidth = 6;
   public static final int TasksCompletedView_radius = 7;


   static {
      // Each array holds the R$attr values in ascending order, and each index constant matches
      // that order. For example, CircleLoadingView[0] equals arcWidth and
      // CircleLoadingView_arcWidth is 0. Reordering an array without changing its indexes would
      // make a lookup return a different attribute.
      CircleLoadingView = new int[]{2130968631, 2130968787, 2130968788, 2130968807, 2130968990};
      DefaultCloseView = new int[]{2130968700, 2130968884, 2130969043, 2130969336};
      TasksCompletedView = new int[]{2130968694, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969114};
   }

   private R$styleable() {}
}
