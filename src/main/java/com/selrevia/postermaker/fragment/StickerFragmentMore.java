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
import com.selrevia.postermaker.adapter.StickerAdapter;
import com.selrevia.postermaker.editor.StickerActivity;
import com.selrevia.postermaker.pojoClass.BackgroundImage;

import java.util.ArrayList;

/** All stickers of one category, in a grid. */
public class StickerFragmentMore extends Fragment {

    public static StickerFragmentMore newInstance(ArrayList<BackgroundImage> stickers, String category_name) {
        Bundle args = new Bundle();
        args.putSerializable("stickers", stickers);
        args.putString("name", category_name);
        StickerFragmentMore fragment = new StickerFragmentMore();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        StickerActivity activity = (StickerActivity) requireActivity();
        TextView name = view.findViewById(R.id.txt_name);
        name.setText(requireArguments().getString("name"));
        name.setTypeface(activity.setBoldFont());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_more);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(new StickerAdapter(activity, (ArrayList<BackgroundImage>) requireArguments().getSerializable("stickers")));
        return view;
    }
}
