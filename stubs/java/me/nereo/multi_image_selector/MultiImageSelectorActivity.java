/*
 * Fills a list of picture paths from the MediaStore before the grid is built. The grid's cells
 * load each path with Glide, and a tap returns that one path as a one-item list. The intent's
 * extras are never read, so the camera, count and mode options have no effect here, unlike the
 * library, which reads them.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the MultiImageSelector library's picker (me.nereo.multi_image_selector): lists the
 * pictures on the device, newest first, in a grid, and returns the one tapped as
 * {@link #EXTRA_RESULT} with RESULT_OK. It picks one picture and offers no camera; back cancels.
 */
public class MultiImageSelectorActivity extends Activity {

    /** boolean, whether to offer the camera */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** int, how many pictures may be picked */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** int, {@link #MODE_SINGLE} */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** the result: ArrayList&lt;String&gt; of file paths */
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;

    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPictures();
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(MultiImageSelectorActivity.this);
                    image.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Glide.with(MultiImageSelectorActivity.this).load(new File(paths.get(position)))
                        .centerCrop().into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
                finish();
            }
        });

        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("zh".equals(getResources().getConfiguration().locale.getLanguage()) ? "没有图片" : "No pictures");

        FrameLayout root = new FrameLayout(this);
        root.addView(grid);
        root.addView(empty);
        grid.setEmptyView(empty);
        setContentView(root);
    }

    /**
     * Reads the paths of the device's pictures from the MediaStore, newest first.
     */
    private void loadPictures() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
    }
}
