/*
 * Shows and edits the current user's profile held by UserManager: name, sex, age, description,
 * avatar and id. initViews finds and labels the rows, initData makes this fragment their click
 * handler, and initListeners fills them from the stored profile. Name and description are edited
 * on page 19, whose value comes back through onBundleUpdated. Sex is picked in a list dialog, age
 * in a date dialog, and the avatar through an activity result. saveUserInfo copies the rows onto
 * the stored UserInfo, sends it to the server only when something differs, and persists it once
 * the server answers with status 200.
 */
package com.elrebex.note.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrebex.m_common.ImageLoader;
import com.elrebex.m_common.activity.PermissionActivity;
import com.elrebex.m_common.ui.DatePicker;
import com.elrebex.m_common.util.DateUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.MediaUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.PermissionUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.AppConstants;
import com.elrebex.note.R;
import com.elrebex.note.api.ApiClient;
import com.elrebex.note.api.ApiSubscriber;
import com.elrebex.note.fragment.common.BaseFragment;
import com.elrebex.note.navigation.PageNavigator;
import com.elrebex.note.ui.dialog.ListSelectDialog;
import com.elrebex.note.ui.home.UserInfoItemView;
import com.elrebex.note.user.UserManager;
import com.elrebex.note.util.ParseUtil;

import java.util.Date;

