/*
 * Shows an inner LockElement inside a one-page SafeViewPager, with switch, secure-type and back
 * buttons laid over it. Input, password and lifecycle events pass between the inner element, the
 * parent slide element and the inherited listener2. PageChangeListener reads the pager's scroll
 * position and scroll state. From these it sets the alpha of the stage's blur mask and reports
 * cleared or completed passwords while the user swipes. A screen-off receiver is registered at
 * construction or attach and removed on detach, and it jumps the pager back to item 1.
 */
package com.elrebex.note.lock.com.yy.only.base.diy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ScreenUtils;
import app.diy.element.StageView;
import lock.element.view.BlurBgMaskElementView;
import app.bitmap.cache.AppLockManager;
import app.bitmap.cache.PasswordPrefs;
import app.bitmap.cache.SecureQuestionPrefs;
import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.activity.SelectSecureTypeActivity;
import com.elrebex.note.lock.com.yy.only.base.view.SafeViewPager;
import lock.diy.element.text.LockElement;
import lock.diy.element.text.PageSelectListener;
import lock.diy.element.text.PasswordListener;
import lock.diy.element.text.PasswordLockElement;
import lock.diy.element.text.SlideTextElement;

public class PagedElement extends LockElement {
    public SlideTextElement parentElement;
    public LockElement innerElement;
    public PageSelectListener pageListener;
    /**
     * Set to true once a swipe has reported a cleared password, and back to false on completion.
     * This stops onPageScrolled from reporting a clear on every frame of one swipe.
     */
    public Boolean autoFlipped = false;
    /**
     * Last page reported by onPageSelected, starting at 1. onReset moves the pager back to it.
     */
    public int currentPage = 1;
    public ImageView backButton;
    public TextView switchButton;
    public TextView secureTypeButton;
    public SafeViewPager pager;
    /**
     * Non-null exactly while registered. registerScreenOffReceiver and onDetached use this to keep
     * at most one registration.
     */
    private LockScreenBroadcastReceiver screenOffReceiver;

