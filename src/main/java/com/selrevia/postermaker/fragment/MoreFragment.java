/*
 * Base for the See More screens. The subclasses' factory methods pack a name and a serializable
 * item list into the arguments. onCreateView shows the name in bold over a three-column grid,
 * whose adapter the subclass builds from those same arguments.
 */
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
import com.selrevia.postermaker.activity.BaseActivity;

import java.io.Serializable;

/** All items of one category, in a grid under its name. */
public abstract class MoreFragment extends Fragment {

    protected static Bundle arguments(String name, Serializable items) {
        Bundle args = new Bundle();
        args.putString("name", name);
        // The items must be Serializable; an ArrayList of BackgroundImage or PosterThumbFull
        // qualifies, since both classes implement it.
        args.putSerializable("items", items);
        return args;
    }

    /** The adapter of the grid, for the arguments' items. */
    protected abstract RecyclerView.Adapter<?> createAdapter(Bundle args);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        TextView name = view.findViewById(R.id.txt_name);
        name.setText(requireArguments().getString("name"));
        // The host activity must be a BaseActivity, or this cast throws.
        name.setTypeface(((BaseActivity) requireActivity()).setBoldFont());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_more);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Passing the whole Bundle lets a subclass read extra keys it stored, such as cat_id.
        recyclerView.setAdapter(createAdapter(requireArguments()));
        return view;
    }
}
