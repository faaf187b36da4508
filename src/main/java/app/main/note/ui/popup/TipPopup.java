package app.main.note.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elrebex.note.R;

/**
 * 使用说明的小弹窗 (VIP 特权页的 AI 抠图教程), 显示在点击的控件下方; 确认按钮交给 Listener
 */
public class TipPopup extends PopupWindow
{
    public interface Listener
    {
        void onConfirm();
    }

    private Listener listener;

    public TipPopup(Context context)
    {
        super(LayoutInflater.from(context).inflate(R.layout.popup_tip, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                if (listener != null)
                {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setOnConfirmListener(Listener listener)
    {
        this.listener = listener;
    }

    public void show(View anchor)
    {
        showAsDropDown(anchor);
    }
}
