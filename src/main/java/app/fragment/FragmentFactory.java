/*
 * Builds the page fragment for a numeric index. createWithArgs also attaches an argument bundle,
 * and create() is the same call with no arguments.
 */
package app.fragment;

import android.os.Bundle;

import com.elrebex.note.fragment.MineFragment;
import com.elrebex.note.fragment.NoteFragment;

import app.fragment.base.BaseFragment;
import lock.settings.ui.LockTypeFragment;

public class FragmentFactory {

    public static BaseFragment create(int index){
       return createWithArgs(index, null);
    }

    public static BaseFragment createWithArgs(int index, Bundle args) {
        BaseFragment fragment = null;
        // Indices with no branch, namely 4, 10 to 15 and 17, and any value outside 1 to 22, leave
        // fragment null, and null is returned.
        if (1 == index){
            fragment = new TextEditFragment();
        } else if (2 == index) {
            fragment = new StickyGroupFragment();
        } else if (3 == index) {
            fragment = new WallpaperFragment();
        } else if(5 == index) {
            fragment = new PaintFragment();
        } else if (6 == index) {
            fragment = new TypefaceMaterialFragment();
        } else if (7 == index) {
            fragment = new PhotoPickFragment();
        } else if(8 == index) {
            fragment = new NoteFragment();
        } else if(9 == index) {
            fragment = new MineFragment();
        } else if (16 == index) {
            fragment = new TemplateFragment();
        } else if (18 == index) {
            fragment = new UserInfoFragment();
        } else if (19 == index){
            fragment = new TitledInfoEditFragment();
        } else if (20 == index) {
            fragment = new LockTypeFragment();
        }else if(21 == index){
            fragment = new DiyPhotoFragment();
        } else if (22 == index){
            fragment = new TypefaceFragment();
        }
        if (fragment != null) {
            // The bundle, which may be null, and the index are both stored on the fragment. For
            // example, createWithArgs(5, args) yields a PaintFragment with index 5.
            fragment.setArgBundle(args);
            fragment.setIndex(index);
        }
        return fragment;
    }
}
