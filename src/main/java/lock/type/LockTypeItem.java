package lock.type;

/**
 * One lock style of the lock-type grids (LockTypePopup, LockTypeFragment, PasswordManagerActivity):
 * its title string, its preview drawable and its element content type (144 text password, 74 image password).
 */
public class LockTypeItem {
    public int titleRes;
    public int imageRes;
    public int type;
    public boolean checked;

    public LockTypeItem(int titleRes, int imageRes, int type) {
        this.titleRes = titleRes;
        this.imageRes = imageRes;
        this.type = type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getLabel() {
        return getTitleRes();
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getIconRes() {
        return getImageRes();
    }

    public int getBackgroundRes() {
        return getImageRes();
    }

    public int getType() {
        return type;
    }

    public int getContentType() {
        return getType();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return isChecked();
    }

    public void setSelected(boolean selected) {
        setChecked(selected);
    }
}
