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
    @BindView(2131296756)
    public ImageView mVipIcon;

    public ShareBoardItemViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(ShareBoardItemModel model, int position)
    {
        super.setupView(model, position);
        mIvIcon.setImageResource(getIconResId(model.type));
        mTvName.setText(getNameResId(model.type));

        mVipIcon.setVisibility(model.needVip ? View.VISIBLE : View.GONE);
    }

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
                return 2131232554;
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
            case 15:
            case 16:
            {
                return 2131231489;
            }
        }
        return 2131232555;
    }

    private int getNameResId(int type)
    {
        switch (type)
        {
            case 1:
            {
                return 2131755405;
            }
            case 2:
            {
                return 2131755882;
            }
            case 3:
            {
                return 2131755526;
            }
            case 4:
            {
                return 2131755666;
            }
            case 5:
            {
                return 2131755548;
            }
            case 6:
            {
                return 2131755579;
            }
            case 7:
            {
                return 2131755191;
            }
            case 8:
            {
                return 2131755568;
            }
            case 9:
            {
                return 2131755513;
            }
            case 10:
            {
                return 2131755253;
            }
            case 11:
            {
                return 2131755502;
            }
            case 12:
            {
                return 2131755205;
            }
            case 13:
            {
                return 2131755135;
            }
            case 14:
            {
                return 2131755136;
            }
            case 15:
            {
                return 2131755190;
            }
            case 16:
            {
                return 2131755192;
            }
        }
        return 2131755837;
    }
}
