package app.ui.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.elrebex.note.R;
import com.elrebex.note.activity.WelraRexActivity;
import com.elrebex.note.activity.PasswordManagerActivity;
import com.elrebex.note.ui.base.FitScaleFrameLayout;
import com.elrebex.note.lock.com.yy.only.base.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import app.bitmap.cache.ElementLauncher;
import lock.type.LockTypeItem;
import app.prefs.Preferences;
import app.dialog.FadePopup;

public class LockTypePopup extends FadePopup {
    public Button leftButton;
    public Button rightButton;
    public TextView titleView;
    public View divider;

    public HeaderGridView gridView;
    public LockTypeAdapter adapter;

    public View contentView;

    public Context context;
    public List<LockTypeItem> lockTypeItems = new ArrayList<>();

    public LockTypeListener callback;

    public LockTypePopup(Context context) {
        super(context);

        this.context = context;

        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        configureWindow();
        bindViews();
        loadItems();
        updateCheckedStates();
        registerChangeReceiver();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(changeReceiver);

        if (callback != null) {
            callback.onDismiss();
        }
    }

    public BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.yy.only.ACTION_LOCK_TYPE_CHANGE")) {
                refresh();
            }
        }
    };

    public final void updateCheckedStates() {
        int currentLockType = ElementLauncher.getLockElementSelectorType();

        for (LockTypeItem item : lockTypeItems) {
            if (item.getType() == currentLockType) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }

        if (context instanceof WelraRexActivity) {
            boolean isLocked = Preferences.getBoolean("PREF_KEY_IS_LOCK", false);
            if (isLocked) {
                this.dismiss();
            }
        }
    }

    public final void configureWindow() {
        setAnimationStyle(R.style.FloatWinPopupAnimation);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lock_type_dropdown_bg));

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public final void loadItems() {
        LockTypeItem templateItem = new LockTypeItem(R.string.locker_template, R.drawable.lock_type_icon_template, 144);
        LockTypeItem passwordItem = new LockTypeItem(R.string.password_settings, R.drawable.lock_type_icon_setting, 74);

        lockTypeItems.add(templateItem);
        lockTypeItems.add(passwordItem);
    }

    public final void bindViews() {
        leftButton = contentView.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightButton = contentView.findViewById(R.id.right_button);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView = contentView.findViewById(R.id.text_title);

        divider = contentView.findViewById(R.id.divider);

        if (context instanceof PasswordManagerActivity) {
            titleView.setText(R.string.question_answer);
            divider.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.change_lock_type);
            divider.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }

        gridView = contentView.findViewById(R.id.gridview);
        adapter = new LockTypeAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int type = lockTypeItems.get(position).getType();
                switch (type) {
                    case 144:
                        dispatchSelectType(type);
                        break;

                    case 74:
                    case 148:
                        dispatchSelectPassword(type);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public final void registerChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.only.ACTION_LOCK_TYPE_CHANGE");

        LocalBroadcastManager.getInstance(context).registerReceiver(changeReceiver, filter);
    }

    public final void dispatchSelectPassword(int type) {
        callback.onTypeSelected(type);

        if (context instanceof PasswordManagerActivity) {
            dismiss();
        }
    }

    public final void dispatchSelectType(int type) {
        callback.onTypeSelected(type);

        if (context instanceof PasswordManagerActivity) {
            dismiss();
        }
    }

    public void setCallback(LockTypeListener callback) {
        this.callback = callback;
    }

    public final void refresh() {
        updateCheckedStates();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getLayoutId() {
        return R.layout.diybook_lock_typeselector;
    }
    public static class ViewHolder {
        public ImageView iconView;
        public ImageView checkedView;
        public ImageView uncheckedView;
        public TextView labelView;
        public ImageView arrowView;
    }

    public class LockTypeAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;

            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.diybook_lock_type_selector_item, null);

                FitScaleFrameLayout layout = (FitScaleFrameLayout) view;
                layout.setAutoAspec(1);
                layout.setAspectRatio(9f / 16);
                layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                holder = new ViewHolder();
                holder.iconView = view.findViewById(R.id.item_image);
                holder.checkedView = view.findViewById(R.id.item_check);
                holder.uncheckedView = view.findViewById(R.id.item_uncheck);
                holder.labelView = view.findViewById(R.id.label);
                holder.arrowView = view.findViewById(R.id.arrow);
                view.setTag(holder);
            }

            LockTypeItem item = getItem(position);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                holder.iconView.setBackground(context.getResources().getDrawable(item.getIconRes(), null));
            } else {
                holder.iconView.setBackgroundDrawable(context.getResources().getDrawable(item.getIconRes()));
            }
            holder.labelView.setText(item.getLabel());

            if (item.isChecked()) {
                holder.checkedView.setVisibility(View.VISIBLE);
                holder.uncheckedView.setVisibility(View.GONE);
            } else {
                holder.checkedView.setVisibility(View.GONE);
                holder.uncheckedView.setVisibility(View.VISIBLE);
            }

            if (item.getType() == 144) {
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    public static interface LockTypeListener {
        public void onDismiss();

        public void onTypeSelected(int type);
    }
}
