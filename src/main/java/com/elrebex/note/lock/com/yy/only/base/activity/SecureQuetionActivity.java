/*
 * Runs one screen whose behaviour depends on the TYPE extra: set up a security question and answer
 * with email verification, answer the stored question to unlock or to reach a reset, reset the
 * question, or unlock with an emailed code. onCreate reads the intent into mType and flags, binds
 * views, shapes their visibility for the mode, attaches listeners and registers the unlock
 * receiver, in that order, because each step reads fields the earlier ones fill. The confirm
 * button branches on mType: answers are checked against SecureQuestionPrefs, email codes are
 * checked through ApiClient.submitReport, and lock info goes up with createPost. Success ends in
 * finish() plus local broadcasts, while the unlock modes restart the lock service when left
 * without success.
 */
package com.elrebex.note.lock.com.yy.only.base.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.ValidateCodeModel;
import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.receiver.UserUnLockReceiver;
import com.elrebex.note.lock.com.yy.only.base.view.TitleBar;
import com.google.gson.Gson;

import app.util.ToastUtils2;
import app.ui.contract.ValidateView;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.prefs.Preferences;
import diy.theme.apply.ToastHelper;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.LockUtil;
import app.bitmap.cache.SecureQuestionPrefs;
import app.ui.widget.PopupMenu;
import app.diary.presenter.VerifyCodePresenter;
import app.dialog.LoadingDialog;
import app.lock.model.SecureQuestionModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Activity that serves every security-question mode, chosen by the TYPE string extra, with the
 * view setup and the confirm logic both branching on that value.
 */
public class SecureQuetionActivity extends BasicActivity
{
    public ImageView mBackButton;
    public ImageView mDropdownArrow;
    public Button mConfirmButton;
    public TextView mQuestionText;
    public EditText mCustomQuestionInput;
    public EditText mAnswerInput;
    public TextView mTipText;
    public TextView mSecondaryText;
    public EditText mValidateCodeInput;
    public TextView mInfoText;
    public EditText mEmailInput;
    public PopupMenu mQuestionMenu;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired for the
     * activity's lifetime.
     */
    public UserUnLockReceiver mUnlockReceiver = new UserUnLockReceiver();
    /**
     * Filled from R.array.array_question_list in setupViews, and indexed by the popup menu's click
     * position, so menu items and list entries must stay in the same order.
     */
    public List<String> mQuestionList = new ArrayList<String>();
    /**
     * Mode string read from the TYPE extra; setupViews, setListeners, the confirm handler,
     * onBackPressed and onWindowFocusChanged all branch on it, and it must not be null once
     * parseIntent has run.
     */
    public String mType;
    /**
     * Set to true just before finishing after a correct unlock, so that onWindowFocusChanged does
     * not treat the lost focus as an abandoned unlock and restart the lock service.
     */
    public boolean mUnlocked;
    /**
     * Defaults to true when the extra is absent; in TYPE_SET_PASSWORD mode it makes the back key
     * also broadcast ACTION_DISMISS_SECURE.
     */
    public boolean mMustSet;
    /**
     * Selects which createPost variant uploads the lock info after setup: 36 sends type arguments
     * 1,1 and 37 sends 1,2; the default of 4, or any other value, uploads nothing and leaves the
     * screen open.
     */
    public int mLockScreenEditType;
    public boolean mLockScreenAfterSet;
    public TextView mTitleText;
    /**
     * Created lazily by showLoading and reused; its showing state also stops onWindowFocusChanged
     * from closing the unlock screen while a code request runs.
     */
    public LoadingDialog mLoadingDialog;
    public LinearLayout mValidateLayout;
    public TextView mSetPasswordCountdownText;
    public TextView mCountdownText;
    /**
     * Built at the end of setListeners; it sends verification codes and drives the countdown
     * labels, and onDestroy unsubscribes it.
     */
    public VerifyCodePresenter mVerifyCodePresenter;
    public TextView mNoticeText1;
    public TextView mNoticeText2;

