/*
 * Wraps the password input indicator and the text password keypad, both found by id after
 * inflation, exposes them, and reports a centre point to CenterProvider callers. Both children
 * must exist before the first measure, because measuring reads their sizes.
 */
package com.elrebex.note.lock.com.yy.only.base.diy.element.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.widget.CenterProvider;

import com.elrebex.note.R;

public class TextPasswordLockLayout extends LinearLayout implements CenterProvider
{
	private PasswordInputIndicator mInputIndicator;
	private TextPasswordLockView mPasswordLockView;

	private int mCenterX;
	private int mCenterY;
	
	public TextPasswordLockLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TextPasswordLockLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TextPasswordLockLayout(Context context)
	{
		super(context);
	}
	
	@Override
	public int getCenterX()
	{
		return mCenterX;
	}

	@Override
	public int getCenterY()
	{
		return mCenterY;
	}
	
	public PasswordInputIndicator getInputIndicator()
	{
		return mInputIndicator;
	}

	public TextPasswordLockView getPasswordLockView()
	{
		return mPasswordLockView;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		mInputIndicator = findViewById(R.id.input_indicator);
		mPasswordLockView = findViewById(R.id.password_lock_view);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The width follows the keypad's measured width rather than the parent's spec, while the
		// height keeps LinearLayout's own result.
		int width = mPasswordLockView.getMeasuredWidth();
		setMeasuredDimension(width, getMeasuredHeight());
		
		// The centre Y is half the summed heights of the two children, not of this layout. For
		// example, a keypad of 900 and an indicator of 100 give 500.
		mCenterY = (mPasswordLockView.getMeasuredHeight() + mInputIndicator.getMeasuredHeight())/2;
		mCenterX = width/2;
	}
}
