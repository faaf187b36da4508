/*
 * Screen for two layers of protection: an app password with its fingerprint unlock, and a
 * personalized lock whose status and type come from the server through ApiClient.getLockInfo.
 * onResume redraws the password switch and reloads the lock status. The lock-type grid, the reset
 * link and the lock-fingerprint switch are shown only when the server reports status 1 with type 1
 * or 2. Lock actions first check storage permission, then open AppLockManager's verify prompt with
 * success, forget-password and cancel callbacks, most of which launch LockDiyActivity with an
 * element type (36 or 37) and a content type. Server lock data is cached in Preferences, and a
 * local lock-type-change broadcast triggers a checkVersion call and a grid refresh.
 */
package com.elrebex.note.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.activity.LockDiyActivity;
import com.elrebex.note.lock.com.yy.only.base.model.LockInfoModel;
import com.elrebex.note.ui.base.FitScaleFrameLayout;
import com.elrebex.note.lock.com.yy.only.base.view.HeaderGridView;
import com.elrebex.note.lock.diy.model.ImagePasswordLockElementModel;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.google.gson.Gson;

import app.util.BitmapCache;
import app.util.PermissionUtils;
import app.util.ToastUtils2;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.WelraRexManager;
import app.fingerprint.FingerprintHelper;
import lock.type.LockTypeItem;
import app.ui.popup.LockTypePopup;
import app.bitmap.cache.AppLockManager;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.SecureQuestionPrefs;
import app.bitmap.cache.StoragePaths;
import app.prefs.Preferences;
import app.dialog.VipTipDialog;
import app.common.SystemUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields lockType, lockStatus, isVip and lockTypeItems are shared by the switch listeners, the
 * grid click handler and the asynchronous ApiClient callbacks, so any of them may update or read
 * these values after the user acts.
 */