import rx.functions.Action0;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Set in onCreate only when the host activity implements PageNavigator, otherwise it stays
     * null, so the clicks that call openPage need such a host.
     */
    private PageNavigator mNavigator;
    private ImageView mSaveButton;
    private ImageView mAvatarImage;
    private TextView mTitleText;
    private RelativeLayout mRootLayout;
    private UserInfoItemView mNameItem;
    private UserInfoItemView mSexItem;
    private UserInfoItemView mAgeItem;
    private UserInfoItemView mDescItem;
    private TextView mIdText;
    private TextView mCopyIdText;
    /**
     * Built by createDateDialog on the first age click and reused afterwards, so the picker keeps
     * the last chosen date between openings.
     */
    private Dialog mDateDialog;

    /**
     * Set when an avatar result arrives or when saveUserInfo finds a row that differs from the
     * profile; nothing here resets it, so once true every later save sends a request.
     */
    private boolean mInfoChanged = false;

    /**
     * Builds the age dialog only once. Both buttons dismiss it, and OK also turns the picked date
     * into an age for the age row.
     */
    private void createDateDialog()
    {
        if(mDateDialog == null)
        {
            View dialogView = View.inflate(mContext,R.layout.layout_select_date_dialog,null);
            final DatePicker dateView = (DatePicker)dialogView.findViewById(R.id.date_picker);
            // The picker opens on this date. Its upper limit is now plus 365 days in milliseconds
            // (365*24*60*60*1000 = 31,536,000,000), and the 365L literal keeps that product from
            // overflowing int.
            dateView.setDate(1990,0,1);
            dateView.setMaxDate(System.currentTimeMillis()+(365L*24*60*60*1000));

            dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mDateDialog.dismiss();
                }
            });

            dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mDateDialog.dismiss();

                    // Year, month and day are joined with hyphens exactly as the picker returns
                    // them, with no zero padding: 1990, 5, 3 gives "1990-5-3".
                    String dateString = dateView.getYear() + "-" + dateView.getMonth() + "-" + dateView.getDayOfMonth();
                    try
                    {
                        Date birthDate = DateUtil.parseDate(dateString);
                        int age = DateUtil.getAge(birthDate);
                        mAgeItem.setInfoValue(age + "");
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        // If parsing or the age calculation throws, the row shows "0", and
                        // saveUserInfo later stores age 0 if that differs from the profile.
                        mAgeItem.setInfoValue("0");
                    }
                }
            });

            mDateDialog = new Dialog(mContext, R.style.processDialog);
            // Touching outside does not close the dialog.
            mDateDialog.setCanceledOnTouchOutside(false);
            mDateDialog.setContentView(dialogView);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_user_info;
    }

    @Override
    public void initViews()
    {
        mSaveButton = findView(R.id.iv_save);
        mTitleText = findView(R.id.tv_title);
        mAvatarImage = findView(R.id.iv_avatar);
        mRootLayout = findView(R.id.rl_root);

        mNameItem = findView(R.id.uiiv_name);
        mSexItem = findView(R.id.uiiv_sex);
        mAgeItem = findView(R.id.uiiv_age);
        mDescItem = findView(R.id.uiiv_desc);

        mNameItem.setInfoName(getString(R.string.name));
        mSexItem.setInfoName(getString(R.string.sex));
        mAgeItem.setInfoName(getString(R.string.age));
        mDescItem.setInfoName(getString(R.string.desc));
        // Description is the last row, so its divider line is hidden.
        mDescItem.hideBottomLine();

        mIdText = findView(R.id.tv_id);
        mCopyIdText = findView(R.id.tv_copy_id);

        mTitleText.setText(R.string.user_info);
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.color_background));
    }

    @Override
    public void onRightClick()
    {
        saveUserInfo();
    }

    @Override
    public void initData()
    {
        mSaveButton.setOnClickListener(this);
        mNameItem.setOnClickListener(this);
        mSexItem.setOnClickListener(this);
        mAgeItem.setOnClickListener(this);
        mDescItem.setOnClickListener(this);
        mAvatarImage.setOnClickListener(this);
        mCopyIdText.setOnClickListener(this);
    }

    @Override
    public void initListeners()
    {
        refreshUserInfo();
        loadAvatar();
    }

    /**
     * Routes a value returned from page 19. INFO_TYPE 1 updates the name row and 2 updates the
     * description row, the same numbers onClick sends. A missing bundle, an empty value or any
     * other type leaves every row unchanged.
     */
    @Override
    public void onBundleUpdated()
    {
        Bundle bundle = getBundle();
        if(bundle == null)
        {
            return;
        }

        int type = bundle.getInt("INFO_TYPE");
        String value = bundle.getString("INFO_VALUE");
        if(TextUtils.isEmpty(value))
        {
            return;
        }

        if(type == 1)
        {
            mNameItem.setInfoValue(value);
        }
        else if(type == 2)
        {
            mDescItem.setInfoValue(value);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1001 with RESULT_OK is handled here. The returned image value is set
        // on the profile and the info is marked changed, so the next save uploads it even if no
        // row was edited. After that the avatar is reloaded and the image directory is
        // media-scanned.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK)
        {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if(userInfo != null && data != null)
            {
                String userImg = data.getStringExtra("EXTRA_USER_IMG");
                userInfo.setUserImg(userImg);
                mInfoChanged = true;
            }

            loadAvatar();
            MediaUtil.scanFile(PathUtil.getImagePath());
        }

        // The base class also receives every result, including 1001.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        // Each branch matches the clicked view by identity against the fields wired in initData.
        if(v == mSaveButton)
        {
            saveUserInfo();
        }
        else if(v == mNameItem)
        {
            // 姓名
            Bundle bundle = new Bundle();
            // Page 19 receives the row's current value. onBundleUpdated uses the same INFO_TYPE
            // numbers to put the edited value back in the right row.
            bundle.putInt("INFO_TYPE", 1);
            bundle.putString("INFO_VALUE", mNameItem.getInfoValue());
            mNavigator.openPage(19, bundle);
        }
        else if(v == mDescItem)
        {
            // 个人描述
            Bundle bundle = new Bundle();
            bundle.putInt("INFO_TYPE", 2);
            bundle.putString("INFO_VALUE", mDescItem.getInfoValue());
            mNavigator.openPage(19, bundle);
        }
        else if(v == mSexItem)
        {
            // 性别
            ListSelectDialog.Builder builder = new ListSelectDialog.Builder(getActivity());
            // The chosen entry's text goes straight into the row. saveUserInfo maps the first
            // entry to 0 and any other text to 1.
            builder.addItem("\u7537");
            builder.addItem("\u5973");
            builder.setListener(new ListSelectDialog.OnItemSelectListener()
            {
                @Override
                public void onItemSelected(ListSelectDialog dialog, String item, int index, Object tag)
                {
                    dialog.dismiss();
                    mSexItem.setInfoValue(item);
                }

                @Override
                public void onDismiss()
                {

                }

                @Override
                public void onCancel()
                {

                }
            });
            builder.build().showDialog();
        }
        else if(v == mAvatarImage)
        {
            // 文件存储权限
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // While storage permissions still need requesting, a permission request with code 1004
            // is started instead, and page 7 is not opened on this click.
            if(PermissionUtil.shouldRequest(permissions))
            {
                PermissionActivity.requestPermission(getActivity(), getString(R.string.tip_select_avatar_permission_explanation), 1004, permissions);
                return;
            }

            mNavigator.openPage(7, null);
        }
        else if(v == mAgeItem)
        {
            // 日期
            showDateDialog();
        }
        else if(v == mCopyIdText)
        {
            UserManager userManager = UserManager.getInstance();
            // The copied id comes from UserManager.getUserId rather than from the UserInfo shown
            // in mIdText. If the manager or the clipboard service is unavailable, the click does
            // nothing.
            if(userManager == null)
            {
                return;
            }

            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboardManager == null)
            {
                return;
            }

            clipboardManager.setPrimaryClip(ClipData.newPlainText("", userManager.getUserId() + ""));
            Toast.makeText(mContext, "\u5df2\u590d\u5236\u5230\u7c98\u8d34\u677f", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDateDialog()
    {
        createDateDialog();

        mDateDialog.show();
        Window window = mDateDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is set on the window after show(). It is the screen width minus DIALOG_MARGIN
        // on each side: a 1080 px screen with a margin of 40 gives 1000.
        params.width = DensityUtil.getScreenWidth() - AppConstants.DIALOG_MARGIN * 2;
        window.setAttributes(params);
    }

    /**
     * With no stored profile the page just closes. Otherwise each row is compared with the
     * UserInfo from UserManager and copied onto it where it differs, before any network call.
     */
    private void saveUserInfo()
    {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo == null)
        {
            finishActivity();
            return;
        }

        // 姓名
        if(!mNameItem.getInfoValue().equals(userInfo.getName()))
        {
            userInfo.setName(mNameItem.getInfoValue());
            mInfoChanged = true;
        }

        // 性别
        if(!mSexItem.getInfoValue().equals(userInfo.getSexString()))
        {
            userInfo.setSex("\u7537".equals(mSexItem.getInfoValue()) ? 0 : 1);
            mInfoChanged = true;
        }

        // 描述
        if(!mDescItem.getInfoValue().equals(userInfo.getDesc()))
        {
            userInfo.setDesc(mDescItem.getInfoValue());
            mInfoChanged = true;
        }

        // 年龄
        int age = ParseUtil.parseInt(mAgeItem.getInfoValue(), 0);
        if(age != userInfo.getAge())
        {
            userInfo.setAge(age);
            mInfoChanged = true;
        }

        // When nothing changed, the page closes without any network call.
        if(!mInfoChanged)
        {
            finishActivity();
            return;
        }

        // The request is registered through addSubscription. Of the two Action0 callbacks, one
        // shows the saving loader and the other dismisses it.
        addSubscription(ApiClient.getInstance().updateUserInfo(userInfo).g(new Action0()
        {
            @Override
            public void call()
            {
                showLoading("\u4fdd\u5b58\u4e2d\u00b7\u00b7\u00b7");
            }
        }).e(new Action0()
        {
            @Override
            public void call()
            {
                dismissLoadingDialog();
            }
        }).G(new ApiSubscriber<BaseResponse<Object>>()
        {
            @Override
            public void onNext(BaseResponse<Object> objectBaseResponse)
            {
                // A null response is ignored and the page stays open. Status 200 stores, persists
                // and closes. Any other status shows the server's message and keeps the page open.
                if(objectBaseResponse == null)
                {
                    return;
                }

                if(objectBaseResponse.getStatus() == 200)
                {
                    UserManager.getInstance().setUserInfo(userInfo);
                    UserManager.getInstance().persist();
                    finishActivity();
                }
                else
                {
                    showToast(objectBaseResponse.getMessage());
                }
            }
        }));
    }

    /**
     * With no stored profile the rows keep what they had. Age and id are turned into text by
     * concatenating an empty string.
     */
    private void refreshUserInfo()
    {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo == null)
        {
            return;
        }

        mNameItem.setInfoValue(userInfo.getName());
        mSexItem.setInfoValue(userInfo.getSexString());
        mAgeItem.setInfoValue(userInfo.getAge() + "");
        mDescItem.setInfoValue(userInfo.getDesc());
        mIdText.setText(userInfo.getId() + "");

        loadAvatar();
    }

    private void loadAvatar()
    {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo != null)
        {
            // Placeholder and error both use the default avatar, so an empty or failing image
            // still shows it.
            ImageLoader.with(this)
                    .load(userInfo.getUserImg())
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .centerCrop()
                    .into(mAvatarImage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getActivity() != null && getActivity() instanceof PageNavigator)
        {
            mNavigator = (PageNavigator)getActivity();
        }
    }
}
