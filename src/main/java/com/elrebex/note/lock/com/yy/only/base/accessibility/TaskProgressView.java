/*
 * A compound view that inflates a layout with a title, a progress button, a task list and feedback
 * text. setTasks copies the tasks and gives each one a Waiting status at the same index. The inner
 * adapter draws each row from those two parallel lists and reports row clicks to the callback.
 * setProgress animates a percentage on the button, and setProgressText posts each text change
 * through the view's handler.
 */
package com.elrebex.note.lock.com.yy.only.base.accessibility;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Task.Task;
import com.elrebex.note.lock.com.yy.only.base.view.TitleBar;
import com.elrebex.note.R;

import java.util.ArrayList;
import java.util.List;

public class TaskProgressView extends LinearLayout {
    /**
     * Success and Failure rows show an icon; Waiting and Running rows show none.
     */
    public enum Status {
        Waiting,
        Running,
        Failure,
        Success,
    }

    /**
     * Receives the clicked row's position, which is also its index in tasks and taskStatus.
     */
    public interface TaskCallback {
        void onTaskClick(int index);
    }

    public TextView feedbackText;
    public Button progressButton;
    public ListView taskList;
    /**
     * The start value of the next progress animation; set to each new target, and reset to 0 when
     * the button shows one of the two fixed labels.
     */
    public int currentProgress;
    public TaskAdapter adapter;
    public TaskCallback callback;
    /**
     * Always the same length as tasks; the entry at index i is the status of task i.
     */
    public List<Status> taskStatus;
    public List<Task> tasks;
    /**
     * Created in initViews on the thread that builds the view, so setProgressText can be called
     * from other threads.
     */
    public Handler handler;

    public TaskProgressView(Context context) {
        super(context);
        initViews();
    }

    public TaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TaskProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout must be inflated before the findViewById calls. The adapter is attached before
     * any tasks exist, which works because getCount treats null tasks as zero rows.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.adapter_task_progress_view, this);
        TitleBar.setViewTitle(TaskProgressView.this, getContext().getString(R.string.accessibility_shield_title));
        progressButton = findViewById(R.id.button_progress);
        taskList = findViewById(R.id.list_view_tasks);
        adapter = new TaskAdapter();
        taskList.setAdapter(adapter);

        feedbackText = findViewById(R.id.text_feedback);
        feedbackText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        handler = new Handler();
    }

    public View getProgressView() {
        return progressButton;
    }

    /**
     * Returns the live list, not a copy; it is null until setTasks is called.
     */
    public List<Status> getTaskStatus() {
        return taskStatus;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * INVISIBLE hides the text but keeps its space in the layout.
     */
    public void setFeedbackVisible(boolean visible) {
        feedbackText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Animates from currentProgress to the target over 500 ms, showing each frame as "N%"; for
     * example, 20 then 60 shows 20% through 60%. currentProgress changes immediately, so a second
     * call starts from this call's target.
     */
    public void setProgress(int progress) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentProgress, progress);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String text = String.valueOf((Integer) animation.getAnimatedValue()) + '%';
                setProgressText(text);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
        currentProgress = progress;
    }

    /**
     * Does nothing before the button exists. The two fixed labels also reset currentProgress to 0,
     * so the next animation counts up from 0%.
     */
    public void setProgressText(String text) {
        if (progressButton != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if ("启动".equals(text) || "完成".equals(text)) {
                        progressButton.setText(text);
                        currentProgress = 0;
                    } else {
                        progressButton.setText(text);
                    }
                }
            });
        }
    }

    /**
     * Both lists are replaced with new ones, so later changes to the caller's list do not reach
     * this view. A null input leaves both lists empty.
     */
    public void setTasks(List<Task> tasks) {
        taskStatus = new ArrayList<>();
        this.tasks = new ArrayList<>();
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); ++i) {
                taskStatus.add(Status.Waiting);
            }
            this.tasks.addAll(tasks);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Looks up the tips view on every call.
     */
    public void setTipsText(String tips) {
        TextView textView = findViewById(R.id.text_tips);
        textView.setText(tips);
    }

    public class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // No tasks gives zero rows.
            return null == tasks ? 0 : tasks.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id; clicks are identified only by position through the
            // callback.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Requires taskStatus to be at least as long as tasks, which setTasks keeps true.
            Status status = taskStatus.get(position);
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_task, parent, false);
            }
            // Rebind on every call so a recycled row reports its current position
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != callback) {
                        callback.onTaskClick(position);
                    }
                }
            });
            TextView textView = convertView.findViewById(R.id.text_task_name);
            // The task name is set again on every bind, so a recycled row shows the name for its
            // new position.
            textView.setText(tasks.get(position).getTaskName());

            ImageView imageView = convertView.findViewById(R.id.image_status);
            // Waiting, Running and any other status clear the image, so a recycled row does not
            // keep an old icon.
            switch (status) {
                case Success:
                    imageView.setImageResource(R.mipmap.image_status_ok);
                    break;
                case Failure:
                    imageView.setImageResource(R.mipmap.image_status_fail);
                    break;
                default:
                    imageView.setImageBitmap(null);
                    break;
            }

            return convertView;
        }
    }
}