public class PasswordManagerActivity extends BaseActivity {

	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.tv_reset_password)
	TextView mTvResetPassword;
	@BindView(R.id.switch_password)
	SwitchCompat mSwitchPassword;
	@BindView(R.id.switch_fingerprint)
	SwitchCompat mSwitchFingerprint;
	@BindView(R.id.switch_lock_fingerprint)
	SwitchCompat mSwitchLockFingerprint;
	@BindView(R.id.switch_personalized_password)
	SwitchCompat mSwitchPersonalizedPassword;
	@BindView(R.id.lock_type_grid_view)
	HeaderGridView mLockTypeGridView;
	@BindView(R.id.tv_reset_lock_password)
	TextView mTvResetLockPassword;

	private LockTypePopup lockTypePopup;

	private FingerprintHelper fingerprintHelper;
	/**
	 * Written only by loadLockStatus from the server model; the value 1, together with lockType 1
	 * or 2, is what makes the personalized lock show as on.
	 */
	private int lockStatus;
	/**
	 * 1 selects the first grid item (content 144) and 2 the second (content 74); resetAllLockData
	 * sets it to 0. clickResetLockPassword uses lockType - 1 as the index into lockTypeItems, so
	 * this numbering must match the order of initLockTypeItems.
	 */
	private int lockType;

	/**
	 * Registered in initData for two local actions and unregistered in onDestroy; only the
	 * lock-type-change action leads to verifyAndRemoveLock.
	 */
	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.yy.only.ACTION_LOCK_TYPE_CHANGE")) {
				verifyAndRemoveLock();
			}
			intent.getAction().equals("com.yy.only.ACTION_UNLOCK");
		}
	};

	//设置密码开关监听
	private CompoundButton.OnCheckedChangeListener passwordSwitchListener;
	//指纹开关监听
	private CompoundButton.OnCheckedChangeListener fingerprintSwitchListener;
	//自定义开关监听
	private CompoundButton.OnCheckedChangeListener personalizedSwitchListener;
	//锁定指纹开关监听
	private CompoundButton.OnCheckedChangeListener lockFingerprintSwitchListener;

	/**
	 * Reads lockTypeItems live, so notifyDataSetChanged must follow any change to an item's
	 * selection.
	 */
	private LockTypeAdapter lockTypeAdapter;
	/**
	 * Order matters: index 0 holds content 144 and index 1 holds content 74, and both
	 * refreshLockTypeStates and clickResetLockPassword index it by position.
	 */
	private List<LockTypeItem> lockTypeItems = new ArrayList<>();
	/**
	 * Set by checkStoragePermission and by onActivityResult for request 1004; callers act on
	 * checkStoragePermission's return value.
	 */
	private Boolean permissionGranted = false;
	/**
	 * Read once in initData; it gates every image-lock path (element type 37), where non-VIP users
	 * get VipTipDialog instead.
	 */
	private Boolean isVip = false;

	/**
	 * Opens LockDiyActivity for the element type ElementLauncher reports as current, with a fixed
	 * content of 144 for type 36 and 74 for type 37, and asks it to set a new password; any other
	 * type launches nothing. It is the forget-password fallback of resetLockPasswordType37.
	 */
	private void openCurrentTypeDiy() {
		if (ElementLauncher.getCurrentLockElementType() == 36) {
			Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
			intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
			intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144);
			intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
			startActivity(intent);
		} else if (ElementLauncher.getCurrentLockElementType() == 37) {
			Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
			intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
			intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74);
			intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
			startActivity(intent);
		}
	}

	/**
	 * Used after successful verification in the reset flow for type 37, with the content taken
	 * from the grid item rather than a fixed value.
	 */
	private void openType37Diy(int elementTypeContent) {
		Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
		intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
		intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", elementTypeContent);
		intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
		startActivity(intent);
	}

	/**
	 * Counterpart of openType37Diy for element type 36, used by resetLockPasswordType36 after
	 * verification succeeds.
	 */
	private void openType36Diy(int elementTypeContent) {
		Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
		intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
		intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", elementTypeContent);
		intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
		startActivity(intent);
	}

	/**
	 * Same launch rule as openCurrentTypeDiy; it is the forget-password fallback of
	 * resetLockPasswordType36.
	 */
	private void openCurrentTypeDiyBeforeUnlock() {
		if (ElementLauncher.getCurrentLockElementType() == 36) {
			Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
			intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
			intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144);
			intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
			startActivity(intent);
		} else if (ElementLauncher.getCurrentLockElementType() == 37) {
			Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
			intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
			intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74);
			intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
			startActivity(intent);
		}
	}

	/**
	 * Unlike the reset paths, it sends no EXTRA_NEED_SET_PASSWORD extra; chooseType36Lock calls it
	 * after verification succeeds.
	 */
	private void openType36DiyNoPassword(int elementTypeContent) {
		Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
		intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
		intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", elementTypeContent);
		startActivity(intent);
	}

	/**
	 * Type 37 form without EXTRA_NEED_SET_PASSWORD, called from chooseType37Lock after
	 * verification succeeds.
	 */
	private void openType37DiyNoPassword(int imageTypeDiy) {
		Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
		intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
		intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", imageTypeDiy);
		startActivity(intent);
	}

	/**
	 * Forget-password fallback of chooseType37Lock, with the same fixed contents 144 and 74 per
	 * current element type.
	 */
	private void openCurrentTypeDiyAfterUnlock() {
		if (ElementLauncher.getCurrentLockElementType() == 36) {
			Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
			intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
			intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144);
			intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
			startActivity(intent);
		} else if (ElementLauncher.getCurrentLockElementType() == 37) {
			Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
			intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
			intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74);
			intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
			startActivity(intent);
		}
	}

	/**
	 * Forget-password fallback of chooseType36Lock, with the same launch rule as the other
	 * current-type helpers.
	 */
	private void openCurrentTypeDiyAfterSwitch() {
		if (ElementLauncher.getCurrentLockElementType() == 36) {
			Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
			intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
			intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144);
			intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
			startActivity(intent);
		} else if (ElementLauncher.getCurrentLockElementType() == 37) {
			Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
			intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
			intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74);
			intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
			startActivity(intent);
		}
	}

	/**
	 * Grid adapter with one cell per lockTypeItems entry; the item id is just the position.
	 */
	class LockTypeAdapter extends BaseAdapter {

		@Override
		public LockTypeItem getItem(int i) {
			return lockTypeItems.get(i);
		}

		@Override
		public int getCount() {
			return lockTypeItems.size();
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				// Inflated without a parent, so the grid layout params are set by hand below
				// rather than read from the XML root.
				FitScaleFrameLayout fitScaleFrameLayout = (FitScaleFrameLayout) LayoutInflater.from(PasswordManagerActivity.this).inflate(R.layout.item_lock_type_in_password_manager, null);
				view = fitScaleFrameLayout;
				fitScaleFrameLayout.setAutoAspec(1);
				fitScaleFrameLayout.setAspectRatio(9f / 16);
				fitScaleFrameLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ViewHolder();
				holder.backgroundView = fitScaleFrameLayout.findViewById(R.id.iv_background_image);
				holder.checkedView = fitScaleFrameLayout.findViewById(R.id.iv_checked);
				holder.uncheckedView = fitScaleFrameLayout.findViewById(R.id.iv_unchecked);
				holder.titleView = fitScaleFrameLayout.findViewById(R.id.tv_title);
				holder.arrowView = fitScaleFrameLayout.findViewById(R.id.iv_arrow);
				// The holder is stored as the tag so that recycled cells skip the findViewById
				// lookups.
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			LockTypeItem item = getItem(i);
			// Above Lollipop the drawable is loaded with the Theme-taking overload and a null
			// theme; older releases use the single-argument call.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				holder.backgroundView.setBackground(getResources().getDrawable(item.getImageRes(), null));
			} else {
				holder.backgroundView.setBackgroundDrawable(getResources().getDrawable(item.getImageRes()));
			}
			holder.titleView.setText(item.getTitleRes());
			// Exactly one of the checked and unchecked icons is visible, driven by the item's
			// selected flag from refreshLockTypeStates.
			if (item.isSelected()) {
				holder.checkedView.setVisibility(View.VISIBLE);
				holder.uncheckedView.setVisibility(View.GONE);
			} else {
				holder.checkedView.setVisibility(View.GONE);
				holder.uncheckedView.setVisibility(View.VISIBLE);
			}
			// The arrow is hidden only for the content-144 cell; every other content type shows
			// it.
			if (item.getContentType() == 144) {
				holder.arrowView.setVisibility(View.GONE);
			} else {
				holder.arrowView.setVisibility(View.VISIBLE);
			}

			return view;
		}
	}

	/**
	 * Caches the five views of one grid cell so getView can rebind without searching the layout
	 * again.
	 */
	static class ViewHolder {
		public ImageView backgroundView;
		public ImageView checkedView;
		public ImageView uncheckedView;
		public ImageView arrowView;
		public TextView titleView;
	}

	/**
	 * setContentView and ButterKnife.bind must run first because every bound view field is null
	 * until then. The listeners are only created here; the refresh methods attach them later,
	 * after clearing them, so that setChecked calls made by code do not fire them.
	 */
	@Override
	public void initData() {

		setContentView(R.layout.activity_password_manager);
		ButterKnife.bind(this);
		//看一下有没有vip权限
		isVip = Preferences.getBoolean2("PREF_IS_VIP", false);
		// Turning the switch off with a password set opens PasswordSettingActivity with action 3;
		// turning it on with no password shows a toast and opens action 1. Other combinations do
		// nothing here, and refreshPasswordSwitch in onResume realigns the switch with the stored
		// password state.
		passwordSwitchListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					if (SystemUtils.hasPassword()) {
						Intent intent = new Intent(PasswordManagerActivity.this, PasswordSettingActivity.class);
						intent.putExtra("EXTRA_ACTION_PASSWORD", 3);
						startActivity(intent);
					}
				} else {
					if (!SystemUtils.hasPassword()) {
						ToastUtils2.show("请先设置密码");
						Intent intent = new Intent(PasswordManagerActivity.this, PasswordSettingActivity.class);
						intent.putExtra("EXTRA_ACTION_PASSWORD", 1);
						startActivity(intent);
					}
				}
			}
		};

		// With no enrolled fingerprints a dialog is shown, whose buttons re-sync the switches, but
		// the rest still runs. Off with a password set opens PasswordSettingActivity action 4; on
		// sets the flag directly without asking for the password.
		fingerprintSwitchListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!fingerprintHelper.hasEnrolledFingerprints()) {
					showFingerprintNotEnrolledDialog();
				}
				if (!isChecked) {
					if (SystemUtils.hasPassword()) {
						Intent intent = new Intent(PasswordManagerActivity.this, PasswordSettingActivity.class);
						intent.putExtra("EXTRA_ACTION_PASSWORD", 4);
						startActivity(intent);
					}
				} else {
					SystemUtils.setFingerprintUnlockEnabled(true);
				}
			}
		};

		//开关监听
		lockFingerprintSwitchListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!fingerprintHelper.hasEnrolledFingerprints()) {
					showFingerprintNotEnrolledDialog();
				}
				if (!isChecked) {
					if (!checkStoragePermission()) return;
					AppLockManager.getInstance().showVerify(PasswordManagerActivity.this, false);
					AppLockManager.getInstance().setOnVerifySuccess(() -> SystemUtils.setLockFingerprintEnabled(false));
					AppLockManager.getInstance().setOnForgetPassword(() -> openCurrentTypeDiy());
					AppLockManager.getInstance().setOnVerifyCancel(() -> refreshLockFingerprint());
				} else {
					SystemUtils.setLockFingerprintEnabled(true);
				}
			}

			private void refreshLockFingerprint() {
				refreshLockFingerprintSwitch();
			}

			// Inside the listener's lambdas this local copy is the one called; it follows the same
			// type 36/144 and 37/74 rule as the activity's method.
			private void openCurrentTypeDiy() {
				if (ElementLauncher.getCurrentLockElementType() == 36) {
					Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
					intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
					intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144);
					intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
					startActivity(intent);
				} else if (ElementLauncher.getCurrentLockElementType() == 37) {
					Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
					intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
					intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74);
					intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
					startActivity(intent);
				}
			}
		};

		// Switching off acts only when PREF_KEY_IS_LOCK is true: after verification all lock data
		// is reset, and cancelling reloads the status from the server so the switch is checked
		// again. Switching on enables a lock type and refreshes books.
		personalizedSwitchListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					if (Preferences.getBoolean2("PREF_KEY_IS_LOCK", false)) {
						if (!checkStoragePermission()) return;
						AppLockManager.getInstance().showVerify(PasswordManagerActivity.this, false);
						AppLockManager.getInstance().setOnVerifySuccess(() -> resetAllLockData());
						AppLockManager.getInstance().setOnForgetPassword(() -> openCurrentTypeDiy());
						AppLockManager.getInstance().setOnVerifyCancel(() -> loadLockStatus());
					}
				} else {
					enableLockType();
					WelraRexManager.getInstance().refreshBooks();
				}
			}

			// The qualified call is needed because this private method shadows the activity's
			// method of the same name.
			private void loadLockStatus() {
				PasswordManagerActivity.this.loadLockStatus();
			}

			private void openCurrentTypeDiy() {
				if (ElementLauncher.getCurrentLockElementType() == 36) {
					Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
					intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
					intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 144);
					intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
					startActivity(intent);
				} else if (ElementLauncher.getCurrentLockElementType() == 37) {
					Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
					intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
					intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", 74);
					intent.putExtra("EXTRA_NEED_SET_PASSWORD", true);
					startActivity(intent);
				}
			}

			// refreshBooks runs right after the reset request is sent, not when its response
			// arrives.
			private void resetAllLockData() {
				PasswordManagerActivity.this.resetAllLockData();
				WelraRexManager.getInstance().refreshBooks();
			}
		};

		// Created after the listeners; they call it only when the user toggles a switch, which
		// happens after initData returns.
		fingerprintHelper = new FingerprintHelper(this);

		mTvTitle.setText("隐私密码");

		// The adapter is set before any items exist; that works because it reads lockTypeItems
		// live.
		setupLockTypeGrid();

		// Must run before refreshLockTypeStates, which reads indexes 0 and 1 of the list.
		initLockTypeItems();
		//初始化锁的状态
		refreshLockTypeStates();
		//注册广播
		registerChangeReceiver();
	}

	/**
	 * Fetches lock info, caches any non-empty password data and marks the matching grid item.
	 * Example: type 2 clears the first item and selects the second, so the check icon moves to the
	 * content-74 cell. Any other type, or a null model, leaves both unselected. A failed or null
	 * response changes nothing.
	 */
	private void refreshLockTypeStates() {
		ApiClient.getInstance().getLockInfo()
				.subscribe(new ApiSubscriber<BaseResponse<LockInfoModel>>() {
					@Override
					public void onNext(BaseResponse<LockInfoModel> lockInfoModelBaseResponse) {
						if (lockInfoModelBaseResponse != null && lockInfoModelBaseResponse.isSucceed()) {
							//获取到云端的服务器锁类型
							LockInfoModel model = lockInfoModelBaseResponse.getData();
							// Assumes exactly the two items added by initLockTypeItems, in that
							// order.
							LockTypeItem textItem = lockTypeItems.get(0);
							LockTypeItem imageItem = lockTypeItems.get(1);
							//在这里更新文字密码的本地信息；
							if(model != null && !TextUtils.isEmpty(model.wordPwdData)) {
								Preferences.putString("PREFERENCE_KEY_TEXT_LOCK_INFO", model.wordPwdData);
							}

							if(model != null && !TextUtils.isEmpty(model.imgPwdData)) {
								Preferences.putString("PREFERENCE_KEY_IMAGE_LOCK_INFO", model.imgPwdData);
							}
							if(model != null) {
								lockType = model.type;
								if(lockType == 1) {
									textItem.setSelected(true);
									imageItem.setSelected(false);
								} else if(lockType == 2) {
									textItem.setSelected(false);
									imageItem.setSelected(true);
								} else {
									textItem.setSelected(false);
									imageItem.setSelected(false);
								}
							} else {
								textItem.setSelected(false);
								imageItem.setSelected(false);
							}
							if(lockTypeAdapter != null) {
								lockTypeAdapter.notifyDataSetChanged();
							}

						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
	}

	/**
	 * Local broadcasts are delivered only within this app process, through LocalBroadcastManager.
	 */
	private void registerChangeReceiver() {
		IntentFilter changeFilter = new IntentFilter();
		changeFilter.addAction("com.yy.only.ACTION_LOCK_TYPE_CHANGE");
		changeFilter.addAction("com.yy.only.ACTION_UNLOCK");
		LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, changeFilter);
	}

	private void setupLockTypeGrid() {
		lockTypeAdapter = new LockTypeAdapter();
		mLockTypeGridView.setAdapter(lockTypeAdapter);
		// Content 144 goes to the type 36 flow, while 74 and 148 go to the type 37 flow. Any other
		// content type is ignored, and the grid built in initLockTypeItems holds only 144 and 74.
		mLockTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//选择某个风格锁进行diy
				int contentType = lockTypeItems.get(position).getContentType();
				switch (contentType) {
					case 144:
						chooseType36Lock(contentType);
						break;
					case 74:
					case 148:
						chooseType37Lock(contentType);
						break;
					default:
						break;
				}

			}
		});
	}

	/**
	 * If permission is missing, PermissionActivity is launched and nothing else happens, so the
	 * user has to tap again. VIP users get the verify prompt; others get only the VIP dialog.
	 * Cancel does nothing.
	 */
	private void chooseType37Lock(final int contentType) {
		if(!checkStoragePermission()) return;
		if (isVip) {
			AppLockManager.getInstance().showVerify(PasswordManagerActivity.this, false);
			AppLockManager.getInstance().setOnVerifySuccess(() -> openType37DiyNoPassword(contentType));
			AppLockManager.getInstance().setOnForgetPassword(() -> openCurrentTypeDiyAfterUnlock());
			AppLockManager.getInstance().setOnVerifyCancel(() -> {});
		} else {
			VipTipDialog.VipAdNotifier.show(getApplicationContext());
		}
	}

	/**
	 * Same flow as chooseType37Lock but without the VIP check; any user who passes verification
	 * reaches the type 36 editor.
	 */
	private void chooseType36Lock(final int contentType) {
		if(!checkStoragePermission()) return;

		AppLockManager.getInstance().showVerify(PasswordManagerActivity.this, false);
		AppLockManager.getInstance().setOnVerifySuccess(() -> openType36DiyNoPassword(contentType));
		AppLockManager.getInstance().setOnForgetPassword(() -> openCurrentTypeDiyAfterSwitch());
		AppLockManager.getInstance().setOnVerifyCancel(() -> {});
	}

	//初始化锁的选项
	private void initLockTypeItems() {
		// The first item carries content 144 and the second 74; lockType 1 and 2 map to these by
		// index.
		LockTypeItem lockTypeItem1 = new LockTypeItem(R.string.text_lock,
		        2131232290, 144);
		LockTypeItem lockTypeItem2 = new LockTypeItem(R.string.image_lock,
		        2131232282, 74);
		lockTypeItems.add(lockTypeItem1);
		lockTypeItems.add(lockTypeItem2);
	}

	@OnClick(R.id.btn_back)
	public void clickBack() {
		finish();
	}

	/**
	 * Needs an existing password; with one set, PasswordSettingActivity opens with action 2.
	 */
	@OnClick(R.id.tv_reset_password)
	public void clickResetPassword() {
		if (!SystemUtils.hasPassword()) {
			ToastUtils2.show("请先设置密码");
			return;
		}

		Intent intent = new Intent(PasswordManagerActivity.this, PasswordSettingActivity.class);
		intent.putExtra("EXTRA_ACTION_PASSWORD", 2);
		startActivity(intent);
	}

	/**
	 * Example: lockType 1 maps to index 0, whose content is 144, and goes to the type 36 reset;
	 * lockType 2 maps to index 1, whose content is 74, and goes to the type 37 reset. Any other
	 * value, such as 0 after a reset, does nothing.
	 */
	@OnClick(R.id.tv_reset_lock_password)
	public void clickResetLockPassword() {
		if (lockType == 1 || lockType == 2) {
			//restart diy
			int contentType = lockTypeItems.get(lockType - 1).getContentType();
			if(lockType == 1) {
				resetLockPasswordType36(contentType);
			} else if(lockType == 2) {
				resetLockPasswordType37(contentType);
			}
		}
	}

	/**
	 * Passes true to showVerify, while the grid selection flows pass false; success opens the
	 * editor with a request to set a new password.
	 */
	private void resetLockPasswordType37(final int contentType) {
		if(!checkStoragePermission()) return;
		if (isVip) {
			AppLockManager.getInstance().showVerify(PasswordManagerActivity.this, true);
			AppLockManager.getInstance().setOnVerifySuccess(() -> openType37Diy(contentType));
			AppLockManager.getInstance().setOnForgetPassword(() -> openCurrentTypeDiy());
			AppLockManager.getInstance().setOnVerifyCancel(() -> {});
		} else {
			VipTipDialog.VipAdNotifier.show(getApplicationContext());
		}
	}

	/**
	 * Type 36 reset: permission check, then verification with the flag set to true, with no VIP
	 * check.
	 */
	private void resetLockPasswordType36(final int contentType) {
		if(!checkStoragePermission()) return;

		AppLockManager.getInstance().showVerify(PasswordManagerActivity.this, true);
		AppLockManager.getInstance().setOnVerifySuccess(() -> openType36Diy(contentType));
		AppLockManager.getInstance().setOnForgetPassword(() -> openCurrentTypeDiyBeforeUnlock());
		AppLockManager.getInstance().setOnVerifyCancel(() -> {});
	}

	/**
	 * 1004 matches the request code used in checkStoragePermission. Any result other than
	 * RESULT_CANCELED counts as granted, but only the flag is updated; the action that triggered
	 * the check is not resumed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1004) {
			if (resultCode == Activity.RESULT_CANCELED) {
				permissionGranted = false;
			} else {
				permissionGranted = true;
			}
		}
	}

	/**
	 * Returns true only when both storage permissions are held; otherwise it launches
	 * PermissionActivity with request 1004 and returns false.
	 */
	private boolean checkStoragePermission() {
		final String[] dangerousPermissions = new String[]{
		        Manifest.permission.WRITE_EXTERNAL_STORAGE,
		        Manifest.permission.READ_EXTERNAL_STORAGE
		};
		if (PermissionUtils.lacksAnyPermission(dangerousPermissions)) {
			PermissionActivity.launch(this, getString(R.string.ask_permission), 1004, dangerousPermissions);
			permissionGranted = false;
		} else {
			permissionGranted = true;
		}
		return permissionGranted;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so that no lock-type broadcast reaches a destroyed screen.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	/**
	 * Also runs on return from PasswordSettingActivity or LockDiyActivity, so the switches and
	 * lock controls reflect changes made there.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshPasswordSwitch();
		loadLockStatus();
	}

	/**
	 * With no fingerprint hardware the flag is forced off and the switch hidden. Otherwise the
	 * listener is detached around setChecked so the programmatic change does not open
	 * PasswordSettingActivity; unenrolled fingerprints also force the flag off.
	 */
	private void refreshFingerprintSwitch() {
		if (!fingerprintHelper.isHardwareDetected()) {
			SystemUtils.setFingerprintUnlockEnabled(false);
			mSwitchFingerprint.setVisibility(View.GONE);
			return;
		}

		mSwitchFingerprint.setVisibility(View.VISIBLE);
		mSwitchFingerprint.setOnCheckedChangeListener(null);
		if (!fingerprintHelper.hasEnrolledFingerprints()) {
			SystemUtils.setFingerprintUnlockEnabled(false);
		}
		mSwitchFingerprint.setChecked(SystemUtils.isFingerprintUnlockEnabled());
		mSwitchFingerprint.setOnCheckedChangeListener(fingerprintSwitchListener);
	}

	/**
	 * Mirrors refreshFingerprintSwitch for the lock fingerprint flag; it is also used as the
	 * verify-cancel callback to put the switch back to the stored state.
	 */
	private void refreshLockFingerprintSwitch() {
		if (!fingerprintHelper.isHardwareDetected()) {
			SystemUtils.setLockFingerprintEnabled(false);
			mSwitchLockFingerprint.setVisibility(View.GONE);
			return;
		}

		mSwitchLockFingerprint.setVisibility(View.VISIBLE);
		mSwitchLockFingerprint.setOnCheckedChangeListener(null);
		if (!fingerprintHelper.hasEnrolledFingerprints()) {
			SystemUtils.setLockFingerprintEnabled(false);
		}
		mSwitchLockFingerprint.setChecked(SystemUtils.isLockFingerprintEnabled());
		mSwitchLockFingerprint.setOnCheckedChangeListener(lockFingerprintSwitchListener);
	}

	// 如果没有设置密码，直接让其关掉
	private void refreshPasswordSwitch() {
		// The switch state follows whether a password exists, set with the listener detached so no
		// settings screen opens.
		boolean hasPassword = SystemUtils.hasPassword();

		mSwitchPassword.setOnCheckedChangeListener(null);
		mSwitchPassword.setChecked(hasPassword);
		mSwitchPassword.setOnCheckedChangeListener(passwordSwitchListener);

		// Without a password the reset link and fingerprint switch are hidden; the stored
		// fingerprint flag is left unchanged here.
		if (!hasPassword) {
			mTvResetPassword.setVisibility(View.GONE);

			mSwitchFingerprint.setVisibility(View.GONE);
			return;
		} else {
			mTvResetPassword.setVisibility(View.VISIBLE);
			refreshFingerprintSwitch();
		}
	}

	/**
	 * Asynchronous: onNext updates lockStatus, lockType, the cached password data,
	 * PREF_KEY_IS_LOCK and the visibility of the lock controls from the server response. A failed
	 * or null response changes none of them.
	 */
	private void loadLockStatus() {
		ApiClient.getInstance().getLockInfo()
				.subscribe(new ApiSubscriber<BaseResponse<LockInfoModel>>() {
					@Override
					public void onNext(BaseResponse<LockInfoModel> lockInfoModelBaseResponse) {
						if (lockInfoModelBaseResponse != null && lockInfoModelBaseResponse.isSucceed()) {
							LockInfoModel lockInfoModel = lockInfoModelBaseResponse.getData();
							if (lockInfoModel != null) {
								lockStatus = lockInfoModel.status;
								lockType = lockInfoModel.type;
								//在这里更新文字密码的本地信息；
								if(!TextUtils.isEmpty(lockInfoModel.wordPwdData)) {
									Preferences.putString("PREFERENCE_KEY_TEXT_LOCK_INFO", lockInfoModel.wordPwdData);
								}

								if(!TextUtils.isEmpty(lockInfoModel.imgPwdData)) {
									Preferences.putString("PREFERENCE_KEY_IMAGE_LOCK_INFO", lockInfoModel.imgPwdData);
								}

								// Both conditions are needed. Example: status 1 with type 0 counts
								// as off, so PREF_KEY_IS_LOCK becomes false and the grid, reset
								// link and lock-fingerprint switch are hidden.
								if (lockStatus == 1 && (lockType == 1 || lockType == 2)) {
									//文字和图片密码需要进行检查与更新
									Preferences.putBoolean("PREF_KEY_IS_LOCK", true);
									mSwitchPersonalizedPassword.setChecked(true);
									mLockTypeGridView.setVisibility(View.VISIBLE);
									mTvResetLockPassword.setVisibility(View.VISIBLE);
									refreshLockFingerprintSwitch();

									//加载背景图片及图片锁的各张图片
									if (!TextUtils.isEmpty(lockInfoModel.imgPwdData)) {
										// imgPwdData is JSON parsed by Gson; the background and
										// image indexes 0 to 9 are then fetched through Glide in
										// separate background tasks.
										ImagePasswordLockElementModel model = new Gson().fromJson(lockInfoModel.imgPwdData, ImagePasswordLockElementModel.class);
										loadBackgroundImage(model);
										for (int i = 0; i < 10; i++) {
											loadLockElementImage(i, model);
										}
									}
								} else {
									//不使用服务器密码
									Preferences.putBoolean("PREF_KEY_IS_LOCK", false);
									mSwitchPersonalizedPassword.setChecked(false);
									mLockTypeGridView.setVisibility(View.GONE);
									mTvResetLockPassword.setVisibility(View.GONE);
									mSwitchLockFingerprint.setVisibility(View.GONE);
								}

							}else {
								//模型为空
								//不使用服务器密码
								Preferences.putBoolean("PREF_KEY_IS_LOCK", false);
								mSwitchPersonalizedPassword.setChecked(false);
								mLockTypeGridView.setVisibility(View.GONE);
								mTvResetLockPassword.setVisibility(View.GONE);
								mSwitchLockFingerprint.setVisibility(View.GONE);
							}
							// Runs after any successful response, including one with a null model.
							WelraRexManager.getInstance().refreshBooks();
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});

		// Clearing and then setting leaves exactly one listener, personalizedSwitchListener,
		// attached to the switch.
		mSwitchPersonalizedPassword.setOnCheckedChangeListener(null);
		mSwitchPersonalizedPassword.setOnCheckedChangeListener(personalizedSwitchListener);

	}

	/**
	 * With an existing type 1 or 2, checkVersion(1, lockType) is sent and the controls are shown
	 * only on success. Otherwise a LockTypePopup lets the user pick: 74 needs VIP and opens the
	 * type 37 editor, 144 opens the type 36 editor. Dismissing the popup reloads the status from
	 * the server.
	 */
	private void enableLockType() {
		if (lockType == 1 || lockType == 2) {
			ApiClient.getInstance().checkVersion(1, lockType)
					.subscribe(new ApiSubscriber<BaseResponse>() {
						@Override
						public void onNext(BaseResponse baseResponse) {
							if (baseResponse != null && baseResponse.isSucceed()) {
								Preferences.putBoolean("PREF_KEY_IS_LOCK", true);
								mLockTypeGridView.setVisibility(View.VISIBLE);
								mTvResetLockPassword.setVisibility(View.VISIBLE);
								refreshLockFingerprintSwitch();
							}
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
						}
					});
		} else {
			// PREF_KEY_IS_LOCK is set true before any lock exists; loadLockStatus on popup dismiss
			// replaces it with the server's answer.
			Preferences.putBoolean("PREF_KEY_IS_LOCK", true);
			mLockTypeGridView.setVisibility(View.GONE);
			mTvResetLockPassword.setVisibility(View.GONE);
			mSwitchLockFingerprint.setVisibility(View.GONE);
			ElementLauncher.setLockElementSelectorType(4);
			lockTypePopup = new LockTypePopup(this);
			lockTypePopup.setCallback(new LockTypePopup.LockTypeListener() {
				@Override
				public void onTypeSelected(int contentType) {
					if(!checkStoragePermission()) return;

					switch (contentType) {
						case 74:
							if (isVip) {
								Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
								intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
								intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", contentType);
								startActivity(intent);
							} else {
								VipTipDialog.VipAdNotifier.show(getApplicationContext());
							}
							break;
						case 144: {
							Intent intent = new Intent(PasswordManagerActivity.this, LockDiyActivity.class);
							intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
							intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", contentType);
							startActivity(intent);
						}
						break;
						default:
							break;
					}

				}

				@Override
				public void onDismiss() {
					loadLockStatus();
				}
			});
			// Shown centered over the window's decor view, so the popup covers the whole screen
			// area.
			lockTypePopup.showAtCenter(getWindow().getDecorView());
		}
	}

	/**
	 * Glide's submit(360, 480).get() blocks, so it runs in doInBackground on the AsyncTask worker;
	 * any exception is printed and null is returned.
	 */
	private void loadBackgroundImage(final ImagePasswordLockElementModel model) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = null;
				try {
					RequestOptions options = new RequestOptions()
					        .skipMemoryCache(false)
							.diskCacheStrategy(DiskCacheStrategy.ALL);
					bitmap = Glide.with(PasswordManagerActivity.this)
							.asBitmap()
							.load(model.getmBackgroundImageUrl())
							.submit(360, 480)
							.get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
			}
		}.execute();
	}

	/**
	 * index runs from 0 to 9 as passed by loadLockStatus; each image is requested at 100 by 100
	 * with the disk cache strategy ALL applied.
	 */
	private void loadLockElementImage(final int index, final ImagePasswordLockElementModel model) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected void onPostExecute(Bitmap bitmap) {
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = null;
				try {
					RequestOptions options = new RequestOptions()
					        .skipMemoryCache(false)
							.diskCacheStrategy(DiskCacheStrategy.ALL);
					bitmap = Glide.with(PasswordManagerActivity.this)
							.asBitmap()
							.load(model.getImageUrl(index))
							.apply(options)
							.submit(100, 100)
							.get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}
		}.execute();
	}

	/**
	 * Both buttons run the same re-sync of the password switch and lock status. Touching outside
	 * does not dismiss the dialog, while setCancelable(true) lets the back key close it.
	 */
	private void showFingerprintNotEnrolledDialog() {
		BaseTipDialog baseTipDialog = new BaseTipDialog(this);
		baseTipDialog.setTexts("系统未录入指纹，请先到系统设置录入", null, "确定");
		baseTipDialog.setCancelable(true);
		baseTipDialog.setCanceledOnTouchOutside(false);
		baseTipDialog.setListener(new BaseTipDialog.OnTipClickListener() {
			@Override
			public void onLeftClick() {
				refreshPasswordSwitch();
				loadLockStatus();
			}

			@Override
			public void onRightClick() {
				//与左击处理相同
				refreshPasswordSwitch();
				loadLockStatus();
			}

		});
		baseTipDialog.show();
	}

	/**
	 * Sends submitEmptyForm and, only on success, clears every local trace of the lock: type,
	 * flag, element types (set to 4), the secure-question flag, cached password data, background
	 * URLs, the ten image URLs and the bitmap cache. The views are hidden right away at the end,
	 * without waiting for the response.
	 */
	private void resetAllLockData() {
		ApiClient.getInstance().submitEmptyForm()
				.subscribe(new ApiSubscriber<BaseResponse>() {
					@Override
					public void onNext(BaseResponse baseResponse) {
						if (baseResponse != null && baseResponse.isSucceed()) {
							//清除所有信息
							lockType = 0;
							Preferences.putBoolean("PREF_KEY_IS_LOCK", false);
							ElementLauncher.setLockElementSelectorType(4);
							ElementLauncher.setCurrentLockElementType(4);

							SecureQuestionPrefs.setHasSetSecureQuestionPassword(false);

							//文本锁设置空值
							Preferences.putString("PREFERENCE_KEY_TEXT_LOCK_INFO", "");
							//图片锁，将全部图片设置空字符传，并清除缓存，将背景图片设置空值
							Preferences.putString("PREFERENCE_KEY_IMAGE_LOCK_INFO", "");
							Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_TEXT", "");
							Preferences.putString("PREF_KEY_BACKGROUND_IMAGE_URL_IMAGE", "");
							// Keys are numbered from 1: i = 0 clears "PREF_KEY_IMAGE_LOCK_URL1"
							// and i = 9 clears "PREF_KEY_IMAGE_LOCK_URL10".
							for (int i = 0; i < 10; i++) {
								Preferences.putString("PREF_KEY_IMAGE_LOCK_URL" + (i + 1), "");
							}
							//清除缓存
							BitmapCache.getInstance().clear();
							String root = StoragePaths.getLocalLockRootDir();
							File file = new File(root);
							// The root path is deleted only when it is an existing plain file; a
							// directory at that path is left in place.
							if (file.isFile() && file.exists()) {
								file.delete();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
		mLockTypeGridView.setVisibility(View.GONE);
		mTvResetLockPassword.setVisibility(View.GONE);
		mSwitchLockFingerprint.setVisibility(View.GONE);
	}

	/**
	 * Element type 36 sends checkVersion(1, 1) and 37 sends checkVersion(1, 2), matching the
	 * lockType numbering. The response body is ignored, and the grid selection is refreshed after
	 * both success and error. Any other type sends nothing.
	 */
	private void verifyAndRemoveLock() {
		if (ElementLauncher.getCurrentLockElementType() == 36) {
			ApiClient.getInstance().checkVersion(1, 1)
					.subscribe(new ApiSubscriber<BaseResponse>() {
						@Override
						public void onNext(BaseResponse baseResponse) {
							refreshLockTypeStates();
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
							refreshLockTypeStates();
						}
					});
		} else if (ElementLauncher.getCurrentLockElementType() == 37) {
			ApiClient.getInstance().checkVersion(1, 2)
					.subscribe(new ApiSubscriber<BaseResponse>() {
						@Override
						public void onNext(BaseResponse baseResponse) {
							refreshLockTypeStates();
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
							refreshLockTypeStates();
						}
					});
		}
	}
}
