/*
 * String resource identifiers for the app name and the add and delete floating window labels.
 */
package com.lzf.easyfloat;

public final class R$string {
   public static final int add_floating_window = 2131820571;
   public static final int app_name = 2131820573;
   public static final int delete_floating_window = 2131820647;


   private R$string() {}
}
