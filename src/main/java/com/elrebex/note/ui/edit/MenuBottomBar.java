/*
 * Bottom bar with five tabs inflated from a layout. A tap sets clickIndex and selectIndex to that
 * tab's index, 0 to 4, and then toggles selection. Tapping the selected tab clears all selection
 * and calls onTabReselected; tapping another tab selects only that one and calls onTabSelected.
 * Both changes happen only while a TabSelectListener is set.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.elrebex.note.R;

/**
 * 编辑页面底部菜单控件
 */
public class MenuBottomBar extends LinearLayout implements View.OnClickListener {

    public RelativeLayout firstTab;
    public RelativeLayout secondTab;
    public RelativeLayout thirdTab;
    public RelativeLayout fourthTab;
    public RelativeLayout fifthTab;

    /**
     * -1 means no tab; onClick always sets both to the same value.
     */
    public int selectIndex = -1;
    public int clickIndex = -1;

    public TabSelectListener tabListener;

    public interface TabSelectListener{
        void onTabSelected(int clickIndex, int currentIndex, View view);

        void onTabReselected(int currentIndex);
    }

    public MenuBottomBar(Context context) {
        super(context);
        initViews();
    }

    public MenuBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MenuBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 取消选中
     */
    public void clearSelection(){
        // Passing null to updateSelection matches no tab, so all five end up unselected.
        selectIndex = clickIndex = -1;
        updateSelection(null);
    }

    /**
     * The cast is unchecked here, so a wrong type only fails where the caller casts or assigns the
     * result.
     */
    public <T> T findChildView(View parent, int resId) {
        return (T) parent.findViewById(resId);
    }

    public View getTabView(int index){
        switch(index){
            case 0:
                return firstTab;
            case 1:
                return secondTab;
            case 2:
                return thirdTab;
            case 3:
                return fourthTab;
            case 4:
                return fifthTab;
        }
        // Any index outside 0 to 4 gives null.
        return null;
    }

    public final void initViews() {
        View view;
        view = View.inflate(getContext(), R.layout.layout_menu_bottom, null);

        firstTab = (RelativeLayout) findChildView(view, R.id.rl_menu_first);
        secondTab = (RelativeLayout) findChildView(view, R.id.rl_menu_second);
        thirdTab = (RelativeLayout) findChildView(view, R.id.rl_menu_third);
        fourthTab = (RelativeLayout) findChildView(view, R.id.rl_menu_fourth);
        fifthTab = (RelativeLayout) findChildView(view, R.id.rl_menu_fifth);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
        fifthTab.setOnClickListener(this);

        // The tabs live inside the inflated view, which is added as a child of this bar.
        addView(view);
    }

    /**
     * Sets only the visual state; selectIndex and clickIndex keep their old values, and a later
     * tap on this tab counts as a reselect because its view is already selected.
     */
    public void setSelectedTab(int index) {
        firstTab.setSelected(index  == 0);
        secondTab.setSelected(index == 1);
        thirdTab.setSelected(index == 2);
        fourthTab.setSelected(index == 3);
        fifthTab.setSelected(index == 4);
    }

    public final void updateSelection(View selectTab){
        firstTab.setSelected(selectTab == firstTab);
        secondTab.setSelected(selectTab == secondTab);
        thirdTab.setSelected(selectTab == thirdTab);
        fourthTab.setSelected(selectTab == fourthTab);
        fifthTab.setSelected(selectTab == fifthTab);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_menu_first) {
            clickIndex = selectIndex = 0;
        } else if (i == R.id.rl_menu_second) {
            clickIndex = selectIndex = 1;
        } else if (i == R.id.rl_menu_third) {
            clickIndex = selectIndex = 2;
        } else if (i == R.id.rl_menu_fourth) {
            clickIndex = selectIndex = 3;
        } else if (i == R.id.rl_menu_fifth) {
            clickIndex = selectIndex = 4;
        }

        // clearSelection runs before the callback, so onTabReselected receives -1 rather than the
        // tapped index.
        if (v.isSelected()) {
            if (tabListener != null) {
                clearSelection();
                tabListener.onTabReselected(selectIndex);
            }
        } else if (!v.isSelected()) {
            if (tabListener != null) {
                // The tab is selected before the callback, so the listener already sees only this
                // tab selected.
                updateSelection(v);
                tabListener.onTabSelected(clickIndex, selectIndex, v);
            }
        }
    }

    public void setOnTabSelectedListener(TabSelectListener listener){
        this.tabListener = listener;
    }
}
