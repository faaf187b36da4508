/*
 * Lock element model with type code 35 and no settings of its own.
 */
package com.elrebex.note.lock.diy.model;

public class FreeLockElementModel extends LockElementModel {
    private static final long serialVersionUID = 1L;

    @Override
    public int getElementType() {
        return 35;
    }
}
