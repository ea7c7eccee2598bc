/*
 * See More screen for templates. newInstance adds the category id to the shared arguments, and
 * createAdapter builds a PosterAdapter from the stored list and that id, so clicks name the right
 * category.
 */
package com.selrevia.postermaker.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.selrevia.postermaker.adapterMaster.PosterAdapter;
import com.selrevia.postermaker.editor.PosterCatActivity;
import com.selrevia.postermaker.pojoClass.PosterThumbFull;

import java.util.ArrayList;

/** All templates of one category. */
public class MorePoster extends MoreFragment {

    public static MorePoster newInstance(ArrayList<PosterThumbFull> posters, int catId, String name, String ratio) {
        Bundle args = arguments(name, posters);
        args.putInt("cat_id", catId);
        MorePoster fragment = new MorePoster();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected RecyclerView.Adapter<?> createAdapter(Bundle args) {
        // The host must be a PosterCatActivity. The unchecked cast holds because newInstance
        // stored an ArrayList of PosterThumbFull under "items".
        return new PosterAdapter((PosterCatActivity) requireActivity(), (ArrayList<PosterThumbFull>) args.getSerializable("items"), args.getInt("cat_id"));
    }
}
