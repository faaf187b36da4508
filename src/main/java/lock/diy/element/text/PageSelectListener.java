/*
 * Callback interface reporting the index of a newly selected page.
 */
package lock.diy.element.text;

public interface PageSelectListener {
    void onPageSelected(int i);
}