    /**
     * True for TYPE_SET_PASSWORD and TYPE_VALIDATE_EMAIL, the two modes that show the
     * email/verification area; used by setupViews and again after a menu pick.
     */
    public final boolean shouldShowValidateLayout()
    {
        return "TYPE_SET_PASSWORD".equals(mType) || "TYPE_VALIDATE_EMAIL".equals(mType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a TYPE extra, since equals is called on it directly.
        // Fullscreen is requested for the lock-related modes before setContentView so the flag
        // applies when the layout is first shown.
        if (getIntent().getStringExtra("TYPE").equals("TYPE_UNLOCK") || getIntent().getStringExtra("TYPE").equals("TYPE_VALIDATE_EMAIL"))
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_secure_quetion);
        // ButterKnife binds the @OnClick methods below; the fields themselves are filled by hand
        // in bindViews.
        ButterKnife.bind(this);

        // parseIntent must run first because setupViews and setListeners branch on mType.
        parseIntent();
        // 绑定View
        bindViews();
        // 设置View
        setupViews();
        // 设置监听器
        setListeners();
        // 注册广播
        registerUnlockReceiver();
    }

    /**
     * Copies the intent extras into fields, applying defaults for the optional ones; onNewIntent
     * calls it again after replacing the intent.
     */
    public final void parseIntent()
    {
        mType = getIntent().getStringExtra("TYPE");
        mMustSet = getIntent().getBooleanExtra("EXTRA_MUST_SET", true);
        mLockScreenAfterSet = getIntent().getBooleanExtra("EXTRA_LOCK_SCREEN_AFTER_SET", false);
        mLockScreenEditType = getIntent().getIntExtra("EXTRA_LOCK_SCREEN_EDIT_TYPE", 4);
    }

