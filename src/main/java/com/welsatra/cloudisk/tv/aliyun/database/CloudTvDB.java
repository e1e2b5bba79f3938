/*
 * Declares the Room database. It lists the seven entity classes that are stored and gives one
 * abstract getter per data-access type, and Room implements each getter in a generated subclass.
 */
package com.welsatra.cloudisk.tv.aliyun.database;

import androidx.base.a;
import androidx.base.a01;
import androidx.base.hz0;
import androidx.base.ik0;
import androidx.base.iz0;
import androidx.base.jh1;
import androidx.base.jk0;
import androidx.base.kh1;
import androidx.base.vi1;
import androidx.base.wi1;
import androidx.base.wj1;
import androidx.base.zz0;
import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Adding, removing or changing any entity listed here changes the schema, so version 14 must be
 * raised along with it.
 */
@Database(entities = {
        VideoHistory.class,
        jh1.class,
        vi1.class,
        a.class,
        zz0.class,
        ik0.class,
        hz0.class
}, version = 14)
public abstract class CloudTvDB extends RoomDatabase {

    public abstract a01 getDriveDao();

    public abstract kh1 getVideoHistoryDao();

    public abstract wi1 getFolderDao();

    public abstract wj1 getUploadDao();

    public abstract jk0 getFileDao();

    public abstract iz0 getShareDao(); 

}
