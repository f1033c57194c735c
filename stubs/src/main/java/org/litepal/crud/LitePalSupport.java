package org.litepal.crud;

import org.litepal.LitePal;

/** Stand-in for LitePal's model base class (not served). */
public class LitePalSupport {
    /** Inserts this object as a new row; true on success. */
    public boolean save() {
        return LitePal.insert(this) != -1;
    }

    /** Sets this object's non-default fields on the rows matching conditions (a where clause with ?, then its values). */
    public int updateAll(String... conditions) {
        return LitePal.update(this, conditions);
    }
}
