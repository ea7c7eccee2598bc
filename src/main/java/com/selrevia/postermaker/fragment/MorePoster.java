package com.selrevia.postermaker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrevia.postermaker.R;
import com.selrevia.postermaker.adapterMaster.PosterAdapter;
import com.selrevia.postermaker.editor.PosterCatActivity;
import com.selrevia.postermaker.pojoClass.PosterThumbFull;

import java.util.ArrayList;

/** All templates of one category, in a grid. */
public class MorePoster extends Fragment {

    public static MorePoster newInstance(ArrayList<PosterThumbFull> posters, int catId, String name, String ratio) {
        Bundle args = new Bundle();
        args.putSerializable("posters", posters);
        args.putInt("cat_id", catId);
        args.putString("name", name);
        MorePoster fragment = new MorePoster();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        PosterCatActivity activity = (PosterCatActivity) requireActivity();
        TextView name = view.findViewById(R.id.txt_name);
        name.setText(requireArguments().getString("name"));
        name.setTypeface(activity.setBoldFont());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_more);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(new PosterAdapter(activity, (ArrayList<PosterThumbFull>) requireArguments().getSerializable("posters"), requireArguments().getInt("cat_id")));
        return view;
    }
}
