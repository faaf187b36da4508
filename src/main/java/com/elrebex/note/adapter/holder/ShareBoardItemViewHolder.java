/*
 * Binds one share-board entry. setupView maps the model's integer type to an icon and to a label
 * through two parallel switch tables, and shows a VIP flag when the model needs one. The @BindView
 * fields are filled by ShareBoardItemViewHolder_ViewBinding, and setupView uses them and the model
 * without null checks. A new type has to be added to both tables, because each table falls back to
 * the WeChat entry on its own.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;

public class ShareBoardItemViewHolder extends BaseModelViewHolder<ShareBoardItemModel>
{
    private static int resId = R.layout.item_share_board_item;

    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.imgv_vip_flag)
    public ImageView mVipIcon;

    public ShareBoardItemViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(ShareBoardItemModel model, int position)
    {
        // Called first so the base holder receives the model and position before any view is
        // filled.
        super.setupView(model, position);
        // Icon and label are looked up from the same type. An unknown type such as 0 or 17
        // therefore gets the WeChat icon and the WeChat label together.
        mIvIcon.setImageResource(getIconResId(model.type));
        mTvName.setText(getNameResId(model.type));

        // GONE rather than INVISIBLE, so the flag takes no space when the entry needs no VIP.
        mVipIcon.setVisibility(model.needVip ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the icon for a share type. Types 1 to 16 each have a case. Types 10 and 12 return
     * the same value, as do 9 and 13, and 15 and 16 share one case. Any other type falls through
     * to share_icon_wechat.
     */
    private int getIconResId(int type)
    {
        switch (type)
        {
            case 1:
            {
                return 2131232552;
            }
            case 2:
            {
                return 2131232570;
            }
            case 3:
            {
                return 2131232553;
            }
            case 4:
            {
                return 2131232551;
            }
            case 5:
            {
                return 2131232571;
            }
            case 6:
            {
                return R.drawable.share_icon_save;
            }
            case 7:
            {
                return 2131232569;
            }
            case 8:
            {
                return 2131232572;
            }
            case 9:
            {
                return 2131231867;
            }
            case 10:
            {
                return 2131232563;
            }
            case 11:
            {
                return 2131231490;
            }
            case 12:
            {
                return 2131232563;
            }
            case 13:
            {
                return 2131231867;
            }
            case 14:
            {
                return 2131232564;
            }
            // Types 15 and 16 share one icon, although getNameResId gives them different labels
            // (copy_diary and copy_note).
            case 15:
            case 16:
            {
                return 2131231489;
            }
        }
        // Fallback for every type not listed above, which matches the R.string.wechat fallback in
        // getNameResId.
        return R.drawable.share_icon_wechat;
    }

    /**
     * Returns the label string for a share type, using the same 1 to 16 numbering as getIconResId.
     * Any unmatched value, for example 0, gets R.string.wechat, so the unknown-type case shows the
     * WeChat icon and the WeChat label.
     */
    private int getNameResId(int type)
    {
        switch (type)
        {
            case 1:
            {
                return R.string.moment;
            }
            case 2:
            {
                return R.string.zone;
            }
            case 3:
            {
                return R.string.qq;
            }
            case 4:
            {
                return R.string.sina;
            }
            case 5:
            {
                return R.string.report;
            }
            case 6:
            {
                return R.string.save_to_album;
            }
            case 7:
            {
                return R.string.copy_link;
            }
            case 8:
            {
                return R.string.save_as_template;
            }
            case 9:
            {
                return R.string.publish_to_recommend;
            }
            case 10:
            {
                return R.string.edit_info;
            }
            case 11:
            {
                return R.string.print;
            }
            case 12:
            {
                return R.string.delete;
            }
            case 13:
            {
                return R.string.cancel_publish;
            }
            case 14:
            {
                return R.string.cancel_share;
            }
            case 15:
            {
                return R.string.copy_diary;
            }
            case 16:
            {
                return R.string.copy_note;
            }
        }
        return R.string.wechat;
    }
}
