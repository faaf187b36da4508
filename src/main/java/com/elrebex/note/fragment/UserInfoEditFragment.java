/*
 * Edits either a nickname or an intro text, picked by the bundle's INFO_TYPE (1, or no key at all,
 * means nickname). initData fills the visible field from INFO_VALUE and runs again whenever the
 * bundle changes. Confirm writes the trimmed, non-empty value back into the same bundle and
 * reports it to the hosting activity's ActivityCallback with code 18. Back reports code 18 with a
 * null bundle.
 */
package com.elrebex.note.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrebex.note.R;
import com.elrebex.note.callback.ActivityCallback;
import com.elrebex.note.fragment.common.BaseFragment;

public class UserInfoEditFragment extends BaseFragment implements View.OnClickListener
{
    private RelativeLayout rootLayout;
    private TextView titleView;
    private EditText nicknameEdit;
    private EditText introEdit;
    private ImageView backButton;
    private TextView confirmButton;

    /**
     * Set in onCreate only when the hosting activity implements ActivityCallback.
     */
    private ActivityCallback callback;

    @Override
    public void initViews() {
        nicknameEdit = (EditText) findView(R.id.et_nickname_edit);
        introEdit = (EditText) findView(R.id.et_intro_edit);
        titleView = (TextView) findView(R.id.tv_title);
        backButton = (ImageView) findView(R.id.iv_back);
        confirmButton = (TextView) findView(R.id.tv_confirm);
        rootLayout = (RelativeLayout) findView(R.id.rl_root);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.gray_2));
    }

    @Override
    public void initData() {
        Bundle bundle = getBundle();
        // Without a bundle, the title and both fields keep their layout defaults.
        if(bundle == null) {
            return;
        }
        String value = bundle.getString("INFO_VALUE", "");
        // Only one field is visible at a time; onClick reads the same field, chosen by the same
        // isNicknameMode test.
        if(isNicknameMode()) {
            //修改昵称模式
            titleView.setText("修改昵称");
            nicknameEdit.setVisibility(View.VISIBLE);
            introEdit.setVisibility(View.GONE);
            nicknameEdit.setText(value);
        }
        else
        {
            //修改简介模式
            titleView.setText("编辑简介");
            nicknameEdit.setVisibility(View.GONE);
            introEdit.setVisibility(View.VISIBLE);
            introEdit.setText(value);
        }
    }

    @Override
    public void onBundleUpdated() {
        initData();
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Consumes every Enter key event, so no line break can be typed in the nickname field; the
        // intro field gets no such listener.
        nicknameEdit.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info_edit;
    }

    @Override
    public void onClick(View v) {
        if(v == confirmButton) {
            String value;
            if(isNicknameMode()) {
                value = nicknameEdit.getText().toString().trim();
            } else {
                value = introEdit.getText().toString().trim();
            }
            // A value that is empty after trimming, such as only spaces, shows a toast and nothing
            // is reported.
            if(TextUtils.isEmpty(value)) {
                showToast("不能为空~");
                return;
            }
            Bundle bundle = getBundle();
            // The value overwrites INFO_VALUE in the bundle from getBundle(), and that same bundle
            // is reported to the activity.
            bundle.putString("INFO_VALUE", value);
            callback.onFragmentResult(18, bundle);
        }
        else if(v == backButton) {
            // Back reports the same code with no bundle, so no value is carried.
            callback.onFragmentResult(18, null);
        }
    }

    private boolean isNicknameMode()
    {
        Bundle bundle = getBundle();
        // A bundle without INFO_TYPE counts as nickname mode; any other value, or no bundle,
        // selects intro mode.
        return bundle != null && bundle.getInt("INFO_TYPE", 1) == 1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The keyboard is hidden for both fields because either one may be the visible field;
        // showing the page opens the keyboard again.
        if(hidden) {
            //关闭页面，隐藏键盘
            hideKeyboard(introEdit);
            hideKeyboard(nicknameEdit);
        } else {
            toggleKeyboard(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof ActivityCallback)
        {
            callback = (ActivityCallback) getActivity();
        }
    }
}
