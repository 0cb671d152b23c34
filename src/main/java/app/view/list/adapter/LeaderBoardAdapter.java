/*
 * Binds a list of leader board entries to item_leader_board rows, one row per entry. Rank and
 * points are formatted through string resources, and the name is shown as it is. The list is read
 * on each count and bind, so changes to it appear only after its owner notifies the adapter.
 */
package app.view.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelLeaderBoard;

import java.util.List;

/**
 * The leader board's users, each with their rank, name and points.
 */
public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.LeaderHolder> {

    /**
     * Used both to inflate rows and to format the rank and points strings.
     */
    private Context context;
    private List<ModelLeaderBoard> leaders;

    public LeaderBoardAdapter(Context context, List<ModelLeaderBoard> leaders) {
        this.context = context;
        this.leaders = leaders;
    }

    @Override
    public LeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_leader_board, parent, false));
    }

    @Override
    public void onBindViewHolder(LeaderHolder holder, int position) {
        ModelLeaderBoard leader = leaders.get(position);
        // The rank is a format argument to leader_rank, so the resource decides how it reads. Its
        // format specifier must suit the type that getRank returns.
        holder.rank.setText(context.getString(R.string.leader_rank, leader.getRank()));
        holder.userName.setText(leader.getUserName());
        holder.points.setText(context.getString(R.string.leader_points, leader.getPoints()));
    }

    @Override
    public int getItemCount() {
        return leaders.size();
    }

    public static class LeaderHolder extends RecyclerView.ViewHolder {
        AppCompatTextView rank;
        AppCompatTextView userName;
        AppCompatTextView points;

        public LeaderHolder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.leaderRank);
            userName = itemView.findViewById(R.id.leaderName);
            points = itemView.findViewById(R.id.leaderPoints);
        }
    }
}
