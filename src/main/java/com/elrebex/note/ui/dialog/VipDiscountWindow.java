/*
 * Shows a popup with a live countdown in hours, minutes and seconds to a given end time.
 * startCountdown runs a Timer that fires once a second on its own thread, and each tick posts its
 * text update through a Handler. The timer is cancelled and cleared when the time runs out or when
 * the popup is dismissed. Both action clicks open VipPrivilegeDetailActivity and then dismiss.
 */
package com.elrebex.note.ui.dialog;

import com.elrebex.note.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.activity.VipPrivilegeDetailActivity;

import app.util.ScreenUtils;
import app.dialog.base.BasePopupWindow;

import java.util.Timer;
import java.util.TimerTask;

public class VipDiscountWindow extends BasePopupWindow {

  @BindView(2131298139)
  public TextView  mRemainingHourTxtView;
  @BindView(2131298140)
  public TextView  mRemainingMinuteTxtView;
  @BindView(2131298141)
  public TextView  mRemainingSecondTxtView;
  public Handler   handler = null;
  public Timer     timer   = null;

  public VipDiscountWindow(Context context) {
    super(context);
  }

  @Override
  public void initPopup() {
    setBackgroundAlpha(0.4f);

    View view = View.inflate(context,
        2131493555, null);

    ButterKnife.bind(this, view);

    setContentView(view);
    setWidth(ScreenUtils.dpToPx(287.0F));
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    setBackgroundDrawable(new BitmapDrawable());

    // Stops the timer on any dismiss so no further ticks post updates to a closed popup.
    setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        if (timer != null) {
          timer.cancel();
          timer = null;
        }
      }
    });
  }

  /**
   * Cancels any running countdown first so two timers never tick together. The Handler is created
   * lazily on the calling thread, which must have a Looper. endTime is in milliseconds, the same
   * unit as System.currentTimeMillis.
   */
  public void startCountdown(long endTime) {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (handler == null) {
      handler = new Handler();
    }
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // Integer division truncates toward zero: 1,500 ms left gives 1, and -500 ms gives 0. The
        // display therefore holds at 00:00:00 for up to another second before the negative branch
        // dismisses.
        long timeRemain = (endTime - System.currentTimeMillis()) / 1000;
        if (handler != null) {
          handler.post(() -> {
            if (timeRemain < 0l) {
              if (timer != null) {
                timer.cancel();
                timer = null;
              }
              dismiss();
            } else {
              // For example, 3725 s gives 1 h, 62 % 60 = 2 min and 5 s. Hours are not wrapped at
              // 24, so 90000 s shows 25.
              int hourRemain = (int) (timeRemain / 3600);
              int minRemain = (int) ((timeRemain / 60) % 60);
              int secRemain = (int) (timeRemain % 60);
              if (mRemainingHourTxtView != null && mRemainingMinuteTxtView != null && mRemainingSecondTxtView != null) {
                // Values below 10 get a leading zero; hours of 100 or more print three digits.
                mRemainingHourTxtView.setText(hourRemain < 10 ? "0" + hourRemain : String.valueOf(hourRemain));
                mRemainingMinuteTxtView.setText(minRemain < 10 ? "0" + minRemain : String.valueOf(minRemain));
                mRemainingSecondTxtView.setText(secRemain < 10 ? "0" + secRemain : String.valueOf(secRemain));
              }
            }
          });
        }
      }
    }, 0, 1000);
  }

  @OnClick(R.id.item_encourage)
  public void onCloseClick() {
    dismiss();
  }

  @OnClick(2131298142)
  public void onFunctionUseClick(View view) {
    Intent intent = new Intent(context, VipPrivilegeDetailActivity.class);
    context.startActivity(intent);
    dismiss();
  }

  @OnClick(2131298138)
  public void onFunctionGiveupClick(View view) {
    Intent intent = new Intent(context, VipPrivilegeDetailActivity.class);
    context.startActivity(intent);
    dismiss();
  }
}
