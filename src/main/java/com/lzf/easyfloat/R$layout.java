/*
 * Layout resource identifiers for the default add and close layouts.
 */
package com.lzf.easyfloat;

public final class R$layout {
   public static final int default_add_layout = 2131558463;
   public static final int default_close_layout = 2131558464;


   private R$layout() {}
}
