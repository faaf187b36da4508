/*
 * Topic and tag picker returning up to 2 hot topics and up to 3 recent tags. Recent tags come from
 * the user manager and hot topics from an API call. Typed text is cleaned, split into tags,
 * appended to the recent list and saved back through the user manager. Topics are kept in "#name#"
 * form and tags in "#name" form, so every comparison and lookup uses those formats. Confirm checks
 * the limits and returns both selections as string arrays in the result intent.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.FlowLayout;
import com.elrebex.note.user.UserRecentTag;

import app.diary.note.ElementRegistry;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.user.UserManager;
import app.common.TextLengthFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题-标签选择
 */
public class TagSelectActivity extends BaseActivity implements FlowLayout.OnTagItemEventListener {

    @BindView(R.id.iv_drop_down)
    public ImageView mIvDropDown;
    @BindView(R.id.flow_layout_hot)
    public FlowLayout mHotFlowLayout;
    @BindView(R.id.flow_layout_recent)
    public FlowLayout mRecentFlowLayout;
    @BindView(R.id.tv_confirm)
    public TextView mTvConfirm;
    @BindView(R.id.iv_add_tag)
    public ImageView mIvAddTag;
    @BindView(R.id.et_add_tag)
    public EditText mEtAddTag;
    @BindView(R.id.tv_hot_topic)
    public TextView mTvHotTopic;
    @BindView(R.id.title_bar)
    public View mTitleBar;

    /**
     * Kept in topic form; onTagItemClick forces this topic to stay selected.
     */
    public String stableTopic;
    /**
     * May be replaced by the list object from UserRecentTag; adds and removes mutate it and it is
     * written back with setRecentTag.
     */
    public List<String> recentTags = new ArrayList<>();

    /**
     * Collapsed height of the hot topic layout; clickDropDown toggles between this and -1.
     */
    public int hotMaxLineCount = 6;

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#fafafa");
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();

        stableTopic = intent.getStringExtra("EXTRA_STABLE_TOPIC");
        // Normalized so it compares equal to the hot tag texts, which use the same topic format.
        if (!TextUtils.isEmpty(stableTopic))
            stableTopic = toTopicFormat(stableTopic);

        // 近期标签加载
        UserRecentTag userRecentTag = UserManager.getInstance().getRecentTag();
        if (userRecentTag != null && userRecentTag.getRecentTagList() != null)
            recentTags = userRecentTag.getRecentTagList();

        // Each stored tag is normalized to tag form before it is shown, so older entries without
        // "#" display consistently.
        for (String tag: recentTags) {
            String strTopic = toTagFormat(tag);
            mRecentFlowLayout.addTagWithOptions(strTopic, false, true);
        }

        // The extra defaults to true; when false, the whole hot section is hidden and no network
        // request is made.
        if (!intent.getBooleanExtra("EXTRA_SHOW_HOT_TOPIC", true)) {
            mHotFlowLayout.setVisibility(View.GONE);
            mTvHotTopic.setVisibility(View.GONE);
            mIvDropDown.setVisibility(View.GONE);
            return;
        }

