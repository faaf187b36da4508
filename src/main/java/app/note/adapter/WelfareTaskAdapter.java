/*
 * Lists welfare coin tasks from a WelfareTaskInfoModel and marks each one done or pending from a
 * separate WelfareTaskStateModel. setTaskInfo and setTaskState set the two models independently,
 * and each triggers a full refresh. The item count comes only from the info's coinObject list, and
 * the state's completeList is matched to it by index.
 */
package app.note.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.R;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.elrebex.note.model.WelfareTaskStateModel;

public class WelfareTaskAdapter extends RecyclerView.Adapter<WelfareTaskAdapter.WelfareTaskViewHolder>
{
    public class WelfareTaskViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon = null;
        public TextView rewardView = null;
        public TextView scheduleView = null;
        public WelfareTaskViewHolder(View v)
        {
            super(v);
            icon = v.findViewById(R.id.iv_icon);
            rewardView = v.findViewById(R.id.tv_task_reward);
            scheduleView = v.findViewById(R.id.tv_task_schedule);
        }
    }

    public WelfareTaskInfoModel welfareInfo = null;
    public WelfareTaskStateModel welfareState = null;

    @NonNull
    @Override
    public WelfareTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_task, parent, false);
        return new WelfareTaskViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull WelfareTaskViewHolder holder, int position)
    {
        WelfareTaskInfoModel.CoinBean infoModel = welfareInfo.coinObject.get(position);
        if(infoModel == null) return;

        // A task counts as complete only when the state model, its completeList and an entry at
        // this position all exist and that entry equals 1. A missing state or a shorter list means
        // the task is pending.
        boolean isTaskComplete = (welfareState!= null &&
                welfareState.completeList!= null &&
                position < welfareState.completeList.size() &&
                1 == welfareState.completeList.get(position));
        // The icon's selected flag mirrors completion.
        holder.icon.setSelected(isTaskComplete);
        if(isTaskComplete)
        {
            holder.rewardView.setVisibility(View.GONE);
            holder.scheduleView.setTextColor(Color.parseColor("#eb9b13"));
            holder.scheduleView.setText(R.string.task_complete);
        }
        else
        {
            holder.rewardView.setVisibility(View.VISIBLE);
            // When isBig equals 1, the big-reward text replaces the coin count; otherwise coin 50
            // shows "+50".
            if(1 == infoModel.isBig)
                holder.rewardView.setText(R.string.big_reward);
            else holder.rewardView.setText("+"+String.valueOf(infoModel.coin));
            holder.scheduleView.setTextColor(Color.parseColor("#333333"));
            // The schedule is shown as its number followed by the day character, so 3 becomes
            // "3天".
            holder.scheduleView.setText(String.valueOf(infoModel.schedule)+"天");
        }
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 until task info with a coin list has been set, so nothing is bound before
        // that.
        if(welfareInfo!= null && welfareInfo.coinObject!= null) return welfareInfo.coinObject.size();
        return 0;
    }

    public void setTaskInfo(WelfareTaskInfoModel welfareInfoModel)
    {
        welfareInfo = welfareInfoModel;
        notifyDataSetChanged();
    }

    public void setTaskState(WelfareTaskStateModel welfareStateModel)
    {
        welfareState = welfareStateModel;
        notifyDataSetChanged();
    }
}
