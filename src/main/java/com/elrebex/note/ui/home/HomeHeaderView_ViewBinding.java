/*
 * ButterKnife binding for HomeHeaderView: it finds each required view in the source by id, assigns
 * the typed fields, and gives each shortcut a debounced click listener that calls the matching
 * method on the target. A missing id makes the required lookup fail with the quoted description,
 * which names the field or method that needed it. The clickable views are also kept in this
 * object's fields. unbind has an empty body.
 */
package com.elrebex.note.ui.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.m_common.ui.banner.Banner;
import com.elrebex.note.R;

public class HomeHeaderView_ViewBinding implements Unbinder {
  public View itemGameView;

  public View collegeView;

  public View materialView;

  public View topicView;

  public View treasureView;

  @UiThread
  public HomeHeaderView_ViewBinding(final HomeHeaderView target, View source) {
    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    // The function bar container is stored as a plain View, so no cast is needed.
    target.mFunctionBarContainer = Utils.findRequiredView(source, R.id.function_bar_container, "field 'mFunctionBarContainer'");
    // The game item is both a field and a click target, so one lookup is reused for the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.item_game, "field 'mItemGame' and method 'clickGame'");
    target.mItemGame = Utils.castView(view, R.id.item_game, "field 'mItemGame'", ImageView.class);
    itemGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGame();
      }
    });
    // College, material, topic and treasure are only click targets, so just the listener is
    // attached and the view is kept in this binding.
    view = Utils.findRequiredView(source, R.id.item_college, "method 'clickCollege'");
    collegeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCollege();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_material, "method 'clickMaterial'");
    materialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMaterial();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_topic, "method 'clickTopic'");
    topicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopic();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_treasure, "method 'clickTreasure'");
    treasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTreasure();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
