/*
 * Binds MainActivity's views. The constructor finds the four tab text views and the writing
 * layout, stores the text views in the activity's fields and attaches click listeners that forward
 * to the matching handler. The views are also kept here so that unbind can remove those listeners
 * and drop the references.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

/**
 * Follows ButterKnife's Unbinder contract: the constructor binds, and unbind undoes it.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Each view field holds its bound view only from construction until unbind.
   */
  public View view2131296402;

  public View view2131297861;

  public View view2131297858;

  public View view2131297859;

  public View view2131297860;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_note, "field 'mNoteTxtView' and method 'onNoteTabClick'");
    target.mNoteTxtView = Utils.castView(view, R.id.tv_note, "field 'mNoteTxtView'", TextView.class);
    view2131297861 = view;
    // ButterKnife's debouncing listener, used so rapid repeated taps do not trigger the tab switch
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_community, "field 'mCommunityTxtView' and method 'onCommunityTabClick'");
    target.mCommunityTxtView = Utils.castView(view, R.id.tv_community, "field 'mCommunityTxtView'", TextView.class);
    view2131297858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommunityTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_market, "field 'mMarketTxtView' and method 'onMarketTabClick'");
    target.mMarketTxtView = Utils.castView(view, R.id.tv_market, "field 'mMarketTxtView'", TextView.class);
    view2131297859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarketTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'mMineTxtView' and method 'onMineTabClick'");
    target.mMineTxtView = Utils.castView(view, R.id.tv_mine, "field 'mMineTxtView'", TextView.class);
    view2131297860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineTabClick();
      }
    });
    // The writing layout is bound for its click only and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.layout_writing, "method 'onWriteNoteClick'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteNoteClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Listeners are removed so the views no longer call into the activity, and the references are
    // cleared.
    view2131297861.setOnClickListener(null);
    view2131297861 = null;
    view2131297858.setOnClickListener(null);
    view2131297858 = null;
    view2131297859.setOnClickListener(null);
    view2131297859 = null;
    view2131297860.setOnClickListener(null);
    view2131297860 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
  }
}
