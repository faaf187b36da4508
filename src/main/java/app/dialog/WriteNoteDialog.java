package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.note.R;
import com.elrebex.note.activity.NoteEditActivity;
import com.elrebex.note.activity.TemplateActivity;

/**
 * 首页"写"按钮弹出的选择: 写手账(模板页, 含空白模板) 或 写便签
 */
public class WriteNoteDialog extends FadePopup {
    public Activity activity;
    // 随写手账/写便签的页面一起带上的参数 (如从日记本里写: 日记本 id)
    public Bundle extras = new Bundle();
    public int bottomOffset;

    public WriteNoteDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_write_note, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);

        contentView.findViewById(R.id.iv_write_diary).setOnClickListener(v -> {
            dismiss();
            activity.startActivity(new Intent(activity, TemplateActivity.class).putExtras(extras));
        });
        contentView.findViewById(R.id.iv_write_note).setOnClickListener(v -> {
            dismiss();
            activity.startActivity(new Intent(activity, NoteEditActivity.class).putExtras(extras));
        });
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, bottomOffset);
        animateDimIn();
    }

    public void showAt(View anchor) {
        show(anchor);
    }
}