    /**
     * 设置View
     */
    public final void setupViews()
    {
        // The full question array is loaded in every mode, but only the set and reset modes hand
        // the list to a popup menu.
        String[] questionArray = getResources().getStringArray(R.array.array_question_list);
        mQuestionList.addAll(Arrays.asList(questionArray));

        // Set mode: the back button is hidden, the first array entry is preselected, and the email
        // and verification-code inputs with their countdown label are shown.
        if (mType.equals("TYPE_SET_PASSWORD"))
        {
            mBackButton.setVisibility(View.GONE);
            // 输入密保问题
            mTipText.setText("输入密保问题");
            TitleBar.setActivityTitle(this, getString(R.string.title_set_password));
            mTitleText.setText(getString(R.string.title_set_password));
            mSecondaryText.setVisibility(View.GONE);
            mQuestionText.setText(questionArray[0]);
            // The popup menu exists only in set and reset modes; setListeners depends on this,
            // because it attaches menu listeners in those same two modes.
            mQuestionMenu = new PopupMenu(this);
            mQuestionMenu.setItems(mQuestionList);
            mAnswerInput.setHint("输入答案");
            mInfoText.setText(R.string.str_describe_secure_question);
            mInfoText.setVisibility(View.VISIBLE);
            mValidateCodeInput.setVisibility(View.VISIBLE);
            mEmailInput.setVisibility(View.VISIBLE);
            mSetPasswordCountdownText.setVisibility(View.VISIBLE);
            mCountdownText.setVisibility(View.GONE);
            mNoticeText1.setVisibility(View.VISIBLE);
            mNoticeText2.setVisibility(View.VISIBLE);
        } else if (mType.equals("TYPE_UNLOCK") || mType.equals("TYPE_VALIDATE_PASSWORD"))
        {
            TitleBar.setActivityTitle(this, getString(R.string.title_secure_quetion));
            // 回答已设置的密保问题
            mTipText.setText(R.string.str_please_answer_secure_question);
            mTitleText.setText(getString(R.string.title_secure_quetion));
            mSecondaryText.setVisibility(View.GONE);
            mDropdownArrow.setVisibility(View.GONE);
            mCustomQuestionInput.setVisibility(View.GONE);
            mQuestionText.setText(SecureQuestionPrefs.getSecureQuestion());
            mAnswerInput.setHint("输入答案");
            mInfoText.setVisibility(View.GONE);
            mValidateCodeInput.setVisibility(View.GONE);
            mEmailInput.setVisibility(View.GONE);
            mSetPasswordCountdownText.setVisibility(View.GONE);
            mCountdownText.setVisibility(View.GONE);
        } else if ((mType.equals("TYPE_RESET_PASSWORD")))
        {
            TitleBar.setActivityTitle(this, getString(R.string.title_reset_secure_question));
            mTitleText.setText(getString(R.string.title_reset_secure_question));
            mConfirmButton.setText(R.string.confirm_reset);
            mSecondaryText.setText(R.string.str_reset_secure_question);
            mQuestionText.setText(SecureQuestionPrefs.getSecureQuestion());
            mQuestionMenu = new PopupMenu(this);
            mQuestionMenu.setItems(mQuestionList);
            mInfoText.setVisibility(View.GONE);
            mValidateCodeInput.setVisibility(View.GONE);
            mEmailInput.setVisibility(View.GONE);
            mSetPasswordCountdownText.setVisibility(View.GONE);
            mCountdownText.setVisibility(View.GONE);
        } else if (mType.equals("TYPE_VALIDATE_EMAIL"))
        {
            TitleBar.setActivityTitle(this, getString(R.string.title_validate_email));
            mTitleText.setText(getString(R.string.title_validate_email));

            // 输入邮箱验证码
            mTipText.setText(R.string.str_please_input_validate_code);
            mSecondaryText.setVisibility(View.GONE);
            mDropdownArrow.setVisibility(View.GONE);
            mCustomQuestionInput.setVisibility(View.GONE);
            mQuestionText.setVisibility(View.VISIBLE);
            mQuestionText.setText(SecureQuestionPrefs.getSecureEmail());
            mAnswerInput.setVisibility(View.VISIBLE);
            mAnswerInput.setHint(getString(R.string.hint_please_input_validate_code));
            mInfoText.setVisibility(View.GONE);
            mValidateCodeInput.setVisibility(View.GONE);
            mEmailInput.setVisibility(View.GONE);
            mSetPasswordCountdownText.setVisibility(View.GONE);
            mCountdownText.setVisibility(View.VISIBLE);
        }

        // Runs after the mode branches so the verification area's visibility follows
        // shouldShowValidateLayout whatever the branch did.
        if (shouldShowValidateLayout())
        {
            mValidateLayout.setVisibility(View.VISIBLE);
        } else
        {
            mValidateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定View
     */
    public final void bindViews()
    {
        mTitleText = findViewById(R.id.tv_title);
        mBackButton = findViewById(R.id.iv_back);
        mTipText = findViewById(R.id.tv_tip);
        mSecondaryText = findViewById(R.id.tv_secondary_text);
        mCustomQuestionInput = findViewById(R.id.et_custom_qust);
        mAnswerInput = findViewById(R.id.et_answer);
        mQuestionText = findViewById(R.id.tv_qust);
        mInfoText = findViewById(R.id.tv_info);
        mValidateCodeInput = findViewById(R.id.et_validate_code);
        mEmailInput = findViewById(R.id.et_email);
        mCountdownText = findViewById(R.id.tv_count_down);
        mSetPasswordCountdownText = findViewById(R.id.tv_get_validate_code_set);
        mDropdownArrow = findViewById(R.id.dropdown_arrow);
        mConfirmButton = findViewById(R.id.btn_confirm);
        mValidateLayout = findViewById(R.id.ll_validate_info);
        mNoticeText1 = findViewById(R.id.tv_notice_1);
        mNoticeText2 = findViewById(R.id.tv_notice_2);
    }

    /**
     * 注册解锁广播接收器
     */
    public final void registerUnlockReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yy.only.ACTION_UNLOCK_BY_USER");
        registerReceiver(mUnlockReceiver, intentFilter);
    }

    /**
     * 添加View监听器
     */
    public final void setListeners()
    {
        // Menu-related listeners are attached only where setupViews created mQuestionMenu, which
        // avoids dereferencing a null menu in the other modes.
        if (mType.equals("TYPE_SET_PASSWORD") || mType.equals("TYPE_RESET_PASSWORD"))
        {
            mQuestionText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Hides the keyboard before showing the dropdown so the popup is not laid out
                    // against a half-covered screen.
                    hidSoftInputMethod(mAnswerInput);
                    mCustomQuestionInput.requestFocus();
                    mQuestionText.setSelected(true);
                    mQuestionMenu.showDropDown(mQuestionText);
                }
            });

