/*
 * Draws a ten-key keypad in which each key shows one editable character, and serves both as a text
 * password lock and as an editor for its look. Each key is a FrameLayout holding a ShimmerTextView
 * for display and a hidden EditText for editing, over a ButtonDrawable background that draws its
 * state. onMeasure computes key centres from the width, onLayout places the keys at those centres,
 * and the setters push colour, size, typeface and shimmer into every key. Editing runs showInput,
 * then the per-key TextWatcher that keeps one character and records the focused key, then
 * commitFocusedInput, which keeps or rolls back the character and notifies the LockListener.
 */
package com.elrebex.note.lock.com.yy.only.base.diy.element.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.BitmapCache;
import app.util.ScreenUtils;
import app.diary.TypefaceStore;
import app.bitmap.cache.PasswordPrefs;
import app.prefs.Preferences;

import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.view.ShimmerTextView;
import com.elrebex.note.lock.diy.model.TextPasswordLockElementModel;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class TextPasswordLockView extends ViewGroup
{
    /**
     * onButtonClicked receives the key index from 0 to 9. onTextEntered receives the index whose
     * character was committed. onBackgroundClicked reports a tap that no key took.
     */
    public static interface LockListener
    {
        public void onButtonClicked(int i);

        public void onTextEntered(int i);

        public void onBackgroundClicked();
    }

    /**
     * Receives the soft keyboard height in pixels found by the polling in showInputWithCallback.
     * It is called at most once per poll, on the main thread.
     */
    public static interface OnKeyboardHeightListener
    {
        public void onKeyboardHeight(int i);
    }

    /**
     * Per-key background that tracks the selected and pressed states and redraws itself only when
     * one of them changes.
     */
    private class ButtonDrawable extends Drawable
    {
        private Drawable drawable = getResources().getDrawable(R.drawable.diary_number_lock_light);
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private boolean pressed = false;
        private boolean selected = false;

        @Override
        public void draw(Canvas canvas)
        {
            Rect rect = getBounds();
            // The ring radius shrinks by the spacing dimension and then scales by
            // backgroundSizeRatio. For example, buttonRadius 112, spacing 12 and ratio 0.9 give
            // 100 * 0.9 = 90.
            int radius = (int) ((buttonRadius - spacing) * backgroundSizeRatio);
            paint.setStrokeWidth(2f);
            // 背景
            paint.setStyle(Style.STROKE);
            paint.setColor(buttonColor);
            // setAlpha after setColor overrides the colour's own alpha byte, so buttonColor only
            // contributes RGB and the ring is always drawn at 0x4E.
            paint.setAlpha(0x4E);
            canvas.save();
            canvas.translate(rect.centerX(), rect.centerY());
            canvas.drawCircle(0f, 0f, radius, paint);
            canvas.restore();
            // 前景
            paint.setStyle(Style.FILL_AND_STROKE);
            paint.setColor(Color.WHITE);
            // Pressed wins over selected: a pressed key fills at 0x4E, a selected one at full
            // 0xff, and any other key is faint at 0x19.
            if (pressed)
            {
                paint.setAlpha(0x4E);
            }
            else
            {
                if (selected)
                {
                    paint.setAlpha(0xff);
                }
                else
                {
                    paint.setAlpha(0x19);
                }
            }
            canvas.save();
            canvas.translate(rect.centerX(), rect.centerY());
            // The fill is 2 px smaller than the ring so the 2 px outline stays visible around it.
            canvas.drawCircle(0f, 0f, radius - 2, paint);
            canvas.restore();
        }

        @Override
        protected void onBoundsChange(Rect bounds)
        {
            drawable.setBounds(bounds);
        }

        /**
         * Returns true only when selected or pressed changed, telling the framework the state was
         * consumed. invalidateSelf then schedules the redraw.
         */
        @Override
        public boolean onStateChange(int[] state)
        {
            boolean modified = false;

            boolean newSelected = StateSet.stateSetMatches(stateSelectedSet, state);
            if (newSelected != selected)
            {
                selected = newSelected;
                modified = true;
            }

            boolean newPressed = StateSet.stateSetMatches(statePressedSet, state);
            if (newPressed != pressed)
            {
                pressed = newPressed;
                modified = true;
            }

            if (modified)
            {
                invalidateSelf();
                return true;
            }
            else
            {
                return false;
            }
        }

        /**
         * Must return true, or the container would not pass its state set to onStateChange and
         * press or selection would never show.
         */
        @Override
        public boolean isStateful()
        {
            return true;
        }

        @Override
        public int getOpacity()
        {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public void setAlpha(int alpha)
        {
        }

        @Override
        public void setColorFilter(ColorFilter cf)
        {
        }
    }

    /**
     * Single-state sets matched with StateSet.stateSetMatches against the key's current drawable
     * state.
     */
    private static final int[] stateSelectedSet = {
        android.R.attr.state_selected
    };
    private static final int[] statePressedSet = {
        android.R.attr.state_pressed
    };

    /**
     * Views and computed centre for one key. positionX and positionY are filled by
     * updateLayoutMetrics and read by onLayout.
     */
    private class ButtonHolder
    {
        FrameLayout container;
        ShimmerTextView shimmerText;
        EditText inputEditText;
        int positionX;
        int positionY;
    }
    /**
     * Always holds ten keys, all created in initViews. Index 9 is the lone key of the fourth row.
     */
    private ButtonHolder[] buttons = new ButtonHolder[10];

    private static final int topPadding = ScreenUtils.dpToPx(18f);
    private static final int bottomPadding = ScreenUtils.dpToPx(18f);

    /**
     * When true, a key click first commits whatever key is being edited.
     */
    private boolean editionMode;
    private int buttonRadius;
    private int spacing;
    private float backgroundSizeRatio = 0.9f;
    private float textSizeRatio = 0.5f;
    private int buttonColor = 0xffffff;
    private int textColor = Color.WHITE;
    /**
     * -1 together with a null shimmerImage means no shimmer, as set by resetShimmer.
     */
    private int shimmerResourceIndex = -1;
    private Bitmap shimmerImage = null;
    private long typefaceId = 0;
    private Subscription keyboardSubscription;
    private ImageView loadingImage;
    private String backgroundImagePath = null;
    private Bitmap backgroundImage = null;
    private LockListener listener;
    /**
     * Index of the key being edited, or -1 when none. It is set by the TextWatcher and cleared by
     * commitFocusedInput. savedText holds that key's character from before the edit, so an invalid
     * entry can be restored.
     */
    private int focusedIndex = -1;
    private String savedText = null;

    public TextPasswordLockView(Context context)
    {
        super(context);
        initViews();
    }

    public TextPasswordLockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public TextPasswordLockView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Relies on onMeasure having run, since the centres come from updateLayoutMetrics. Each key
     * gets a square of side 2 * buttonRadius around its centre.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        for (ButtonHolder holder : buttons)
        {
            holder.container
                    .layout(holder.positionX - buttonRadius, holder.positionY - buttonRadius, holder.positionX + buttonRadius,
                            holder.positionY + buttonRadius);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the size of the width spec is used; the height is derived below and the spec modes
        // are ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        updateLayoutMetrics(width);

        // Keys are measured EXACTLY at their diameter, so their contents fill the bounding square
        // of the circle.
        int spec = MeasureSpec.makeMeasureSpec(2 * buttonRadius, MeasureSpec.EXACTLY);
        for (ButtonHolder holder : buttons)
        {
            holder.container.measure(spec, spec);
        }

        // 测量实际高度
        int height = 2 * 4 * buttonRadius + 3 * ((int) (2 * buttonRadius * 0.16f)) + topPadding + bottomPadding;
        // The height is four key rows plus three row gaps (the same spacingY as
        // updateLayoutMetrics) plus padding. With buttonRadius 112 that is 896 + 3 * 35 +
        // topPadding + bottomPadding.
        setMeasuredDimension(width, height);
    }

    /**
     * 判断有没有点击到按键
     */
    public boolean hitTestButtons(int x, int y)
    {
        int left, top, right, bottom;
        int[] location = new int[2];
        // A screen rectangle from key 0 (top-left of the 3x3 grid) to key 8 (bottom-right), so
        // gaps between keys also count as hits. x and y must be screen coordinates.
        buttons[0].container.getLocationOnScreen(location);
        left = location[0];
        top = location[1];
        buttons[8].container.getLocationOnScreen(location);
        right = location[0] + 2 * buttonRadius;
        bottom = location[1] + 2 * buttonRadius;
        Rect r1 = new Rect(left, top, right, bottom);

        // Key 9 sits alone below the grid, so it gets its own rectangle.
        buttons[9].container.getLocationOnScreen(location);
        left = location[0];
        top = location[1];
        right = location[0] + 2 * buttonRadius;
        bottom = location[1] + 2 * buttonRadius;
        Rect r2 = new Rect(left, top, right, bottom);

        return r1.contains(x, y) || r2.contains(x, y);
    }

    public void loadSavedSettings()
    {
        // Every look setting is reset to its default first, so an empty saved entry leaves the
        // defaults in place.
        setTexts(getResources().getStringArray(R.array.text_lock_default_buttons));
        setTextColor(Color.WHITE);
        setTypefaceId(0);
        setBackgroundSizeRatio(0.9f);
        // During construction buttonRadius is still 0, so this applies a zero text size.
        // updateLayoutMetrics reapplies the ratio once the radius is known.
        setTextSizeRatio(0.5f);
        resetShimmer();
        setButtonColor(0xffffff);

        if (Preferences.getString("PREFERENCE_KEY_TEXT_LOCK_INFO", "").isEmpty())
        {
            return;
        }

        Gson gson = new Gson();
        String str = Preferences.getString("PREFERENCE_KEY_TEXT_LOCK_INFO", "");
        if (!str.isEmpty())
        {
            // Only the background image is restored from the saved JSON model, looked up in
            // BitmapCache by its stored path.
            TextPasswordLockElementModel model = gson.fromJson(str, TextPasswordLockElementModel.class);
            // 背景
            setmBackgroundImage(BitmapCache.getInstance().get(model.getmBackgroundImagePath()));
        }
    }

    /**
     * 设置背景显示比例
     */
    public void setBackgroundSizeRatio(float ratio)
    {
        // Invalidating the keys is enough, because ButtonDrawable reads backgroundSizeRatio and
        // buttonColor at draw time.
        backgroundSizeRatio = ratio;
        for (ButtonHolder holder : buttons)
        {
            holder.container.invalidate();
        }
    }

    /**
     * 设置按键前景色
     */
    public void setButtonColor(int color)
    {
        buttonColor = color;
        for (ButtonHolder holder : buttons)
        {
            holder.container.invalidate();
        }
    }

    /**
     * 设置是否为编辑模式
     */
    public void setEditionMode(boolean enabled)
    {
        editionMode = enabled;
    }

    public void setListener(LockListener l)
    {
        this.listener = l;
    }

    /**
     * 设置按键文字的颜色
     */
    public void setTextColor(int color)
    {
        textColor = color;
        for (ButtonHolder holder : buttons)
        {
            holder.shimmerText.setTextColor(color);
        }
    }

    /**
     * 设置按键文字大小比例
     */
    public void setTextSizeRatio(float ratio)
    {
        textSizeRatio = ratio;
        // The size in px is diameter × ratio × 0.6; radius 112 and ratio 0.5 give 224 × 0.5 × 0.6
        // = 67.2. It is applied to both the display and the edit view so they match.
        float size = buttonRadius * 2 * ratio * 0.6f;
        for (ButtonHolder holder : buttons)
        {
            holder.shimmerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            holder.inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置每个键显示的文字
     */
    public void setTexts(String[] texts)
    {
        // Entries beyond ten are ignored, and keys without an entry get null text.
        int count = Math.min(10, texts.length);
        int i;
        for (i = 0; i < count; ++i)
        {
            buttons[i].shimmerText.setText(texts[i]);
        }
        for (; i < 10; ++i)
        {
            buttons[i].shimmerText.setText(null);
        }
    }

    /**
     * 设置字体
     */
    public void setTypefaceId(long id)
    {
        typefaceId = id;
        // The same Typeface goes to the display and the edit view, so an edited character keeps
        // the displayed font.
        Typeface typeface = TypefaceStore.getInstance().loadTypeface(id);
        for (ButtonHolder holder : buttons)
        {
            holder.shimmerText.setTypeface(typeface);
            holder.inputEditText.setTypeface(typeface);
        }
    }

    /**
     * 设置背景图片
     */
    public void setmBackgroundImage(Bitmap bitmap)
    {
        this.backgroundImage = bitmap;
    }

    public void setmBackgroundImagePath(String backgroundImagePath)
    {
        this.backgroundImagePath = backgroundImagePath;
    }

    /**
     * 选择键盘的按钮
     */
    public void selectButton(int index)
    {
        // Only turns selection on; other keys keep their state until clearSelection or hideInput
        // clears all of them.
        buttons[index].container.setSelected(true);
    }

    /**
     * 设置流光
     */
    public void setShimmer(Bitmap bitmap, int rsourceIndex)
    {
        this.shimmerResourceIndex = rsourceIndex;
        this.shimmerImage = bitmap;
        // A null bitmap still records the index but leaves each key's current shimmer as it is;
        // resetShimmer is what clears it.
        if (this.shimmerImage != null)
        {
            for (ButtonHolder holder : buttons)
            {
                holder.shimmerText.setShimmer(this.shimmerImage, rsourceIndex);
            }
        }
    }

    public ShimmerTextView getShimmerText()
    {
        // Key 0's view stands for all keys, since every setter applies the same settings to each.
        return buttons[0].shimmerText;
    }

    public void showInputWithCallback(final int index, final OnKeyboardHeightListener callback,
            Boolean requestInputFocus)
    {
        // Hides every other key's EditText so only the chosen key is editable.
        for (int i = 0; i < buttons.length; i++)
        {
            if (i != index)
            {
                buttons[i].inputEditText.setVisibility(View.INVISIBLE);
            }
        }

        selectButton(index);
        // Setting the text fires this key's TextWatcher, which records focusedIndex and savedText
        // before the user types anything.
        buttons[index].inputEditText.setText(buttons[index].shimmerText.getText());
        buttons[index].inputEditText.setVisibility(View.VISIBLE);
        // Selecting all the text lets the next typed character replace the key's character instead
        // of being appended.
        buttons[index].inputEditText.setSelection(0, buttons[index].inputEditText.getText().toString().length());

        if (requestInputFocus)
        {
            buttons[index].inputEditText.requestFocus();
        }

        if (callback == null)
        {
            return;
        }

        // A new call cancels any poll still running from an earlier call.
        if (keyboardSubscription != null && !keyboardSubscription.isUnsubscribed())
        {
            keyboardSubscription.unsubscribe();
        }

        // 轮询输入法窗口高度，得到后回调
        keyboardSubscription = Observable.interval(50L, TimeUnit.MILLISECONDS, Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Subscriber<Long>()
                {
                    @Override
                    public void onNext(Long time)
                    {
                        // Ticks count from 0 every 50 ms, so at most 20 reads happen over about
                        // one second before the poll gives up.
                        if (time >= 20)
                        {
                            unsubscribe();
                            return;
                        }
                        try
                        {
                            InputMethodManager imm = (InputMethodManager) getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The height is read by reflection on the InputMethodManager instance.
                            // Any failure, including a missing method, ends the poll.
                            Method method = imm.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight");
                            int height = (Integer) method.invoke(imm);
                            // A height of 50 px or less counts as no keyboard yet. The first
                            // larger value is reported once and polling stops.
                            if (height > 50)
                            {
                                callback.onKeyboardHeight(height);
                                unsubscribe();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        unsubscribe();
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted()
                    {
                    }
                });
    }

    /**
     * Same as showInputWithCallback but without keyboard-height polling.
     */
    public void showInput(int index, Boolean requestInputFocus)
    {
        showInputWithCallback(index, null, requestInputFocus);
    }

    public void hideInput()
    {
        // Returns every key to display mode and clears selection, then closes the soft keyboard
        // for this view's window.
        for (ButtonHolder holder : buttons)
        {
            holder.inputEditText.setVisibility(View.INVISIBLE);
            holder.shimmerText.setVisibility(View.VISIBLE);
            holder.container.setSelected(false);
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public Bitmap getBackgroundImage()
    {
        return backgroundImage;
    }

    public float getBackgroundSizeRatio()
    {
        return backgroundSizeRatio;
    }

    public int getButtonColor()
    {
        return buttonColor;
    }

    public Bitmap getShimmerImage()
    {
        return shimmerImage;
    }

    public int getShimmerResourceIndex()
    {
        return shimmerResourceIndex;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public float getTextSizeRatio()
    {
        return textSizeRatio;
    }

    /**
     * 获得按键上显示的文字
     */
    public String[] getTexts()
    {
        // One string per key in index order, so the array always has ten entries.
        String[] texts = new String[buttons.length];
        for (int i = 0; i < texts.length; ++i)
        {
            texts[i] = buttons[i].shimmerText.getText().toString();
        }
        return texts;
    }

    public long getTypefaceId()
    {
        return typefaceId;
    }

    public String getmBackgroundImagePath()
    {
        return backgroundImagePath;
    }

    public String getmPassword()
    {
        // Reads the stored password from PasswordPrefs rather than from any key text.
        return PasswordPrefs.getPassword();
    }

    public void setmPassword(String password)
    {
        // 不做处理
    }

    private void initViews()
    {
        // spacing is subtracted from the ring radius drawn by ButtonDrawable.
        spacing = getResources().getDimensionPixelSize(R.dimen.display_element_button_spacing);

        for (int i = 0; i < 10; ++i)
        {
            buttons[i] = new ButtonHolder();
            buttons[i].container = new FrameLayout(getContext());
            buttons[i].shimmerText = new ShimmerTextView(getContext());
            // Each key inflates its own EditText, giving ten independent instances.
            buttons[i].inputEditText = (EditText) View.inflate(getContext(),
                    R.layout.layout_diary_edittext_number_lock_password, null);

            buttons[i].container.setBackgroundDrawable(new ButtonDrawable());

            final int buttonIndex = i;
            // In edition mode the key being edited is committed before the listener hears of the
            // new click, so the listener already sees the committed text.
            buttons[i].container.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (editionMode)
                    {
                        commitFocusedInput();
                    }

                    if (listener != null)
                    {
                        listener.onButtonClicked(buttonIndex);
                    }
                }
            });

            buttons[i].shimmerText.setGravity(Gravity.CENTER);
            buttons[i].shimmerText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            buttons[i].shimmerText.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.diary_number_lock_padding_left),
                    getResources().getDimensionPixelSize(R.dimen.diary_number_lock_padding_top),
                    getResources().getDimensionPixelSize(R.dimen.diary_number_lock_padding_right),
                    getResources().getDimensionPixelSize(R.dimen.diary_number_lock_padding_bottom));
            buttons[i].container.addView(buttons[i].shimmerText);

            buttons[i].inputEditText.setGravity(Gravity.CENTER);
            buttons[i].inputEditText.setTextIsSelectable(true);
            buttons[i].inputEditText.setBackgroundResource(
                    R.drawable.diary_number_lock_diary_password_edittext_background_transparent);
            buttons[i].inputEditText.setTextColor(Color.BLACK);
            buttons[i].inputEditText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            buttons[i].inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    // Showing the soft keyboard both on focus and on click covers a requestFocus
                    // from showInput as well as a tap on a field that already has focus.
                    if (hasFocus == true)
                    {
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, 0);
                    }
                }
            });

            buttons[i].inputEditText.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                }
            });

            buttons[i].container.addView(buttons[i].inputEditText);

            // Edit fields start hidden; showInput reveals one at a time.
            buttons[i].inputEditText.setVisibility(View.INVISIBLE);

            addView(buttons[i].container);
        }
        // Taps that no key consumes reach this listener as background clicks.
        setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onBackgroundClicked();
                }
            }
        });

        loadSavedSettings();

        for (int i = 0; i < 10; i++)
        {
            final int index = i;
            buttons[i].inputEditText.addTextChangedListener(new TextWatcher()
            {
                public String previousText;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    // The trimmed text before the change is compared afterwards to tell a real
                    // edit from the watcher's own rewrite.
                    previousText = s.toString().trim();
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // The first change on a key, including the setText in showInputWithCallback,
                    // claims focus and saves the displayed character for rollback.
                    if (focusedIndex != index)
                    {
                        focusedIndex = index;
                        savedText = buttons[index].shimmerText.getText().toString();
                    }
                    String text = s.toString().trim();
                    // Keeps only the first character and updates the display live. Typing b over a
                    // selected A leaves b, which is written back. That setText re-enters the
                    // watcher, which sees b equal to b and stops. Whitespace-only input trims to
                    // empty and is left for commitFocusedInput to reject.
                    if (!previousText.equals(text) && !TextUtils.isEmpty(text))
                    {
                        String toggleText = String.valueOf(text.charAt(0));
                        buttons[index].inputEditText.setText(toggleText);
                        buttons[index].shimmerText.setText(toggleText);
                    }
                }
            });
        }

        // Added after the loop, so the ten keys keep child indexes 0 to 9.
        loadingImage = new ImageView(getContext());
        loadingImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(loadingImage);

        AnimationDrawable animDrawable = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.animation_diary_password_edittext_complet_loading);
        loadingImage.setImageDrawable(animDrawable);
    }

    private void updateLayoutMetrics(int width)
    {
        // Layout is taken from fractions of the width: a 12% left margin, a 20.83% key diameter
        // and 6.7% column gaps. For width 1080: startX 129, radius 112, spacingX 72 and spacingY
        // 35.
        int startX = (int) (width * 0.12f);
        int r = (int) (width * 0.2083f / 2);
        // Text size depends on the radius, so it is reapplied only when the radius actually
        // changes.
        if (this.buttonRadius != r)
        {
            this.buttonRadius = r;
            setTextSizeRatio(textSizeRatio);
        }

        int spacingX = (int) (width * 0.067f);
        int spacingY = (int) (2 * buttonRadius * 0.16f);
        int startY = topPadding + buttonRadius;
        for (int i = 0; i < 10; ++i)
        {
            // Keys 0 to 8 fill a 3x3 grid row by row. With width 1080 the column centres are 241,
            // 537 and 833.
            int line = i / 3;
            int column = i % 3;
            buttons[i].positionX = startX + buttonRadius + column * (2 * buttonRadius + spacingX);
            buttons[i].positionY = startY + line * (2 * buttonRadius + spacingY);
        }
        // The loop would put key 9 in column 0 of row 3; this moves it to the middle column,
        // directly under key 7.
        buttons[9].positionX = startX + buttonRadius + 2 * buttonRadius + spacingX;
        buttons[9].positionY = startY + 3 * (2 * buttonRadius + spacingY);
    }

    public void clearSelection()
    {
        for (ButtonHolder holder : buttons)
        {
            holder.container.setSelected(false);
        }
    }

    /**
     * Clears the stored shimmer and resets each key's ShimmerTextView.
     */
    public void resetShimmer()
    {
        this.shimmerResourceIndex = -1;
        this.shimmerImage = null;

        for (ButtonHolder holder : buttons)
        {
            holder.shimmerText.reset();
        }
    }

    public void commitFocusedInput()
    {
        // With no key being edited there is nothing to commit.
        if (focusedIndex < 0 || focusedIndex > buttons.length)
        {
            return;
        }

        String newText = buttons[focusedIndex].inputEditText.getText().toString();
        // Only the first character counts. An empty field is rejected, as is a leading space or
        // no-break space.
        boolean valid = !TextUtils.isEmpty(newText) && newText.length() >= 1;
        if (valid)
        {
            char c = newText.charAt(0);
            valid = c != ' ' && c != '\u00a0'; // 无效字符
        }

        if (!valid)
        {
            // Invalid input restores the character saved when editing began, and the listener is
            // not called. For example, clearing the field brings back the old key text.
            buttons[focusedIndex].shimmerText.setText(savedText);
        }
        else
        {
            buttons[focusedIndex].shimmerText.setText(String.valueOf(newText.charAt(0)));
            if (listener != null)
            {
                listener.onTextEntered(focusedIndex);
            }
        }

        // Ends the edit session, so the next change on any key saves a fresh rollback value.
        focusedIndex = -1;
        savedText = null;
    }
}
