/*
 * Identifiers for the add and delete icon drawables, each with a normal and a selected variant.
 */
package com.lzf.easyfloat;

public final class R$drawable {
   public static final int add_normal = 2131230799;
   public static final int add_selected = 2131230800;
   public static final int icon_delete_normal = 2131231209;
   public static final int icon_delete_selected = 2131231210;


   private R$drawable() {}
}
