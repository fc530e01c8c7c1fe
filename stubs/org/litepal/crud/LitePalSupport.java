/*
 * Stand-in for org.litepal.crud.LitePalSupport (LitePal 3.x), which no registry here serves.
 * Written from this app's calls only: save(), update(long id), getId(). A model's
 * non-static fields (String, int/long/short/boolean/double/float and their boxes) are its columns;
 * the row id lives here.
 */
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * 数据模型的基类：一个对象对应其表中的一行。
 */
public class LitePalSupport {
    private long baseObjId;

    /** The row id; 0 until the object is saved or read from the table. */
    public long getId() {
        return baseObjId;
    }

    /** Inserts the object, or writes it back to its row once it has one. */
    public boolean save() {
        if (baseObjId > 0) {
            return update(baseObjId) > 0;
        }
        long id = LitePal.insert(this);
        if (id > 0) {
            assignId(id);
        }
        return id > 0;
    }

    /** Writes all this object's fields to row id; returns the number of rows changed. */
    public int update(long id) {
        // This writes every field, default values included; LitePal's own update skips fields
        // holding default values unless setToDefault names them.
        return LitePal.update(this, id);
    }

    /** Internal: sets the row id once the object is saved or read from the table. */
    public final void assignId(long id) {
        baseObjId = id;
    }
}
