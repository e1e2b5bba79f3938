/*
 * View id constants for the add and delete icons and text, plus the circle, oval and rect ids. The
 * private constructor blocks instantiation.
 */
package com.lzf.easyfloat;

public final class R$id {
   public static final int circle = 2131361977;
   public static final int iv_add = 2131362178;
   public static final int iv_delete = 2131362181;
   public static final int oval = 2131362345;
   public static final int rect = 2131362371;
   public static final int tv_add = 2131362610;
   public static final int tv_delete = 2131362612;


   private R$id() {}
}
