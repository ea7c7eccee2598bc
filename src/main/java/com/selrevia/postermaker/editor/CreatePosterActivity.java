/*
 * Editor screen that receives the template as a Parcelable list under the intent extra "template"
 * and shows the background of the first entry.
 */
package com.selrevia.postermaker.editor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.selrevia.postermaker.R;
import com.selrevia.postermaker.activity.BaseActivity;
import com.selrevia.postermaker.pojoClass.PosterCo;

import java.util.ArrayList;

/**
 * The editor a template opens in. Shows the template's downloaded background.
 */
public class CreatePosterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poster);
        ArrayList<PosterCo> template = getIntent().getParcelableArrayListExtra("template");
        if (template != null && !template.isEmpty()) {
            ImageView background = findViewById(R.id.iv_background);
            // back_image must be a local file path by now. If the file is missing or cannot be
            // decoded, decodeFile returns null and the view shows no image.
            background.setImageBitmap(BitmapFactory.decodeFile(template.get(0).getBack_image()));
        }
    }
}
