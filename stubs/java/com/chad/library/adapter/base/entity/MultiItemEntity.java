/*
 * Stand-in for BRVAH 2.x's MultiItemEntity (com.chad.library.adapter.base.entity), which no
 * registry here serves: an item that tells its row type to BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
