/*
 * Abstract base for lock elements whose default updatePassword ignores its argument and whose
 * default hasPassword returns true, unless a subclass overrides them.
 */
package com.elrebex.note.lock.diy.model;

public abstract class LockElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    /**
     * 更新密码以及密码相关设置
     * @param password 密码
     */
    public void updatePassword(Object password) {
    }

    public boolean hasPassword() {
        return true;
    }
}
