/*
 * Binds template thumbnails through ThumbAdapter and routes each click to PosterCatActivity, with
 * the template id and the category id given at construction.
 */
package com.selrevia.postermaker.adapterMaster;

import androidx.annotation.NonNull;

import com.selrevia.postermaker.editor.PosterCatActivity;
import com.selrevia.postermaker.pojoClass.PosterThumbFull;

import java.util.ArrayList;

/** The templates of one category. A free one opens; a premium one goes to the in-app dialog. */
public class PosterAdapter extends ThumbAdapter<PosterThumbFull> {
    private final PosterCatActivity activity;
    private final int catId;

    public PosterAdapter(PosterCatActivity activity, ArrayList<PosterThumbFull> posters, int catId) {
        super(activity, posters);
        this.activity = activity;
        this.catId = catId;
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        PosterThumbFull poster = items.get(position);
        // Only an is_premium of exactly 1 locks; 0 or any other value opens directly. The purchase
        // flag lifts every lock.
        boolean locked = poster.getIs_premium() == 1 && !purchased;
        show(holder, poster.getPost_thumb(), locked);
        // locked is fixed at bind time, so the click always follows what the PRO mark shows.
        holder.itemView.setOnClickListener(v -> {
            if (locked) {
                activity.openInapp(poster.getPost_id(), catId);
            } else {
                activity.openPosterActivity(poster.getPost_id(), catId);
            }
        });
    }
}
