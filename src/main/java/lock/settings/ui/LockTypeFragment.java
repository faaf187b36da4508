/*
 * Shows the lock-type settings screen: a grid of lock types plus a header with a fingerprint
 * checkbox and a background-blur checkbox. The item list is built in onCreate. Each item's checked
 * flag follows ElementLauncher's selector type and is recomputed by refreshGrid. That happens
 * after a local "lock type change" broadcast or after resetLockType. A grid tap is routed by the
 * item's type either to a reset or to LockDiyActivity, with a DIY mode extra plus the tapped type.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package lock.settings.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.activity.LockDiyActivity;
import com.elrebex.note.ui.base.FitScaleFrameLayout;
import com.elrebex.note.lock.com.yy.only.base.view.HeaderGridView;

import app.fragment.base.BaseFragment;
import app.prefs.Preferences;
import app.bitmap.cache.AppLockManager;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.FingerprintUtils;
import app.bitmap.cache.LockUtil;
import app.bitmap.cache.PasswordPrefs;
import diy.theme.apply.ToastHelper;
import lock.type.LockTypeItem;

import java.util.ArrayList;
import java.util.List;

public class LockTypeFragment extends BaseFragment implements View.OnClickListener {
    public HeaderGridView gridView;
    public CheckBox enableCheckBox;
    public CheckBox blurCheckBox;
    /**
     * Grid positions index straight into this list, both in the adapter and in the click handler.
     */
    public List<LockTypeItem> lockTypes = new ArrayList<>();

    public LockTypeAdapter adapter;

    /**
     * Marks every item whose type equals the stored selector type; if none match, all items show
     * unchecked.
     */
    public final void updateSelection() {
        int elementType = ElementLauncher.getLockElementSelectorType();
        for (LockTypeItem type : lockTypes) {
            if (type.getType() == elementType) {
                type.setChecked(true);
            } else {
                type.setChecked(false);
            }
        }
    }

    public final void addLockTypes() {
        // Insertion order fixes grid order: position 0 is type 144 and position 1 is type 74.
        LockTypeItem textItem = new LockTypeItem(R.string.no, R.drawable.slide, 144);
        LockTypeItem shimmerItem = new LockTypeItem(R.string.slide_text, R.drawable.slide_text, 74);
        lockTypes.add(textItem);
        lockTypes.add(shimmerItem);
    }

    public final void registerLockTypeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yy.only.ACTION_LOCK_TYPE_CHANGE");
        // Uses LocalBroadcastManager, so only broadcasts sent within this app process reach the
        // receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Like the other two launchers, this sends its own DIY mode value and passes the tapped item's
     * type as the content extra.
     */
    public final void openShimmerDiy(int elementType) {
        Intent intent = new Intent(getActivity(), LockDiyActivity.class);
        intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 37);
        intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", elementType);
        startActivity(intent);
    }

    /**
     * The stored types are set to 4 and the password cleared before refreshGrid, so the grid
     * reflects the new selector. Since neither listed item has type 4, both then show unchecked.
     * The screen is locked last.
     */
    public final void resetLockType() {
        ElementLauncher.setCurrentLockElementType(4);
        ElementLauncher.setLockElementSelectorType(4);
        PasswordPrefs.setPassword("");
        ToastHelper.getInstance().showMessage(getActivity(), getResources().getString(R.string.slide_text_saved_tips), 0);
        refreshGrid();
        LockUtil.lockScreen();
    }

    public final void openPictureDiy(int elementType) {
        Intent intent = new Intent(getActivity(), LockDiyActivity.class);
        intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 32);
        intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", elementType);
        startActivity(intent);
    }

    public final void openTextDiy(int elementType) {
        Intent intent = new Intent(getActivity(), LockDiyActivity.class);
        intent.putExtra("EXTRA_ELEMENT_TYPE_TO_DIY", 36);
        intent.putExtra("EXTRA_ELEMENT_TYPE_CONTENT", elementType);
        startActivity(intent);
    }

    public final void refreshGrid() {
        updateSelection();
        // Before onCreateView the adapter is null, so only the item flags change and getView shows
        // them once the grid exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.yy.only.ACTION_LOCK_TYPE_CHANGE")) {
                refreshGrid();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addLockTypes();
        // Selection is computed before any view exists, so the first getView already draws the
        // right check icons.
        updateSelection();
        registerLockTypeReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        gridView = view.findViewById(R.id.grid_view);

        View headerView = inflater.inflate(R.layout.view_lock_options, container, false);
        enableCheckBox = headerView.findViewById(R.id.change_indicator_view);
        blurCheckBox = headerView.findViewById(R.id.blur_indicator_view);

        // The initial state comes from the stored fingerprint setting, and onResume reads it
        // again.
        enableCheckBox.setChecked(FingerprintUtils.isFingerprintEnabled());
        enableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking the box calls setMode; unchecking does nothing here. If setMode
                // throws, the trace is printed and the box stays checked.
                if (b) {
                    try {
                        AppLockManager.getInstance().setMode(getActivity(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Blur defaults to on when the preference has never been stored. The listener saves each
        // new state to the same key.
        blurCheckBox.setChecked(Preferences.getBoolean("PREFERENCE_KEY_BKG_BLUR", true));
        blurCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppLockManager.getInstance().setBlur(false);
                Preferences.setBoolean("PREFERENCE_KEY_BKG_BLUR", b);
            }
        });

        adapter = new LockTypeAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LockTypeItem item = lockTypes.get(position);
                int elementType = item.getType();
                // The tapped item's type picks the action; a type not listed in the switch does
                // nothing. For example, tapping position 0 gives type 144 and opens the DIY screen
                // with mode 36 and content 144.
                switch (elementType) {
                    case 4:
                        resetLockType();
                        break;
                    case 64:
                    case 128:
                        openPictureDiy(elementType);
                        break;
                    case 144:
                        openTextDiy(elementType);
                        break;
                    case 74:
                    case 148:
                        openShimmerDiy(elementType);
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lock_type;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checkbox is null until onCreateView runs. When it exists, it is synced each time the
        // fragment resumes, picking up fingerprint changes made elsewhere.
        if (enableCheckBox != null) {
            enableCheckBox.setChecked(FingerprintUtils.isFingerprintEnabled());
        }
    }

    /**
     * Holds the cell's views, stored in the view's tag so recycled cells skip findViewById.
     */
    public static class ViewHolder {
        public TextView title;
        public ImageView checkedIcon;
        public ImageView uncheckedIcon;
        public ImageView background;
    }

    public class LockTypeAdapter extends BaseAdapter {

        @Override
        public LockTypeItem getItem(int position) {
            return lockTypes.get(position);
        }

        @Override
        public int getCount() {
            return lockTypes.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;
            // A new cell is inflated only when there is no recycled view; it is given a 9:16
            // aspect ratio and full column width.
            if (view == null) {
                FitScaleFrameLayout fitScaleFrameLayout = (FitScaleFrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_lock_type, null);
                view = fitScaleFrameLayout;
                fitScaleFrameLayout.setAutoAspec(1);
                fitScaleFrameLayout.setAspectRatio(9f / 16);
                fitScaleFrameLayout.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                vh = new ViewHolder();
                vh.background = view.findViewById(R.id.image_background);
                vh.checkedIcon = view.findViewById(R.id.image_checked);
                vh.uncheckedIcon = view.findViewById(R.id.image_unchecked);
                vh.title = view.findViewById(R.id.tv_name);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            LockTypeItem item = getItem(position);
            // API levels above Lollipop use the theme-aware getDrawable overload; Lollipop itself
            // and older use the deprecated calls.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                vh.background.setBackground(getResources().getDrawable(item.getBackgroundRes(), null));
            } else {
                vh.background.setBackgroundDrawable(getResources().getDrawable(item.getBackgroundRes()));
            }
            vh.title.setText(item.getTitleRes());

            // Exactly one of the two icons is visible, so a recycled cell never keeps the previous
            // item's state.
            if (item.isChecked()) {
                vh.checkedIcon.setVisibility(View.VISIBLE);
                vh.uncheckedIcon.setVisibility(View.GONE);
            } else {
                vh.checkedIcon.setVisibility(View.GONE);
                vh.uncheckedIcon.setVisibility(View.VISIBLE);

            }

            return view;
        }
    }
}