        // 热门话题-添加标签
        addSubscription(ApiClient.getInstance().getHotTopics().subscribe(new ApiSubscriber<BaseResponse<List<TopicModel>>>() {
            @Override
            public void onNext(BaseResponse<List<TopicModel>> topicListResponse) {
                // A null, empty or data-less response hides only the flow layout; the hot title
                // and drop-down arrow stay visible.
                if (topicListResponse != null && topicListResponse.getData() != null && topicListResponse.getData().size() != 0) {
                    for (TopicModel topicModel : topicListResponse.getData()) {
                        String topicName = topicModel.getTopicName();
                        // Empty names are skipped, so toTopicFormat never yields a bare "#" here.
                        if (!TextUtils.isEmpty(topicName)) {
                            String strTopic = toTopicFormat(topicName);
                            mHotFlowLayout.addUnselectedTag(strTopic);
                        }
                    }

                    // Runs after all hot tags are added, because it finds tags by text in the hot
                    // layout.
                    preselectTopics();
                } else {
                    mHotFlowLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_tag_select);

        ButterKnife.bind(this);

        // Caps the add-tag input with TextLengthFilter(20).
        mEtAddTag.setFilters(new InputFilter[]{new TextLengthFilter(20)});
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);

        mHotFlowLayout.setSpanCount(3);
        mHotFlowLayout.setMaxLineCount(hotMaxLineCount);
        mHotFlowLayout.setItemBackground(R.drawable.tag_item_background);

        mRecentFlowLayout.setItemBackground(R.drawable.tag_item_background);
    }

    @Override
    public boolean isFullScreen() {
        return ElementRegistry.isEnabled();
    }

    @Override
    public void initListeners() {
        mHotFlowLayout.setOnTagItemEventListener(this);
        mRecentFlowLayout.setOnTagItemEventListener(this);

        // 添加标签编辑框监听器
        mEtAddTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action adds tags exactly like the add icon.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addTagsFromInput();
                    return true;
                }
                return false;
            }
        });

        // 添加标签文本框监听事件
        mEtAddTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入框有文字则显示添加图标
                if (TextUtils.isEmpty(s.toString())) {
                    mIvAddTag.setVisibility(View.INVISIBLE);
                } else {
                    mIvAddTag.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.iv_add_tag)
    public void clickAddTag() {
        addTagsFromInput();
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Pending text is turned into tags first, so typed tags count toward the limit. More than 2
     * topics or more than 3 tags shows a toast and keeps the screen open. Otherwise both arrays
     * are returned under EXTRA_TAG_LIST and EXTRA_TOPIC_LIST.
     */
    @OnClick(R.id.tv_confirm)
    public void clickConfirm() {
        if (!TextUtils.isEmpty(mEtAddTag.getText().toString())) {
            addTagsFromInput();
        }

        String[] topicList = getSelectedHotTopics();
        String[] tagList = getSelectedRecentTags();

        // 选择话题和标签数量受限
        if(topicList.length > 2) {
            showToast(String.format("最多只能选择%s个话题", 2));
            return;
        } else if(tagList.length > 3){
            showToast(String.format("最多只能选择%s个标签", 3));
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("EXTRA_TAG_LIST", tagList);
        intent.putExtra("EXTRA_TOPIC_LIST", topicList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.iv_drop_down)
    public void clickDropDown() {
        // A negative max line count means expanded, so each click toggles between 6 lines and -1.
        if (mHotFlowLayout.getMaxLineCount() < 0) {
            mHotFlowLayout.setMaxLineCount(hotMaxLineCount);
        } else {
            mHotFlowLayout.setMaxLineCount(-1);
        }
    }

    @Override
    public void onTagItemClick(FlowLayout flowLayout, FlowLayout.TagItemView tagItemView) {
        // The stable topic is forced back to selected, so it cannot be deselected.
        if(flowLayout == mHotFlowLayout) {
            // 固定话题保持选中
            if(TextUtils.equals(stableTopic, tagItemView.getText())) {
                tagItemView.setSelectedState(true);
                return;
            }

            // Counts are read as the layout reports them at click time. When they exceed the limit
            // (more than 2 topics or more than 3 tags), the clicked item's state is flipped back
            // and a toast is shown.
            if(getSelectedHotTopics().length > 2) {
                tagItemView.setSelectedState(!tagItemView.isSelected());
                showToast(String.format("最多只能选择%s个话题", 2));
            }
        } else {
            if(getSelectedRecentTags().length > 3) {
                tagItemView.setSelectedState(!tagItemView.isSelected());
                showToast(String.format("最多只能选择%s个标签", 3));
            }
        }
    }

    @Override
    public void onTagItemDelete(FlowLayout flowLayout, FlowLayout.TagItemView tagItemView) {
        // Only a tag present in the stored list triggers a save; a missing UserRecentTag is
        // replaced by a new one before the list is stored.
        if (recentTags != null && recentTags.contains(tagItemView.getText())) {
            recentTags.remove(tagItemView.getText());

            // 如果取不到，则重新生成
            UserRecentTag userRecentTag = UserManager.getInstance().getRecentTag();
            if (userRecentTag == null) {
                userRecentTag = new UserRecentTag();
            }

            userRecentTag.setRecentTagList(recentTags);
            UserManager.getInstance().setRecentTag(userRecentTag);
        }
    }

    /**
     * Normalizes to tag form. A new tag is appended, added to the layout and saved, and it is
     * pre-selected only if fewer than 3 tags are already selected. An existing tag is only
     * re-selected under the same limit. Example: with 3 selected, adding "trip" shows "#trip"
     * unselected.
     */
    public final void addRecentTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        String strTag = toTagFormat(tag);

        if (!recentTags.contains(strTag)) {
            // 增加到近期标签并保存
            recentTags.add(strTag);

            // 没有相同的标签且选择的标签数小于3才选中
            boolean isSelected = getSelectedRecentTags().length < 3 ? true : false;

            // The selection count was read before this tag was added, so the new tag itself is not
            // counted.
            mRecentFlowLayout.addTagWithOptions(strTag, isSelected, true);

            // 如果取不到，则重新生成
            UserRecentTag userRecentTag = UserManager.getInstance().getRecentTag();
            if (userRecentTag == null) {
                userRecentTag = new UserRecentTag();
            }
            userRecentTag.setRecentTagList(recentTags);
            UserManager.getInstance().setRecentTag(userRecentTag);
        } else {
            FlowLayout.TagItemView tvTagItem = mRecentFlowLayout.findTag(strTag);
            boolean isSelected = getSelectedRecentTags().length < 3 ? true : false;
            if (tvTagItem != null && isSelected) {
                tvTagItem.setSelectedState(true);
            }
        }
    }

    /**
     * Removes every character in the punctuation class, including "#", splits on single spaces,
     * trims each piece and skips empties. Example: "旅行, 美食 !" becomes "旅行 美食 " and then the tags
     * "旅行" and "美食", which addRecentTag turns into "#旅行" and "#美食". The input is then cleared,
     * which also hides the add icon through the text watcher.
     */
    public final void addTagsFromInput() {
        String strTagText = mEtAddTag.getText().toString();

        if (TextUtils.isEmpty(strTagText))
            return;

        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@①#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(strTagText);
        strTagText = m.replaceAll("");

        String[] arrayTags = strTagText.split(" ");

        for (String tagText : arrayTags) {
            tagText = tagText.trim();

            if (!TextUtils.isEmpty(tagText)) {
                addRecentTag(tagText);
            }
        }

        mEtAddTag.setText("");

        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Returns early without a keyboard service; the tags are already added and the input
        // already cleared.
        if (imm == null)
            return;
        imm.hideSoftInputFromWindow(mEtAddTag.getWindowToken(), 0);
    }

    /**
     * Copies the layout's selected texts into an array of exact size.
     */
    public final String[] getSelectedRecentTags() {
        List<String> stringList = mRecentFlowLayout.getSelectedTagStringList();

        String[] recentList = new String[stringList.size()];
        return stringList.toArray(recentList);
    }

    public final String[] getSelectedHotTopics() {
        List<String> stringList = mHotFlowLayout.getSelectedTagStringList();

        String[] hotList = new String[stringList.size()];
        return stringList.toArray(hotList);
    }

    /**
     * Incoming topics are normalized to topic form. Only those matching a loaded hot topic are
     * selected; others are ignored. Nothing happens if no hot topics were loaded or no list was
     * passed.
     */
    public final void preselectTopics() {
        Intent intent = getIntent();

        // 获取启动时要预选的主题
        String[] inSelectedHotTopics = intent.getStringArrayExtra("EXTRA_TOPIC_LIST");

        // 获取热门话题
        String[] hotList = null;
        if (mHotFlowLayout.getTagStringList().size() > 0) {
            hotList = new String[mHotFlowLayout.getTagStringList().size()];
            mHotFlowLayout.getTagStringList().toArray(hotList);
        }

        if (inSelectedHotTopics != null && hotList != null) {
            for (String currentTopic : inSelectedHotTopics) {
                currentTopic = toTopicFormat(currentTopic);

                for (String hotTopic : hotList) {
                    if (TextUtils.equals(currentTopic, hotTopic)) {
                        FlowLayout.TagItemView tvTagItem = mHotFlowLayout.findTag(currentTopic);
                        if (tvTagItem != null) {
                            tvTagItem.setSelectedState(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a leading "#" if missing, then collapses "##" in one pass. Example: "abc" becomes
     * "#abc", and "##abc" becomes "#abc".
     */
    @NonNull
    public final String toTagFormat(String text) {
        String strTag;
        if (text.startsWith("#")) {
            strTag = text;
        } else {
            strTag = String.format("#%s", text);
        }

        if (strTag.contains("##")) {
            strTag = strTag.replace("##", "#");
        }

        return strTag;
    }

    /**
     * Wraps text as "#text#". Examples: "abc" and "#abc" both become "#abc#". Collapsing "##" runs
     * once, so "###" would become "##".
     */
    public final String toTopicFormat(String text) {
        String strTopic;

        if (text.startsWith("#")) {
            strTopic = text;
        } else {
            strTopic = String.format("#%s", text);
        }

        if (!strTopic.endsWith("#")) {
            strTopic = String.format("%s#", strTopic);
        }

        if (strTopic.contains("##")) {
            strTopic = strTopic.replace("##", "#");
        }

        return strTopic;
    }
}