            // Anchors the dropdown to whichever control is visible: the custom-question input
            // after the user chose to type a question, otherwise the question label.
            mDropdownArrow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mCustomQuestionInput.getVisibility() == View.VISIBLE)
                    {
                        hidSoftInputMethod(mCustomQuestionInput);
                        mQuestionMenu.showDropDown(mCustomQuestionInput);
                    } else
                    {
                        hidSoftInputMethod(mAnswerInput);
                        mQuestionText.setSelected(true);
                        mQuestionMenu.showDropDown(mQuestionText);
                    }
                }
            });

            // Clears the selected state that the click handlers set on the label, so the label
            // returns to normal styling when the menu closes.
            mQuestionMenu.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    mQuestionText.setSelected(false);
                }
            });
            mQuestionMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Picking the entry whose text is 自定义问题 swaps the label for an emptied
                    // editable field and opens the keyboard; the confirm handler then reads the
                    // question from that field because it is visible.
                    if (mQuestionList.get(position).equals("自定义问题"))
                    {
                        mCustomQuestionInput.setVisibility(View.VISIBLE);
                        mQuestionText.setVisibility(View.GONE);
                        mCustomQuestionInput.requestFocus();
                        mCustomQuestionInput.setText("");
                        showSoftInputMethod(mCustomQuestionInput);
                    } else
                    {
                        // A normal pick is mirrored into the hidden custom input, cursor at the
                        // end, so switching that input back into view later starts from the chosen
                        // text.
                        mQuestionText.setText(mQuestionList.get(position));
                        mCustomQuestionInput.setText(mQuestionList.get(position));
                        mCustomQuestionInput.setSelection(mQuestionList.get(position).length());

                        if (shouldShowValidateLayout())
                        {
                            mValidateLayout.setVisibility(View.VISIBLE);
                        } else
                        {
                            mValidateLayout.setVisibility(View.GONE);
                        }
                    }
                    mQuestionMenu.dismissMenu();
                }
            });
            mAnswerInput.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {

                }
            });
        }
        mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // In the unlock modes onBackPressed finishes the screen first; the keyboard is
                // hidden afterward for the field that mode used.
                onBackPressed();
                if (mType.equals("TYPE_UNLOCK"))
                {
                    hidSoftInputMethod(mAnswerInput);
                } else if (mType.equals("TYPE_VALIDATE_EMAIL"))
                {
                    hidSoftInputMethod(mEmailInput);
                }
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each field is trimmed before use, so input that is only whitespace counts as
                // empty in the TextUtils.isEmpty checks below.
                String input = mAnswerInput.getText().toString().trim();
                String qust = mQuestionText.getText().toString().trim();
                String customQust = mCustomQuestionInput.getText().toString().trim();
                String validateCode = mValidateCodeInput.getText().toString().trim();
                String email = mEmailInput.getText().toString().trim();
                // Set mode checks, in order, the question, the answer, the verification code and
                // the email; the first empty one shows its toast and stops, and nothing is saved
                // before all pass.
                if ("TYPE_SET_PASSWORD".equals(mType))
                {
                    if (mCustomQuestionInput.getVisibility() == View.VISIBLE)
                    {
                        if (TextUtils.isEmpty(customQust))
                        {
                            showToast(getString(R.string.str_empty_secure_answer));
                            return;
                        }
                    }
                    if (mQuestionText.getVisibility() == View.VISIBLE)
                    {
                        if (TextUtils.isEmpty(qust))
                        {
                            showToast(getString(R.string.str_empty_secure_answer));
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(input))
                    {
                        showToast(getString(R.string.empty_tips));
                        return;
                    }

                    if (TextUtils.isEmpty(validateCode))
                    {
                        showToast(getString(R.string.hint_input_validate_code));
                        return;
                    }

                    if (TextUtils.isEmpty(email))
                    {
                        showToast(getString(R.string.hint_input_email));
                        return;
                    }

                    // The question is taken from whichever control is visible, and it is written
                    // to prefs together with the answer before the server checks the code, so a
                    // failed code still leaves the new question and answer stored locally.
                    if (mCustomQuestionInput.getVisibility() == View.VISIBLE)
                    {
                        SecureQuestionPrefs.setSecureQuestion(customQust);
                    } else
                    {
                        SecureQuestionPrefs.setSecureQuestion(qust);
                    }
                    SecureQuestionPrefs.setSecureQuestionAnswer(input);

                    if (validateCode.isEmpty())
                    {
                        SecureQuestionPrefs.setHasSetSecureQuestionPassword(true);
                        SecureQuestionPrefs.setSecureEmail(validateCode);

                        // Lock info is the stored question and answer serialized by Gson into a
                        // JSON string that createPost uploads.
                        SecureQuestionModel lockInfo = new SecureQuestionModel();
                        lockInfo.setQuestion(SecureQuestionPrefs.getSecureQuestion());
                        lockInfo.setAnswer(SecureQuestionPrefs.getSecureQuestionAnswer());
                        String lockInfoString = new Gson().toJson(lockInfo);

                        if (mLockScreenEditType == 36)
                        {
                            ApiClient.getInstance().createPost(1, 1, null, null, lockInfoString, "").subscribe(new ApiSubscriber<BaseResponse>()
                            {
                                @Override
                                public void onNext(BaseResponse baseResponse)
                                {
                                    if (baseResponse == null || !baseResponse.isSucceed())
                                    {
                                        return;
                                    }

                                    // After a successful upload the lock is marked on, the element
                                    // type is recorded, the screen closes, and two local
                                    // broadcasts announce the saved info and the changed lock
                                    // type.
                                    Preferences.putBoolean("PREF_KEY_IS_LOCK", true);
                                    ElementLauncher.setCurrentLockElementType(36);
                                    finish();
                                    overridePendingTransition(2130772031, 2130772031);
                                    Intent intent = new Intent();
                                    intent.setAction("com.yy.only.ACTION_SAVE_LOCK_INFO_SUCCESS");
                                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);

                                    Intent changeintent = new Intent();
                                    changeintent.setAction("com.yy.only.ACTION_LOCK_TYPE_CHANGE");
                                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(changeintent);

                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    super.onError(e);
                                }
                            });
                        } else if (mLockScreenEditType == 37)
                        {
                            ApiClient.getInstance().createPost(1, 2, null, null, lockInfoString, "").subscribe(new ApiSubscriber<BaseResponse>()
                            {
                                @Override
                                public void onNext(BaseResponse baseResponse)
                                {
                                    if (baseResponse == null || !baseResponse.isSucceed())
                                    {
                                        return;
                                    }

                                    Preferences.putBoolean("PREF_KEY_IS_LOCK", true);
                                    ElementLauncher.setCurrentLockElementType(37);
                                    finish();
                                    overridePendingTransition(2130772031, 2130772031);
                                    Intent intent = new Intent();
                                    intent.setAction("com.yy.only.ACTION_SAVE_LOCK_INFO_SUCCESS");
                                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);

                                    Intent changeintent = new Intent();
                                    changeintent.setAction("com.yy.only.ACTION_LOCK_TYPE_CHANGE");
                                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(changeintent);

                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    super.onError(e);
                                }
                            });
                        }
                    } else
                    {
                        //验证邮箱
                        ApiClient.getInstance().submitReport(validateCode, email).subscribe(new ApiSubscriber<BaseResponse>()
                        {
                            // submitReport checks the entered code against the entered email; only
                            // a successful response whose data equals 1.0 counts as verified.
                            @Override
                            public void onNext(BaseResponse resModuleBaseResponse)
                            {
                                if (resModuleBaseResponse == null || !resModuleBaseResponse.isSucceed())
                                {
                                    showToast(resModuleBaseResponse.getMessage());
                                    return;
                                }

                                // The data field arrives as an untyped number that Gson turns into
                                // a Double, so a server value of 1 decodes to 1.0 and passes,
                                // while 0 decodes to 0.0 and shows the wrong-code toast.
                                boolean result = ((Double) resModuleBaseResponse.getData()).doubleValue() == 1.0;
                                if (result)
                                {
                                    SecureQuestionPrefs.setHasSetSecureQuestionPassword(true);
                                    SecureQuestionPrefs.setSecureEmail(validateCode);

                                    SecureQuestionModel lockInfo = new SecureQuestionModel();
                                    lockInfo.setQuestion(SecureQuestionPrefs.getSecureQuestion());
                                    lockInfo.setAnswer(SecureQuestionPrefs.getSecureQuestionAnswer());
                                    String lockInfoString = new Gson().toJson(lockInfo);

                                    if (mLockScreenEditType == 36)
                                    {
                                        // Unlike the upload in the earlier branch, this call
                                        // passes the verified code as the last createPost argument
                                        // instead of an empty string.
                                        ApiClient.getInstance().createPost(1, 1, null, null, lockInfoString, validateCode).subscribe(new ApiSubscriber<BaseResponse>()
                                        {
                                            @Override
                                            public void onNext(BaseResponse baseResponse)
                                            {
                                                if (baseResponse == null || !baseResponse.isSucceed())
                                                {
                                                    return;
                                                }

                                                // Same success path as the other upload: set the
                                                // lock preference, record the element type for this
                                                // edit type, finish, then broadcast save-success and
                                                // lock-type-change.
                                                Preferences.putBoolean("PREF_KEY_IS_LOCK", true);
                                                ElementLauncher.setCurrentLockElementType(36);

                                                finish();
                                                overridePendingTransition(2130772031, 2130772031);
                                                Intent intent = new Intent();
                                                intent.setAction("com.yy.only.ACTION_SAVE_LOCK_INFO_SUCCESS");
                                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);

                                                Intent changeintent = new Intent();
                                                changeintent.setAction("com.yy.only.ACTION_LOCK_TYPE_CHANGE");
                                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(changeintent);
                                            }

                                            @Override
                                            public void onError(Throwable e)
                                            {
                                                super.onError(e);
                                            }
                                        });
                                    } else if (mLockScreenEditType == 37)
                                    {
                                        ApiClient.getInstance().createPost(1, 2, null, null, lockInfoString, validateCode).subscribe(new ApiSubscriber<BaseResponse>()
                                        {
                                            @Override
                                            public void onNext(BaseResponse baseResponse)
                                            {
                                                if (baseResponse == null || !baseResponse.isSucceed())
                                                {
                                                    return;
                                                }

                                                Preferences.putBoolean("PREF_KEY_IS_LOCK", true);
                                                ElementLauncher.setCurrentLockElementType(37);

                                                finish();
                                                overridePendingTransition(2130772031, 2130772031);
                                                Intent intent = new Intent();
                                                intent.setAction("com.yy.only.ACTION_SAVE_LOCK_INFO_SUCCESS");
                                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);

                                                Intent changeintent = new Intent();
                                                changeintent.setAction("com.yy.only.ACTION_LOCK_TYPE_CHANGE");
                                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(changeintent);
                                            }

                                            @Override
                                            public void onError(Throwable e)
                                            {
                                                super.onError(e);
                                            }
                                        });
                                    }
                                } else
                                {
                                    showToast("验证码错误");
                                }
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                super.onError(e);
                            }
                        });
                    }
                } else if ("TYPE_UNLOCK".equals(mType))
                {
                    // Unlock mode compares the trimmed answer with the stored answer by exact,
                    // case-sensitive string equality.
                    if (TextUtils.isEmpty(input))
                    {
                        showToast(getString(R.string.empty_tips));
                        return;
                    }

                    if (!input.equals(SecureQuestionPrefs.getSecureQuestionAnswer()))
                    {
                        showToast(getString(R.string.str_secure_answer_error));
                    } else
                    {
                        // mUnlocked is set before finish() so the focus loss caused by finishing
                        // does not restart the lock service in onWindowFocusChanged.
                        mUnlocked = true;
                        LockUtil.setLockText("NORMAL_UNLOCK");
                        finish();
                        // 发送成功解锁的广播
                        Intent intent = new Intent();
                        intent.setAction("com.yy.only.ACTION_SECURE_UNLOCK");
                        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                    }
                } else if ("TYPE_VALIDATE_PASSWORD".equals(mType))
                {
                    // Validate mode checks the answer the same way, but on success it reopens this
                    // activity in TYPE_RESET_PASSWORD mode instead of unlocking.
                    if (TextUtils.isEmpty(input))
                    {
                        showToast(getString(R.string.empty_tips));
                        return;
                    }

                    if (!input.equals(SecureQuestionPrefs.getSecureQuestionAnswer()))
                    {
                        showToast(getString(R.string.str_secure_answer_error));
                    } else
                    {
                        // The new instance gets only TYPE, so its EXTRA_MUST_SET and edit-type
                        // fields fall back to their parseIntent defaults.
                        Intent intent = new Intent(SecureQuetionActivity.this, SecureQuetionActivity.class);
                        intent.putExtra("TYPE", "TYPE_RESET_PASSWORD");
                        startActivity(intent);
                        finish();
                    }
                } else if ("TYPE_RESET_PASSWORD".equals(mType))
                {
                    // Reset mode runs the same question and answer checks as set mode, then writes
                    // straight to prefs and closes, with no email step and no upload.
                    if (mCustomQuestionInput.getVisibility() == View.VISIBLE)
                    {
                        if (TextUtils.isEmpty(customQust))
                        {
                            showToast(getString(R.string.str_empty_secure_answer));
                            return;
                        }
                    }
                    if (mQuestionText.getVisibility() == View.VISIBLE)
                    {
                        if (TextUtils.isEmpty(qust))
                        {
                            showToast(getString(R.string.str_empty_secure_answer));
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(input))
                    {
                        showToast(getString(R.string.empty_tips));
                        return;
                    }
                    if (mCustomQuestionInput.getVisibility() == View.VISIBLE)
                    {
                        SecureQuestionPrefs.setSecureQuestion(customQust);
                    } else
                    {
                        SecureQuestionPrefs.setSecureQuestion(qust);
                    }
                    SecureQuestionPrefs.setSecureQuestionAnswer(input);
                    SecureQuestionPrefs.setHasSetSecureQuestionPassword(true);
                    finish();
                } else if ("TYPE_VALIDATE_EMAIL".equals(mType))
                {
                    // The answer field holds the emailed code in this mode, and qust holds the
                    // stored email shown in the label; both go to submitReport.
                    if (TextUtils.isEmpty(input))
                    {
                        showToast(getString(R.string.hint_input_email));
                        return;
                    }

                    ApiClient.getInstance().submitReport(qust, input).subscribe(new ApiSubscriber<BaseResponse>()
                    {
                        @Override
                        public void onNext(BaseResponse resModuleBaseResponse)
                        {
                            if (resModuleBaseResponse == null || !resModuleBaseResponse.isSucceed())
                            {
                                showToast(resModuleBaseResponse.getMessage());
                                return;
                            }

                            // Same 1.0 test as in set mode; when it passes, the screen unlocks
                            // exactly like a correct answer in TYPE_UNLOCK mode.
                            boolean result = ((Double) resModuleBaseResponse.getData()).doubleValue() == 1.0;
                            if (result)
                            {
                                mUnlocked = true;
                                LockUtil.setLockText("NORMAL_UNLOCK");
                                finish();
                                // 发送成功解锁的广播
                                Intent intent = new Intent();
                                intent.setAction("com.yy.only.ACTION_SECURE_UNLOCK");
                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                            } else
                            {
                                showToast("验证码错误");
                            }
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            super.onError(e);
                            // Errors are reported in this mode through showToast in addition to
                            // the base subscriber's handling.
                            showToast(e.getMessage());
                        }
                    });
                }
            }
        });

        // The presenter reports back through ValidateView: on success it starts the countdown on
        // the label for the current mode and closes the loading dialog; on failure it closes the
        // dialog and toasts the error message.
        mVerifyCodePresenter = new VerifyCodePresenter(new ValidateView()
        {
            @Override
            public void showValidateCode(ValidateCodeModel validateCodeModel)
            {
                ToastUtils2.show("验证码已发送");
                if (mType.equals("TYPE_SET_PASSWORD"))
                {
                    // Set mode counts down on mSetPasswordCountdownText; every other mode uses
                    // mCountdownText, the one shown in email-unlock mode.
                    mVerifyCodePresenter.startCountdown(mSetPasswordCountdownText);
                } else
                {
                    mVerifyCodePresenter.startCountdown(mCountdownText);
                }
                dismissLoading();
            }

            @Override
            public void showValidateError(Throwable e)
            {
                dismissLoading();
                ToastUtils2.show(e.getMessage());
            }
        });
    }

    @OnClick
    public void clickGetValidateCodeSet()
    {

        String email = mValidateCodeInput.getText().toString().trim();
        if (mValidateCodeInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(email))
        {
            showToast(getString(R.string.hint_input_validate_code));
            return;
        }

        mVerifyCodePresenter.sendCode(email);
        showLoading("验证码发送中...");
    }

    @OnClick
    public void clickGetValidateCodeVerify()
    {
        String email = mQuestionText.getText().toString().trim();
        mVerifyCodePresenter.sendCode(email);
        showLoading("验证码发送中...");
    }

    public final int getDaysSince1970()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        int result = -1;
        try
        {
            Date date1970 = sdf.parse("1970-01-01 00:00");
            result = (int) ((System.currentTimeMillis() - date1970.getTime()) / (1000 * 60 * 60 * 24L));
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Routes every toast in this screen through ToastHelper with this activity as context.
     */
    public final void showToast(String text)
    {
        ToastHelper.getInstance().showMessage(this, text, 0);
    }

    /**
     * Set mode with mMustSet also broadcasts ACTION_DISMISS_SECURE after the normal back handling;
     * the unlock modes restart the lock service and close instead of going back.
     */
    @Override
    public void onBackPressed()
    {
        if ("TYPE_SET_PASSWORD".equals(mType) && mMustSet)
        {
            super.onBackPressed();
            Intent intent = new Intent();
            intent.setAction("com.yy.only.ACTION_DISMISS_SECURE");
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
        } else if ("TYPE_UNLOCK".equals(mType) || "TYPE_VALIDATE_EMAIL".equals(mType))
        {
            LockUtil.startLockService(this);
            finish();
            overridePendingTransition(2130772031, 2130772031);
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Runs after onCreate, so views were already shaped from the intent's TYPE; a restored mType
     * changes later branching but does not rerun setupViews.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null)
        {
            return;
        }
        if (savedInstanceState.containsKey("TYPE"))
        {
            mType = savedInstanceState.getString("TYPE");
        }
        mMustSet = savedInstanceState.getBoolean("EXTRA_MUST_SET", true);
        mLockScreenAfterSet = savedInstanceState.getBoolean("EXTRA_LOCK_SCREEN_AFTER_SET", false);
    }

    /**
     * Saves mType and the two flags under the same keys as the intent extras; mLockScreenEditType
     * is not among them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("TYPE", mType);
        outState.putBoolean("EXTRA_MUST_SET", mMustSet);
        outState.putBoolean("EXTRA_LOCK_SCREEN_AFTER_SET", mLockScreenAfterSet);
    }

    /**
     * Undoes the registration from onCreate and cancels pending presenter subscriptions so their
     * callbacks stop after destruction.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(mUnlockReceiver);
        if (mVerifyCodePresenter != null)
        {
            mVerifyCodePresenter.unsubscribeAll();
        }
    }

    /**
     * Replaces the stored intent first so parseIntent reads the new extras, then reshapes the
     * views for the possibly new mode.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent();
        setupViews();
    }

    /**
     * Skipped once the activity is destroyed or finishing, because showing a dialog on a window
     * that is going away can fail with a bad-token error.
     */
    public void showLoading(String info)
    {
        if (isDestroyed() || isFinishing())
        {
            return;
        }
        if (mLoadingDialog == null)
        {
            // Built once and reused; back can cancel it, but a touch outside cannot.
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(true);
        }
        mLoadingDialog.setTitle("提示");
        mLoadingDialog.setMessage(info);
        mLoadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so the presenter
     * callbacks can call it unconditionally.
     */
    public void dismissLoading()
    {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * In the unlock modes, losing focus without a successful unlock restarts the lock service and
     * closes the screen, unless the loading dialog is showing, since that dialog itself takes
     * window focus during a code request.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (!hasFocus && (mType.equals("TYPE_UNLOCK") || mType.equals("TYPE_VALIDATE_EMAIL")))
        {
            if (!mUnlocked && (mLoadingDialog == null || !mLoadingDialog.isShowing()))
            {
                LockUtil.startLockService(this);
                finish();
                overridePendingTransition(2130772031, 2130772031);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
