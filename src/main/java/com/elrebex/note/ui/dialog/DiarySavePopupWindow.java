/*
 * Shows a bottom popup for saving a diary. It lists the diary books returned by WelraRexManager in
 * a horizontal list and lets the user pick a book, a time, and topics or tags, then passes the
 * result to an OnSaveListener. The constructor's order matters: views are bound first, then
 * refreshDiaryBooks fills welraRexItems and computes selectedIndex, and initViews builds the
 * adapter over that list and applies the selection. Topics and tags are kept as fields, rendered
 * by setTagData, and cut to two topics and three tags, without hash marks, when they are turned
 * into JSON strings on save.
 */
package com.elrebex.note.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TagModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.model.welrarex.WelraRexModelV3;
import com.elrebex.note.R;
import com.elrebex.note.activity.WelraRexSettingActivity;
import com.elrebex.note.activity.TagSelectActivity;

import app.util.DateFormatUtil;
import app.util.ToastUtils2;
import app.note.adapter.ModelListAdapter;
import app.adapter.holder.BaseModelViewHolder;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.WelraRexManager;
import app.prefs.Preferences;
import app.dialog.BannerPopup;
import app.dialog.FadePopup;
import app.user.UserManager;
import app.common.RecyclerDecorations;
import app.common.TextLengthFilter;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DiarySavePopupWindow extends FadePopup implements ModelListAdapter.ItemEventListener, OnTimeSelectListener {
    @BindView(R.id.rv_diary_book)
    public RecyclerView mRvWelraRex;
    @BindView(R.id.tv_tag_content)
    public TextView mTvTagContent;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.et_diary_title)
    public EditText mEtDiaryTitle;
    @BindView(R.id.tv_date_time)
    public TextView mTvDateTime;
    @BindView(R.id.mask_view)
    public View mMaskView;
    @BindView(R.id.tv_save)
    public TextView mTvSave;
    @BindView(R.id.tv_tag)
    public TextView mTvTag;
    @BindView(R.id.iv_tag)
    public ImageView mIvTag;

    public View contentView;
    public Context context;
    public DiaryModel diary;
    public ModelListAdapter welraRexAdapter;
    /**
     * Positions reported by welraRexAdapter are used directly as indexes into this list. Book
     * entries come first, and the create-book entry, when present, is appended last.
     */
    public List<IModel> welraRexItems = new ArrayList<>();
    public OnSaveListener saveListener;
    /**
     * The constructor has already run refreshDiaryBooks with this flag false, so a later
     * setSingleSelect call only takes effect on the next refreshData.
     */
    public boolean singleSelect;
    /**
     * Passed as the second argument to filterBooks each time the list is rebuilt.
     */
    public boolean showLocalBooks;

    /**
     * Either array may be null. setTagData always replaces both together.
     */
    public String[] topics;//话题名列表
    public String[] tags;//标签列表
    public BannerPopup welraRexPopup;
    /**
     * For all three, -1 means none found. They are indexes into the filtered book list that
     * refreshDiaryBooks walks.
     */
    public int selectedIndex = -1;
    public int firstBookIndex = -1;
    public int typeOneIndex = -1;

    /**
     * Passed unchanged to onSave. It stays null unless setCurrentTime or onTimeSelect has run.
     */
    public Date diaryDate;
    public String stableTopic;//表示作者固定在话题， 用户不可编辑
    /**
     * setStableTopic switches this off for a non-empty topic, and nothing shown switches it back
     * on.
     */
    public boolean tagEditable = true;//控制标签是否可编辑

    public DiarySavePopupWindow(Context context, DiaryModel diary, boolean onlyShowLocalEnable) {
        super(context);
        this.context = context;
        this.diary = diary;
        showLocalBooks = onlyShowLocalEnable;

        // Inflated with no parent because the popup window itself hosts the view.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);

        // Binding must come before refreshDiaryBooks, which writes to the title field and the tag
        // text view.
        ButterKnife.bind(this, contentView);
        setupPopup();

        // Runs before initViews because initViews builds the adapter from the list and index
        // computed here. singleSelect is still false at this point, so the not-yet-created adapter
        // is not touched.
        refreshDiaryBooks();

        initViews();

        //没有拉取过数据,拉取一次
        if (WelraRexManager.getInstance().getAllBooks().isEmpty()) {
            // The list already built is not rebuilt here; refreshData is what rebuilds it from the
            // fetched books.
            WelraRexManager.getInstance().refreshBooks();
        }
    }

    public int getLayoutId() {
        return R.layout.dialog_diary_save;
    }

    public void setOnSaveListener(OnSaveListener listener) {
        saveListener = listener;
    }

    /**
     * Sets diaryDate to now but shows a fixed label instead of the formatted time.
     */
    public final void setCurrentTime() {
        diaryDate = new Date();
        diaryDate.setTime(System.currentTimeMillis());
        mTvDateTime.setText("当前时间");
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /**
     * Moves the adapter selection to the first book whose id matches. An id of 0 is ignored, and
     * an id not in the list leaves the selection as it was. Neither selectedIndex nor the save
     * button label is updated.
     */
    public void selectWelraRex(long welraRexId) {
        if (welraRexId == 0) {
            return;
        }

        for (int i = 0; i < welraRexItems.size(); i++) {
            IModel model = welraRexItems.get(i);
            if (model instanceof WelraRexModelV3) {
                WelraRexModelV3 welraRexV3 = (WelraRexModelV3) model;
                if (welraRexV3.getWelraRexModel().getWelraRexId() == welraRexId) {
                    welraRexAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * A non-empty topic locks tag editing and replaces both arrays, so any tags shown before are
     * dropped. An empty or null value is only stored.
     */
    public void setStableTopic(String stableTopic) {
        this.stableTopic = stableTopic;
        if (TextUtils.isEmpty(stableTopic)) {
            return;
        }
        tagEditable = false;
        setTagData(new String[]{stableTopic}, null);
    }

    //设置标签
    public void setTagData(String[] topics, String[] tags) {
        this.topics = topics;
        this.tags = tags;

        StringBuilder strBuilder = new StringBuilder();
        if (this.topics != null) {
            for (String topic : this.topics) {
                strBuilder.append(wrapTag(topic));
                strBuilder.append("    ");
            }
        }

        if (this.tags != null) {
            for (String tag : this.tags) {
                strBuilder.append(addHashPrefix(tag));
                strBuilder.append("    ");
            }
        }

        String tagStr = strBuilder.toString();
        // Everything from the last comma onward is cut. For example, "#a,b#    " has its last
        // comma at index 2 and becomes "#a".
        if (tagStr.contains(",")) {
            int index = tagStr.lastIndexOf(",");
            tagStr = tagStr.substring(0, index);
        }
        mTvTagContent.setText(tagStr);
    }

    //选取时间
    public final void showWelraRexPicker() {
        // The picker is created once and reused. Its dismiss listener fades the mask out again.
        if (welraRexPopup == null) {
            welraRexPopup = new BannerPopup(context, this);
            welraRexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideMask();
                }
            });

        }

        // Guarding on isShowing keeps a second tap from starting another mask fade-in.
        if (!welraRexPopup.isShowing()) {
            welraRexPopup.showAtBottom();
            showMask();
            hideSoftKeyboard();
        }
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        // Stores the picked date and shows it in the "yyyy.MM.dd-HH:mm" pattern.
        diaryDate = date;
        String dateTimeStr = DateFormatUtil.format(date, "yyyy.MM.dd-HH:mm");
        mTvDateTime.setText(dateTimeStr);
    }

    @OnClick(R.id.tv_date_time)
    public void clickDatetime() {
        showWelraRexPicker();
    }

    @OnClick(R.id.tv_save)
    public void clickSave() {
        // A blank title falls back to the hint, which refreshDiaryBooks sets to a label plus the
        // current time. Only when both are blank is the save refused.
        String title = mEtDiaryTitle.getText().toString();
        if (TextUtils.isEmpty(title.trim())) {
            title = mEtDiaryTitle.getHint().toString();
        }

        if (TextUtils.isEmpty(title.trim())) {
            ToastUtils2.show(R.string.empty_diary_title_error);
            return;
        }

        // A selected entry is required; -1 means nothing is selected.
        int index = welraRexAdapter.getSelectedPosition();
        if (index < 0) {
            ToastUtils2.show(R.string.tip_diary_save_book_exist);
            return;
        }

        WelraRexModelV3 welraRex = (WelraRexModelV3) welraRexItems.get(index);
        if (welraRex == null) {
            ToastUtils2.show(R.string.tip_diary_save_book_exist);
            return;
        }

        JSONArray titleArray = new JSONArray();
        if (topics != null) {
            // At most the first two topics and three tags are sent, each with one leading and one
            // trailing # removed. For example, tags {"#a","b#","c","d"} become ["a","b","c"].
            int safeLength = Math.min(2, topics.length);
            for (int i = 0; i < safeLength; i++) {
                titleArray.put(stripTagPrefix(topics[i]));
            }
        }

        JSONArray tagArray = new JSONArray();
        if (tags != null) {
            int safeLength = Math.min(3, tags.length);
            for (int i = 0; i < safeLength; i++) {
                tagArray.put(stripTagPrefix(tags[i]));
            }
        }

        // saveListener must be set before this point. The listener gets the book's model and both
        // lists as JSON array text, and the popup closes afterwards.
        saveListener.onSave(title, diaryDate, welraRex.getWelraRexModel(), titleArray.toString(), tagArray.toString());
        dismiss();
    }

    @OnClick(R.id.tv_tag_content)
    public void clickTagContent() {
        // Does nothing while a stable topic locks the tags.
        if (!tagEditable) {
            return;
        }
        Intent intent = new Intent(context, TagSelectActivity.class);

        boolean showHotTopic = true;
        int index = welraRexAdapter.getSelectedPosition();
        // Hot topics are offered unless the selected entry is a book whose type is not 0. With no
        // selection, or with the create-book entry selected, they are still offered.
        if (index >= 0 && index < welraRexItems.size()) {
            IModel model = welraRexItems.get(index);
            if (model instanceof WelraRexModelV3) {
                WelraRexModelV3 welraRexModel = (WelraRexModelV3) model;
                if (welraRexModel.getWelraRexModel().getWelraRexType() != 0) {
                    showHotTopic = false;
                }
            }
        }

        intent.putExtra("EXTRA_SHOW_HOT_TOPIC", showHotTopic);
        intent.putExtra("EXTRA_TOPIC_LIST", topics);
        intent.putExtra("EXTRA_TAG_LIST", tags);

        if (!TextUtils.isEmpty(stableTopic)) {
            intent.putExtra("EXTRA_STABLE_TOPIC", stableTopic);
        }
        ((Activity) context).startActivityForResult(intent, 1005);
    }

    @OnClick(R.id.iv_tag)
    public void clickTagIcon() {
        // Has the same effect as tapping the tag text, including the lock check.
        clickTagContent();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard on every dismissal, including the one that follows a save.
        hideSoftKeyboard();
        super.dismiss();
    }

    @Override
    public void showAtBottom(View v) {
        super.showAtBottom(v);
    }

    //保存日记到新建的日记本
    public void saveToNewBook(WelraRexModel welraRexModel, long welraRexId) {
        String title = mEtDiaryTitle.getText().toString();
        if (TextUtils.isEmpty(title.trim())) {
            title = mEtDiaryTitle.getHint().toString();
        }
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtils2.show(R.string.empty_diary_title_error);
            return;
        }

        WelraRexModelV3 welraRex = new WelraRexModelV3(welraRexModel);
        welraRex.getWelraRexModel().setWelraRexId(welraRexId);

        welraRexItems.add(welraRex);

        JSONArray titleArray = new JSONArray();
        if (topics != null) {
            int safeLength = Math.min(2, topics.length);
            for (int i = 0; i < safeLength; i++) {
                titleArray.put(stripTagPrefix(topics[i]));
            }
        }

        JSONArray tagArray = new JSONArray();
        if (tags != null) {
            int safeLength = Math.min(3, tags.length);
            for (int i = 0; i < safeLength; i++) {
                tagArray.put(stripTagPrefix(tags[i]));
            }
        }

        saveListener.onSave(title, diaryDate, welraRex.getWelraRexModel(), titleArray.toString(), tagArray.toString());

        dismiss();
    }

    /**
     * eventName is not checked; only the data's class decides the action. Book taps with a
     * negative position are ignored.
     */
    @Override
    public void onItemEventNotify(String eventName, View v, IModel data, int position) {
        if (data instanceof WelraRexModelV3) {
            if (position >= 0) {
                welraRexAdapter.setSelectedPosition(position);

                WelraRexModel welraRex = ((WelraRexModelV3) data).getWelraRexModel();
                // The save button label follows the book type: 3 means a local save, while 0, 1
                // and any other type mean a cloud save.
                switch (welraRex.getWelraRexType()) {
                    case 0:
                    default: {//保存到云端
                        mTvSave.setText("保存到云端");
                        break;
                    }
                    case 1: {//保存到云端，清空话题
                        mTvSave.setText("保存到云端");
                        // Topics become an empty array rather than null, so a later save sends
                        // "[]" for topics while keeping the tags.
                        String[] newTopics = new String[0];
                        setTagData(newTopics, this.tags);
                        break;
                    }
                    case 3: {//本地日记本,保存到本地
                        mTvSave.setText("保存到本地");
                        break;
                    }
                }
            }
        } else if (data instanceof AddWelraRexModel) {//新建日记本
            // Started without a result. The new book only shows up after refreshData rebuilds the
            // list.
            Intent intent = new Intent(context, WelraRexSettingActivity.class);
            context.startActivity(intent);
        }
    }

    public final void showMask() {
        // Fades the mask from 0 to 1 over 250 ms. The view is set transparent and visible right
        // after the animation starts.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float)animation.getAnimatedValue();
                mMaskView.setAlpha(value);

            }
        });
        animator.start();
        mMaskView.setAlpha(0.0f);
        mMaskView.setVisibility(View.VISIBLE);
    }

    public final void hideMask() {
        // Fades the mask from 1 to 0. A delayed post of the same 250 ms then removes it from
        // layout.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float)animation.getAnimatedValue();
                mMaskView.setAlpha(value);
            }
        });
        animator.start();

        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMaskView.setVisibility(View.GONE);
            }
        }, 250);
    }

    public final void hideSoftKeyboard() {
        // Uses the title field's window token. It returns silently if the input service is
        // unavailable.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(mEtDiaryTitle.getWindowToken(), 0);
    }

    public final void setupPopup() {
        setAnimationStyle(R.style.BottomSlideAnimation);
        // Focusable lets the title field take keyboard input, and ADJUST_RESIZE lets the popup
        // resize when the keyboard appears.
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent_background));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void refreshDiaryBooks() {
        // The list is cleared and refilled in place, and all indexes are reset before they are
        // recomputed.
        welraRexItems.clear();

        selectedIndex = -1;
        typeOneIndex = -1;
        firstBookIndex = -1;
        List<WelraRexModel> books = WelraRexManager.getInstance().filterBooks(true, showLocalBooks);

        String diaryTitle = null;
        long welraRexId = 0;
        // Book id, title, topics and tags are taken from the diary only when it belongs to the
        // current user.
        if (diary != null) {
            UserInfo user = diary.getUser();
            if (UserManager.getInstance().isCurrentUser(user)) {//判断是否属于我自己的日记

                welraRexId = diary.getWelraRexId();
                diaryTitle = diary.getDiaryTitle();

                String[] tags = null;
                // A non-empty JSON string wins over the model list. A parse error is only logged,
                // leaving the array null or partly filled.
                if (!TextUtils.isEmpty(diary.getTagListStr())) {
                    try {
                        JSONArray tagArray = new JSONArray(diary.getTagListStr());
                        int safeLength = tagArray.length();
                        tags = new String[tagArray.length()];
                        for (int i = 0; i < safeLength; i++) {
                            tags[i] = tagArray.getString(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    List<TagModel> tagList = diary.getTagList();
                    if (tagList != null) {
                        tags = new String[tagList.size()];
                        for (int i = 0; i < tagList.size(); i++) {
                            tags[i] = tagList.get(i).getTagName();
                        }
                    }
                }

                //获取话题列表
                String[] topics = null;
                if (!TextUtils.isEmpty(diary.getTopicListStr())) {
                    try {
                        JSONArray topicArray = new JSONArray(diary.getTopicListStr());
                        int length = topicArray.length();
                        topics = new String[topicArray.length()];
                        for (int i = 0; i < length; i++) {
                            topics[i] = topicArray.getString(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    List<TopicModel> topicList = diary.getTopicList();
                    if (topicList != null) {
                        topics = new String[topicList.size()];
                        for (int i = 0; i < topicList.size(); i++) {
                            topics[i] = topicList.get(i).getTopicName();
                        }
                    }
                }
                // Replaces any topics and tags set earlier.
                setTagData(topics, tags);
            }
        }

        // Falls back to the last edited book id from preferences when the diary has none, is
        // missing, or belongs to someone else.
        if (welraRexId == 0) {
            //取上次编辑的日记本
            long lastEditWelraRexId = Preferences.getLong("LAST_EDIT_DIARY_BOOK_ID", 0);
            welraRexId = lastEditWelraRexId;
        }

        // An existing title is put in the field. Otherwise a diary of type 3 gets the gesture
        // label in its hint and other diaries get the write-diary label, each followed by the
        // current time.
        if (!TextUtils.isEmpty(diaryTitle)) {
            mEtDiaryTitle.setText(diaryTitle);
        } else {
            if (diary != null) {
                Date date = new Date();
                date.setTime(System.currentTimeMillis());
                String typeTitle = (diary.getType() == 3) ?
                        context.getResources().getString(R.string.tip_gesture_label) :
                        context.getResources().getString(R.string.tip_write_diary_label);
                String hintTitle = typeTitle + " " + DateFormatUtil.format(date, "yyyy.MM.dd-HH:mm");
                mEtDiaryTitle.setHint(hintTitle);
            }
        }

        int selectedIndexTemp = -1;
        int firstBookIndexTemp = -1;
        int typeOneIndexTemp = -1;
        for (int i = 0; i < books.size(); i++) {
            WelraRexModel welraRex = books.get(i);
            // Single-select mode keeps only type 1 books.
            if (singleSelect && welraRex.getWelraRexType() != 1) {
                continue;
            }

            if (welraRexId != 0) {
                if (selectedIndexTemp < 0) {
                    // The first book with a matching id is picked, except a type 3 book, which is
                    // never chosen by id.
                    if (welraRexId == welraRex.getWelraRexId() && welraRex.getWelraRexType() != 3) {
                        selectedIndexTemp = i;
                    }
                }
            }

            if (firstBookIndexTemp == -1 && welraRex.getWelraRexType() == 0) {
                firstBookIndexTemp = i;
            }

            if (typeOneIndexTemp == -1 && welraRex.getWelraRexType() == 1) {
                typeOneIndexTemp = i;
            }
            WelraRexModelV3 welraRexV3 = new WelraRexModelV3(welraRex);
            welraRexItems.add(welraRexV3);
        }
        typeOneIndex = typeOneIndexTemp;
        firstBookIndex = firstBookIndexTemp;

        // The create-book entry is always last, after every book.
        if (!singleSelect) {//单选模式不需要新建日记本
            welraRexItems.add(new AddWelraRexModel());
        }

        // With no id match, the first type 0 book is chosen, else the first type 1 book, else -1.
        // For example, types [3,1,0] with no match select index 2.
        if (selectedIndexTemp < 0) {
            selectedIndexTemp = (firstBookIndexTemp < 0) ? typeOneIndexTemp : firstBookIndexTemp;
        }

        selectedIndex = selectedIndexTemp;

        // In single-select mode the adapter is pointed at the first entry, and selectedIndex is
        // not applied here.
        if (singleSelect && typeOneIndexTemp >= 0) {
            welraRexAdapter.setSelectedPosition(0);
        }
    }

    public final void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        welraRexAdapter = new ModelListAdapter(welraRexItems);
        // A diary with no book but with a root diary prefers the first type 1 book before the
        // network result arrives.
        if (!singleSelect && diary != null && 0 == diary.getWelraRexId() && diary.getRootDiaryId() != 0) {
            if (typeOneIndex >= 0) {
                selectedIndex = typeOneIndex;
            }
        }
        welraRexAdapter.setSelectedPosition(selectedIndex);
        welraRexAdapter.setItemEventListener(this);
        mRvWelraRex.setLayoutManager(layoutManager);
        mRvWelraRex.setAdapter(welraRexAdapter);
        RecyclerDecorations.addRightEdgeSpacing(mRvWelraRex);

        if (diary != null) {
            UserInfo user = diary.getUser();
            if (UserManager.getInstance().isCurrentUser(user)) {//自己的日记
                String publishDatetime = diary.getPublishDatetime();
                if (TextUtils.isEmpty(publishDatetime)) {
                    setCurrentTime();
                } else {
                    try {
                        // If parsing fails the label keeps its layout text, and diaryDate is not
                        // set.
                        String dateTimeStr = DateFormatUtil.format(DateFormatUtil.parse(publishDatetime).getTime(), "yyyy.MM.dd-HH:mm");
                        mTvDateTime.setText(dateTimeStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {//它人的日记
                setCurrentTime();
            }

            // Type 3 diaries keep the generated title fixed.
            if (diary.getType() == 3) {//该类型日记不允许修改标题
                mEtDiaryTitle.setFocusable(false);
            } else {
                mEtDiaryTitle.setFocusable(true);
            }

            if (0 == diary.getWelraRexId() && diary.getRootDiaryId() != 0) {
                // Runs asynchronously and can move the selection after the popup is already
                // showing. The diary inside the callback is the root diary, which shadows the
                // field.
                ApiClient.getInstance().getDiaryDetailById(diary.getRootDiaryId()).subscribe(new ApiSubscriber<BaseResponse<DiaryModel>>() {
                    @Override
                    public void onNext(BaseResponse<DiaryModel> response) {
                        if (response != null && response.isSucceed()) {
                            DiaryModel diary = response.getData();
                            if (singleSelect) {
                                return;
                            }

                            // If the root diary is the user's own, the selection moves to the
                            // first type 0 book. The save button label is left unchanged.
                            if (UserManager.getInstance().isCurrentUser(diary.getUser()) && firstBookIndex >= 0) {
                                selectedIndex = firstBookIndex;
                                welraRexAdapter.setSelectedPosition(selectedIndex);
                            }
                        }
                    }
                });
            }
        }

        mEtDiaryTitle.setFilters(new InputFilter[]{new TextLengthFilter()});

        RecyclerDecorations.disableChangeAnimations(mRvWelraRex);
    }

    /**
     * Removes at most one leading and one trailing #. For example, "#a#" becomes "a", "##a"
     * becomes "#a", and "#" becomes "".
     */
    public String stripTagPrefix(String tagStr) {
        if (tagStr.startsWith("#")) {
            tagStr = tagStr.substring(1);
        }

        if (tagStr.endsWith("#")) {
            int len = tagStr.length();
            tagStr = tagStr.substring(0, len - 1);
        }
        return tagStr;
    }

    /**
     * Adds a # only when one is missing: "b" becomes "#b", and "#b" stays as it is.
     */
    public final String addHashPrefix(String tag) {
        if (!tag.startsWith("#")) {
            tag = String.format("#%s", tag);
        }
        return tag;
    }

    /**
     * "a" becomes "#a#" and "#a" becomes "#a#". A lone "#" already starts and ends with #, so it
     * stays "#".
     */
    public final String wrapTag(String tag) {
        if (!tag.startsWith("#")) {
            tag = String.format("#%s", tag);
        }

        if (!tag.endsWith("#")) {
            tag = String.format("%s#", tag);
        }
        return tag;
    }

    /**
     * Rebuilds the list and redraws it. Outside single-select mode the new selectedIndex is not
     * pushed to the adapter.
     */
    public void refreshData() {
        refreshDiaryBooks();
        if (welraRexAdapter != null) {
            welraRexAdapter.notifyDataSetChanged();
        }
    }

    /**
     * View holder for the create-book entry; it adds nothing to the base setup.
     */
    public static class AddWelraRexViewHolder extends BaseModelViewHolder<AddWelraRexModel> {
        private static int resId = R.layout.listitem_add_diary_book;

        public AddWelraRexViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setupView(AddWelraRexModel model, int position) {
            super.setupView(model, position);
        }
    }

    /**
     * Called at most once per popup, just before it dismisses. topics and tags arrive as JSON
     * array text such as ["a","b"].
     */
    public interface OnSaveListener {
        /**
         * 保存日记事件
         *
         * @param title     日记标题
         * @param date      日记日期
         * @param welraRex 日记本
         * @param topics    话题
         * @param tags      标签
         */
        void onSave(String title, Date date, WelraRexModel welraRex, String topics, String tags);
    }

    /**
     * Placeholder list entry for creating a book. onItemEventNotify recognizes it by its class
     * alone.
     */
    public class AddWelraRexModel implements IModel {
        @Override
        public int getModelType() {
            return 72;
        }
    }
}