    /**
     * When there is input, it is cleared, and the button's visibility follows the count read
     * before clearing: a count of 1 hides it, and a count of 3 leaves it shown. With no input, the
     * pager scrolls to item 1 with animation.
     */
    public View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (innerElement == null) {
                return;
            }
            int count = innerElement.getInputCount2();
            if (count > 0) {
                innerElement.clearInput();
                if (count == 1) {
                    switchButton.setVisibility(View.GONE);
                } else {
                    switchButton.setVisibility(View.VISIBLE);
                }
            } else {
                pager.setCurrentItem(1, true);
            }
        }
    };

    /**
     * Does nothing without an inner element; otherwise it asks AppLockManager to start
     * SelectSecureTypeActivity.
     */
    public View.OnClickListener secureTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (innerElement == null) {
                return;
            }
            Intent intent = new Intent(getContext2(), SelectSecureTypeActivity.class);
            AppLockManager.getInstance().launchActivity(intent, false);
        }
    };

    public PagedElement(Context context, SlideTextElement parentElement, LockElement innerElement, int widthRate, int heightRate, boolean pageVisible) {
        // Without an inner element, the type passed to the base class is the fixed value 35
        // instead of one taken from that element.
        super(context, innerElement != null ? innerElement.getType() : 35);
        this.parentElement = parentElement;
        this.innerElement = innerElement;
        if (innerElement != null) {
            // The inner element is switched into paged mode with the caller's pageVisible flag
            // before its listeners are set.
            innerElement.setPagedMode(true, pageVisible);
            innerElement.setPasswordListener(new PasswordListener() {
                @Override
                public void onPasswordComplete(String password) {
                    // Completion is dropped while listener2 is null. Before forwarding,
                    // autoFlipped is cleared so that the next swipe can report a clear again.
                    if (listener2 != null) {
                        autoFlipped = false;
                        listener2.onPasswordComplete(password);
                    }
                }

                @Override
                public void onPasswordCleared() {
                    listener2.onPasswordCleared();
                }
            });

            innerElement.setInputChangeListener(new InputChangeListener() {
                @Override
                public void onInputChanged(int count, int direction) {
                    // The threshold reads the inner element's own count, while the choice below
                    // uses the reported count. For example, 2 entered gives visible, 0 gives gone,
                    // and 4 or more gives gone. switchButton is only assigned in buildPageView.
                    if (innerElement.getInputCount2() < 4) {
                        if (count == 0) {
                            switchButton.setVisibility(View.GONE);
                        } else {
                            switchButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        switchButton.setVisibility(View.GONE);
                    }
                }
            });
        }

        pager = new SafeViewPager(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pager.setLayoutParams(params);
        // No overscroll effect at the edges. Up to three pages on each side of the current one are
        // kept alive.
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager.setOffscreenPageLimit(3);
        addContent(pager);

        // A single page, built by buildPageView. The page view also serves as its own key, so
        // isViewFromObject compares identity and destroyItem removes the object as a View.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return buildPageView(container);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };
        pager.setAdapter(adapter);
        // The listener gets this element so it can read listener2 and innerElement and write
        // autoFlipped and currentPage.
        pager.addOnPageChangeListener(new PageChangeListener(this));

        // Registered here and again in onAttached; the null check in registerScreenOffReceiver
        // keeps this to one receiver.
        registerScreenOffReceiver();
    }

    /**
     * Builds the page as a stage frame, adds it to the container and returns it, as
     * instantiateItem requires. Without an inner element the frame stays empty and none of the
     * button fields are assigned.
     */
    public final View buildPageView(ViewGroup container) {
        Context context = container.getContext();
        FrameLayout stageView = new DiyStageContainer(context);
        if (innerElement != null) {
            // A PasswordLockElement has its password lock view taken out of edition mode before it
            // is shown.
            if (innerElement instanceof PasswordLockElement) {
                ((PasswordLockElement) innerElement).getPasswordLayout().getPasswordLockView().setEditionMode(false);
            }
            ElementViewContainer elementView = new ElementViewContainer(container.getContext());
            elementView.addView(innerElement.getView());
            stageView.addView(elementView);

            // Bottom-right. The text size is given in pixels, so 18dp is converted first. The
            // button starts GONE and is shown by the input-change listener.
            switchButton = new TextView(getContext2());
            switchButton.setOnClickListener(switchClickListener);
            switchButton.setText(context.getResources().getString(R.string.password_switch));
            switchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(18.0f));
            switchButton.setTextColor(getResources2().getColor(R.color.font_white_70));
            FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            slp.bottomMargin = ScreenUtils.dpToPx(61.0f);
            slp.rightMargin = ScreenUtils.dpToPx(51.0f);
            switchButton.setLayoutParams(slp);
            switchButton.setVisibility(View.GONE);
            stageView.addView(switchButton);

            // Bottom-left, mirroring the switch button. It stays GONE until showSecureButton is
            // called.
            secureTypeButton = new TextView(getContext2());
            secureTypeButton.setOnClickListener(secureTypeClickListener);
            secureTypeButton.setText(R.string.secure_type_select);
            secureTypeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(18.0f));
            secureTypeButton.setTextColor(getResources2().getColor(R.color.font_white_70));
            FrameLayout.LayoutParams stlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
            stlp.bottomMargin = ScreenUtils.dpToPx(61.0f);
            stlp.leftMargin = ScreenUtils.dpToPx(51.0f);
            secureTypeButton.setLayoutParams(stlp);
            secureTypeButton.setVisibility(View.GONE);
            stageView.addView(secureTypeButton);

            // Top-left. A click asks AppLockManager to unlock with the back reason.
            backButton = new ImageView(getContext2());
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLockManager.getInstance().unlock("UNLOCK_REASON_BACK");
                }
            });
            backButton.setBackgroundResource(R.drawable.back_button);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
            lp.topMargin = ScreenUtils.dpToPx(30.0f);
            lp.leftMargin = ScreenUtils.dpToPx(20.0f);
            backButton.setLayoutParams(lp);
            stageView.addView(backButton);
        }

        container.addView(stageView);
        return stageView;
    }

    /**
     * Acts only once a secure question password is set; otherwise visibility is left as it is.
     */
    public void hideSecureButton() {
        if (SecureQuestionPrefs.hasSetSecureQuestionPassword() && secureTypeButton != null) {
            secureTypeButton.setVisibility(View.GONE);
        }
    }

    public void showSecureButton() {
        if (SecureQuestionPrefs.hasSetSecureQuestionPassword() && secureTypeButton != null) {
            secureTypeButton.setVisibility(View.VISIBLE);
            // switchButton is built in the same buildPageView pass as secureTypeButton, so it is
            // non-null here.
            switchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Safe to call repeatedly: a second call returns early while a receiver is held.
     */
    public final void registerScreenOffReceiver() {
        if (screenOffReceiver != null) {
            return;
        }
        LockScreenBroadcastReceiver receiver = new LockScreenBroadcastReceiver();
        screenOffReceiver = receiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        getContext2().registerReceiver(receiver, intentFilter);
    }

    public class LockScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored. On screen off, the pager jumps to item 1 without
            // animation.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (pager != null) {
                    pager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    public boolean isPasswordEditable() {
        // With no inner element there is nothing to edit, so the answer is false.
        if (innerElement != null) {
            return innerElement.isPasswordEditable();
        }
        return false;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        super.onStateChanged(oldState, newState);
        if (innerElement != null) {
            innerElement.onStateChanged(oldState, newState);
        }
    }

    @Override
    public void resetInput() {
        if (innerElement != null) {
            innerElement.resetInput();
        }
    }

    @Override
    public void onAttached(StageView stageView) {
        super.onAttached(stageView);
        registerScreenOffReceiver();
        if (innerElement != null) {
            innerElement.attachListener(stageView);
        }
    }

    @Override
    public void showWrongTip() {
        super.showWrongTip();
        if (innerElement != null) {
            innerElement.showWrongTip();
        }
    }

    @Override
    public void onFocus() {
        // Focus goes only to the parent slide element, not to the inner element.
        if (parentElement != null) {
            parentElement.onFocus();
        }
    }

    @Override
    public void onDetached(StageView stageView) {
        super.onDetached(stageView);
        // Unregisters the receiver and clears the field, so that a later onAttached can register a
        // fresh one.
        if (screenOffReceiver != null) {
            getContext2().unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
        if (innerElement != null) {
            innerElement.detachListener();
        }
    }

    @Override
    public void onReset() {
        // With no stored password, a saved page of 0 is moved to 1. With a password set, 0 is
        // kept. The pager jumps without animation before the inner element resets.
        if (!PasswordPrefs.hasPassword() && currentPage == 0) {
            currentPage = 1;
        }
        pager.setCurrentItem(currentPage, false);
        if (innerElement != null) {
            innerElement.onReset();
        }
    }

    @Override
    public void onIndexChanged(int tabIndex) {
        // The index goes to the base class, then to the inner element, then to the parent.
        super.onIndexChanged(tabIndex);
        if (innerElement != null) {
            innerElement.onIndexChanged(tabIndex);
        }
        if (parentElement != null) {
            parentElement.onIndexChanged(tabIndex);
        }
    }

    public void setPageListener(PageSelectListener pageSelectListener) {
        pageListener = pageSelectListener;
    }

    @Override
    public void onStart() {
        // Like onResume, onPause and onStop below, the base handling runs first and is then
        // forwarded to the inner element.
        super.onStart();
        if (innerElement != null) {
            innerElement.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (innerElement != null) {
            innerElement.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (innerElement != null) {
            innerElement.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (innerElement != null) {
            innerElement.onStop();
        }
    }

    /**
     * Turns ViewPager callbacks into mask alpha changes and into cleared or completed events on
     * the owner's listener2.
     */
    public static class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state from onPageScrollStateChanged: 0 is idle, 1 dragging and 2 settling. It is -1
         * before the first report and again after a posted reset.
         */
        public int scrollState;
        final PagedElement owner;

        public PageChangeListener(final PagedElement owner) {
            this.owner = owner;
            this.scrollState = -1;
        }

        public final void onSwipeStarted() {
            if (owner.listener2 == null) {
                return;
            }
            // Only while dragging or settling; -1 and idle are skipped. After this, autoFlipped
            // blocks further calls until a completion resets it.
            if (scrollState <= 0) {
                return;
            }
            owner.autoFlipped = true;
            owner.listener2.onPasswordCleared();
        }

        public final void maybePostReset() {
            // Only applies when there is no inner element, since then no password entry can
            // complete on its own.
            if (owner.innerElement != null) {
                return;
            }
            if (owner.listener2 == null) {
                return;
            }
            if (scrollState <= 0) {
                return;
            }
            // Posting runs the completion after the current pager callback returns. Setting
            // scrollState to -1 makes further calls return early until the pager reports a new
            // state.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    owner.autoFlipped = false;
                    owner.listener2.onPasswordComplete("");
                    scrollState = -1;
                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Alpha example: at position 0 with offset 0.5, the alpha is 0.5 × 1.4285715 ≈ 0.71;
            // with offset 0.2 it is capped at 1. At position 1 with offset 0.35 it is 0.5, and
            // with no offset it is 0.
            StageView stageView = owner.getListener();
            if (stageView != null) {
                BlurBgMaskElementView lockElement = stageView.findLockElement();
                if (lockElement != null) {
                    // 1.4285715f == 1 / 0.7f: the mask is fully opaque over 70% of the swipe
                    if (position == 0) {
                        lockElement.setMaskAlpha(Math.min(1.0f, (1.0f - offset) * 1.4285715f));
                    } else if (position == 1) {
                        if (offset > 0) {
                            lockElement.setMaskAlpha(Math.min(1.0f, 1.4285715f * offset));
                        } else {
                            lockElement.setMaskAlpha(0f);
                        }
                    }
                }
            }
            // Any offset from just above 0 up to 0.9 on page 0 or 1 counts as a swipe in progress.
            // For example, offset 0.3 while dragging reports a clear once.
            if (!owner.autoFlipped && (position == 0 || position == 1) && offset <= 0.9 && offset > 0) {
                onSwipeStarted();
            }
            // A settle back toward position 0 that has reached offset 0.55 or less may post the
            // completion.
            if (position == 0 && offset <= 0.55f && this.scrollState == 2) {
                maybePostReset();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The listener is told first, then page 0 may post a completion, and the page is
            // recorded last for onReset.
            if (owner.pageListener != null) {
                owner.pageListener.onPageSelected(position);
            }
            if (position == 0) {
                maybePostReset();
            }
            owner.currentPage = position;
        }
    }
}
