package com.selrevia.postermaker.adapterMaster;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selrevia.postermaker.R;
import com.selrevia.postermaker.editor.PosterCatActivity;
import com.selrevia.postermaker.pojoClass.PosterThumbFull;
import com.selrevia.postermaker.utils.PreferenceClass;

import java.util.ArrayList;

/**
 * The templates of one category, in a row or in the "see more" grid. A free template opens; a
 * premium one goes to the in-app dialog until the purchase is made.
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.ThumbHolder> {
    private final PosterCatActivity activity;
    private final ArrayList<PosterThumbFull> posters;
    private final int catId;
    private final boolean purchased;

    public PosterAdapter(PosterCatActivity activity, ArrayList<PosterThumbFull> posters, int catId) {
        this.activity = activity;
        this.posters = posters;
        this.catId = catId;
        purchased = new PreferenceClass(activity).getBoolean("isAdsDisabled", false);
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        PosterThumbFull poster = posters.get(position);
        boolean locked = poster.getIs_premium() == 1 && !purchased;
        Glide.with(activity).load(poster.getPost_thumb()).into(holder.image);
        holder.pro.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (locked) {
                activity.openInapp(poster.getPost_id(), catId);
            } else {
                activity.openPosterActivity(poster.getPost_id(), catId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final View pro;

        public ThumbHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_thumb);
            pro = view.findViewById(R.id.txt_pro);
        }
    }
}
