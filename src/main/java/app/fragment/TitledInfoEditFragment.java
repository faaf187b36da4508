/*
 * Edits one text value, either a nickname or an introduction, chosen by INFO_TYPE in the pending
 * bundle: 1, or a missing key, means nickname. initData sets the title and shows only the matching
 * field, filled from INFO_VALUE, and handleArguments reruns it for new arguments. Confirm trims
 * the text, rejects an empty value, writes it back into the same bundle and reports it with result
 * code 18 through the host activity's setPageResult. Back reports 18 with a null bundle.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrebex.note.R;

import app.fragment.base.BaseFragment;
import app.ui.contract.ActivityNavView;

public class TitledInfoEditFragment extends BaseFragment implements View.OnClickListener {

    public RelativeLayout titleBar;
    public EditText nicknameEditText;
    public EditText introEditText;
    public TextView titleText;
    public ImageView backButton;
    public TextView confirmButton;

    /**
     * Assigned in onCreate only when the activity implements ActivityNavView; otherwise it stays
     * null.
     */
    public ActivityNavView callback;

    @Override
    public void initData() {
        Bundle bundle = getPendingBundle();
        // Without a bundle, neither field is filled and the layout's own visibility is kept.
        if (bundle == null) {
            return;
        }
        String text = bundle.getString("INFO_VALUE", "");
        if (isNicknameMode()) {
            titleText.setText("修改昵称");
            nicknameEditText.setVisibility(View.VISIBLE);
            introEditText.setVisibility(View.GONE);
            nicknameEditText.setText(text);
        } else {
            titleText.setText("编辑简介");
            nicknameEditText.setVisibility(View.GONE);
            introEditText.setVisibility(View.VISIBLE);
            introEditText.setText(text);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_title_info_edit;
    }

    @Override
    public void initView() {
        nicknameEditText = findView(R.id.et_nickname);
        introEditText = findView(R.id.et_intro);
        titleText = findView(R.id.text_title);
        backButton = findView(R.id.iv_back_button);
        confirmButton = findView(R.id.tv_clear_button);
        titleBar = findView(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void setListeners() {
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Returning true for the Enter key code consumes those key events, so no line break can be
        // typed into the nickname.
        nicknameEditText.setOnKeyListener((view, i, keyEvent) -> i == KeyEvent.KEYCODE_ENTER);
    }

    @Override
    public void handleArguments() {
        initData();
    }

    public final boolean isNicknameMode() {
        // The bundle is read on every call rather than cached, so a new pending bundle can switch
        // the mode. No bundle means introduction mode.
        Bundle bundle = getPendingBundle();
        if (bundle == null) {
            return false;
        }
        int type = bundle.getInt("INFO_TYPE", 1);
        if (type == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            String trim;
            if (isNicknameMode()) {
                trim = nicknameEditText.getText().toString().trim();
            } else {
                trim = introEditText.getText().toString().trim();
            }
            // The value is checked after trimming, so whitespace-only input is rejected as empty.
            if (TextUtils.isEmpty(trim)) {
                showToast("不能为空~");
                return;
            }
            Bundle bundle = getPendingBundle();
            // The incoming bundle is reused, so any other keys the caller put in it come back
            // alongside the value.
            bundle.putString("INFO_VALUE", trim);
            callback.setPageResult(18, bundle);
        } else if (view == backButton) {
            callback.setPageResult(18, null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Both fields are hidden from the keyboard because either one may hold focus.
            hideKeyboard(introEditText);
            hideKeyboard(nicknameEditText);
        } else {
            toggleKeyboard(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof ActivityNavView) {
            callback = (ActivityNavView) getActivity();
        }
    }
}
