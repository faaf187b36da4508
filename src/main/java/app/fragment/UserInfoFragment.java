/*
 * Shows the signed-in user's profile from UserManager in editable rows, collects edits, and
 * uploads them in one request. BaseFragment runs initView, then initData to fill the rows, then
 * setListeners. Name and description are edited on another page reached through
 * mListener.setPageResult(19, …), and the edited text comes back through handleArguments. Sex is
 * picked from a popup, age is derived from a birth-date dialog, and a new avatar URL arrives
 * through onActivityResult. saveUserInfo compares each row with the stored UserInfo and sends
 * updateProfile only when something differs or mInfoChanged is already set, closing the activity
 * on status 200.
 */
package app.fragment;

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

import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.m_common.ui.DatePicker;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.ui.home.UserInfoItemView;

import app.core.note.ColorData;
import com.elrebex.note.R;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.common.ParseUtils;
import app.ui.contract.ActivityNavView;
import app.fragment.base.BaseFragment;
import app.user.UserManager;
import app.dialog.ActionPopup;
import app.core.common.ImageLoader;
import app.util.DateFormatUtil;
import app.util.PermissionUtils;
import app.util.ScreenUtils;

import rx.Subscription;
import rx.functions.Action0;

/**
 * 修改用户信息
 */

public class UserInfoFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Host activity, assigned in onCreate only when it implements ActivityNavView; the name,
     * description and avatar clicks call it without a null check.
     */
    public ActivityNavView mListener;

    public ImageView mSaveButton;
    public TextView mTitleView;
    public UserInfoItemView mNameItem;
    public UserInfoItemView mSexItem;
    public UserInfoItemView mAgeItem;
    public UserInfoItemView mDescItem;
    public ImageView mAvatarImage;
    public RelativeLayout mRootLayout;
    public TextView mIdView;
    public TextView mCopyIdView;

    // 用户是否更改了资料
    public boolean mInfoChanged = false;
    /**
     * Built on first use by createDateDialog and reused afterwards, so the picker keeps the last
     * chosen date between openings.
     */
    public Dialog mDateDialog;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_user_info;
    }

    @Override
    public void initData()
    {
        // 填充值
        fillUserInfo();
        // 加载头像
        loadAvatar();
    }

    @Override
    public void initView()
    {
        // Views are looked up here because initData and setListeners, which run right after in
        // that order, both read these fields.
        mSaveButton = findView(R.id.iv_save);
        mTitleView = findView(R.id.tv_title);
        mAvatarImage = findView(R.id.iv_user_avatar);
        mRootLayout = findView(R.id.rl_root);
        mNameItem = findView(R.id.uiiv_name);
        mSexItem = findView(R.id.uiiv_sex);
        mAgeItem = findView(R.id.uiiv_age);
        mDescItem = findView(R.id.uiiv_desc);
        mNameItem.setInfoName(getString(R.string.user_profile));
        mSexItem.setInfoName(getString(R.string.user_sex));
        mAgeItem.setInfoName(getString(R.string.user_age));
        mDescItem.setInfoName(getString(R.string.user_desc));
        mDescItem.hideIcon();
        mIdView = findView(R.id.tv_id);
        mCopyIdView = findView(R.id.tv_copy_id);
        mTitleView.setText(R.string.str_user_info);
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void save()
    {
        saveUserInfo();
    }

    @Override
    public void setListeners()
    {
        mSaveButton.setOnClickListener(this);
        mNameItem.setOnClickListener(this);
        mSexItem.setOnClickListener(this);
        mAgeItem.setOnClickListener(this);
        mDescItem.setOnClickListener(this);
        mAvatarImage.setOnClickListener(this);
        mCopyIdView.setOnClickListener(this);
    }

    @Override
    public void handleArguments()
    {
        // The bundle is the one stored by onBundleUpdate when the edit page returns; INFO_TYPE 1
        // fills the name row and 2 the description row, matching the keys written in onClick.
        Bundle bundle = getPendingBundle();
        if(bundle != null)
        {
            int infoType = bundle.getInt("INFO_TYPE");
            String infoValue = bundle.getString("INFO_VALUE");
            // An empty returned value is ignored, so clearing the text on the edit page leaves the
            // row as it was.
            if(!TextUtils.isEmpty(infoValue))
            {
                if(infoType == 1)
                {
                    mNameItem.setInfoValue(infoValue);
                }
                else if(infoType == 2)
                {
                    mDescItem.setInfoValue(infoValue);
                }

            }
        }
    }

    public final void createDateDialog(){
        // The early return keeps a single dialog instance, which the button listeners below reach
        // through this field.
        if(mDateDialog != null){
            return;
        }

        final View dialogView = View.inflate(context, R.layout.dialog_date_picker, null);
        final DatePicker picker=(DatePicker)dialogView.findViewById(R.id.date_picker);
        picker.setDate(1990,0,1);
        // The upper bound is now plus 60*60*24*1000*365 = 31,536,000,000 ms, about one year ahead;
        // the 60L keeps the product in long arithmetic, since as an int it would pass
        // 2,147,483,647 and overflow.
        picker.setMaxDate(System.currentTimeMillis()+60L*60*24*1000*365);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDateDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mDateDialog.dismiss();

                // The chosen date is rebuilt as a "year-month-day" string from the picker's
                // getters and parsed back before the age is computed from it.
                String selDateStr = picker.getYear()
                        +"-"+ picker.getMonth()
                        +"-" + picker.getDayOfMonth();
                try {
                    // Any parse or age failure is caught and the row shows 0, which saveUserInfo
                    // then reads as age 0.
                    int age = DateFormatUtil.getAge(DateFormatUtil.parseDate(selDateStr));
                    mAgeItem.setInfoValue(""+age);
                } catch (Exception e){
                    e.printStackTrace();
                    mAgeItem.setInfoValue(""+0);
                }

            }
        });

        //实例化dialog
        mDateDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mDateDialog.setCanceledOnTouchOutside(false); // Set cancel when touch outside
        mDateDialog.setContentView(dialogView); // Set content view
    }

    public final void loadAvatar()
    {
        // 头像
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // With no signed-in user nothing is loaded and the view keeps whatever image it already
        // has.
        if(userInfo != null)
        {
            // The same default drawable is used while loading and on error, and the loaded image
            // is cropped to a circle.
            ImageLoader.with(this)
                    .load(userInfo.getUserImg())
                    .placeholder(R.drawable.img_touxiang)
                    .error(R.drawable.img_touxiang)
                    .circleCrop()
                    .into(mAvatarImage);
        }
    }

    public final void fillUserInfo()
    {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Without a user the rows keep their layout defaults and the id text is not set.
        if(userInfo == null)
        {
            return;
        }
        // 填充基本信息
        mNameItem.setInfoValue(userInfo.getName());
        mSexItem.setInfoValue(userInfo.getSexString());
        // Age is an int shown as its decimal text, so a stored 0 appears as "0".
        mAgeItem.setInfoValue(userInfo.getAge() + "");
        mDescItem.setInfoValue(userInfo.getDesc());

        mIdView.setText(userInfo.getId() + "");

        // initData calls loadAvatar again right after this method, so the avatar is requested
        // twice on start.
        loadAvatar();
    }

    public final void showDateDialog()
    {
        // Creates the dialog only on the first call; later calls reuse it.
        createDateDialog();
        mDateDialog.show();
        //设置dialog大小
        Window window = mDateDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen width minus ColorData.margin on each side, e.g. 1080 - 2*40 = 1000
        // px if the margin were 40.
        params.width = ScreenUtils.getScreenWidth() - ColorData.margin * 2;
        window.setAttributes(params);
    }

    /**
     * 保存用户信息
     */
    public final void saveUserInfo()
    {
        // This object is edited in place below before the request is sent, so after a failed
        // upload it already holds the new values.
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo == null)
        {
            // No signed-in user: the screen closes without uploading anything.
            closeActivity();
            return;
        }

        // 上传现有信息
        if(!mNameItem.getInfoValue().equals(userInfo.getName()))
        {
            userInfo.setName(mNameItem.getInfoValue());
            mInfoChanged = true;
        }
        if(!mSexItem.getInfoValue().equals(userInfo.getSexString()))
        {
            // "男" maps to 0 and every other text, including "女", maps to 1.
            userInfo.setSex("男".equals(mSexItem.getInfoValue())?0:1);
            mInfoChanged = true;
        }
        if(!mDescItem.getInfoValue().equals(userInfo.getDesc()))
        {
            userInfo.setDesc(mDescItem.getInfoValue());
            mInfoChanged = true;
        }

        // Unparseable age text falls back to 0, e.g. "" or "abc" gives 0, which is then compared
        // with the stored age.
        int age = ParseUtils.parseInt(mAgeItem.getInfoValue(), 0);

        if(age != userInfo.getAge())
        {
            userInfo.setAge(age);
            mInfoChanged = true;
        }

        // 个人资料没有改变
        if(!mInfoChanged)
        {
            // Nothing in this class sets mInfoChanged back to false, so once a change or new
            // avatar is recorded every later save uploads.
            closeActivity();
            return;
        }

        // The loading dialog appears on subscribe and is dismissed through doOnTerminate on either
        // completion or error; the subscription joins the fragment's composite so onDestroy
        // cancels it.
        Subscription subscription = ApiClient.getInstance().updateProfile(userInfo)
                .doOnSubscribe(new Action0()
                {
                    @Override
                    public void call()
                    {
                        showLoading("保存中···");
                    }
                })
                .doOnTerminate(new Action0()
                {
                    @Override
                    public void call()
                    {
                        dismissLoading();
                    }
                })
                .subscribe(new ApiSubscriber<BaseResponse<Object>>()
                {
                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse)
                    {
                        if (objectBaseResponse != null)
                        {
                            // Only status 200 stores the user, refreshes UserManager and closes
                            // the screen; other statuses show the server message (showToast skips
                            // null), and a null response does nothing.
                            if (objectBaseResponse.getStatus() == 200)
                            {
                                UserManager.getInstance().setUserInfo(userInfo);
                                UserManager.getInstance().refresh();
                                closeActivity();
                            }
                            else
                            {
                                showToast(objectBaseResponse.getMessage());
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request 1001 with RESULT_OK is handled; the returned image URL is written into the
        // user and flags a change, so the next save uploads it even when no row was edited.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK)
        {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();

            // 修改头像
            if(userInfo != null && data != null)
            {
                String imgUrl = data.getStringExtra("EXTRA_USER_IMG");
                userInfo.setUserImg(imgUrl);
                mInfoChanged = true;
            }
            // 重新加载头像
            loadAvatar();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        // 保存
        if(v == mSaveButton)
        {
            saveUserInfo();
        }
        // 用户昵称
        else if(v == mNameItem)
        {
            // The current text is handed to page 19; the edited text returns later through
            // handleArguments under the same INFO_TYPE.
            Bundle bundle = new Bundle();
            bundle.putInt("INFO_TYPE", 1);
            bundle.putString("INFO_VALUE", mNameItem.getInfoValue());
            mListener.setPageResult(19, bundle);
        }
        else if(v == mDescItem)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("INFO_TYPE", 2);
            bundle.putString("INFO_VALUE", mDescItem.getInfoValue());
            mListener.setPageResult(19, bundle );
        }
        // 性别
        else if(v == mSexItem)
        {
            // 弹出选择框
            ActionPopup.Builder builder = new ActionPopup.Builder(getActivity());
            builder.addItem("男");
            builder.addItem("女");
            builder.setListener(new ActionPopup.Listener()
            {
                @Override
                public void onItemClick(ActionPopup actionPopup, String item, int position, Object data)
                {
                    actionPopup.dismiss();
                    // The chosen label is stored as the row text; saveUserInfo later turns it into
                    // 0 or 1.
                    mSexItem.setInfoValue(item);
                }

                @Override
                public void onCancel()
                {

                }

                @Override
                public void onDismiss()
                {

                }
            });

            ActionPopup actionPopup = builder.create();
            actionPopup.show();
        }
        // 更换头像
        else if(v == mAvatarImage)
        {
            // Both storage permissions are checked; if any is missing the permission screen opens
            // with request 1004, otherwise page 7 is requested with no bundle.
            final String[] PERMISSONS_EXTERNAL_STORAGE = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            if (PermissionUtils.lacksAnyPermission(PERMISSONS_EXTERNAL_STORAGE)) {
                PermissionActivity.launch(getActivity(),getString(R.string.permission_storage_request_upload), 1004, PERMISSONS_EXTERNAL_STORAGE);
            } else {
                mListener.setPageResult(7,null);
            }
        }
        else if(v == mAgeItem)
        {
            showDateDialog();
        }
        else if (v==mCopyIdView)
        {
            UserManager um = UserManager.getInstance();
            if(um == null){   return; }
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboardManager == null){  return; }
            // The id is copied as plain text with an empty label, taken from UserManager.getUserId
            // rather than from the shown id view.
            ClipData clipData = ClipData.newPlainText("","" + um.getUserId());
            // 进行命令拷贝
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(context,"已复制到粘贴板",Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate runs first, so BaseFragment has cached context before this fragment uses
        // it.
        super.onCreate(savedInstanceState);
        if(getActivity() != null && getActivity() instanceof ActivityNavView)
        {
            mListener = (ActivityNavView) getActivity();
        }
    }
}
