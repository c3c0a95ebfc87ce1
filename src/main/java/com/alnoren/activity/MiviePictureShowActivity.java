/*
 * Full-screen gallery of a film's stills. The image list and start index come from the intent, and
 * a ViewPager shows one ImageView per still, loaded with Glide. A counter text tracks the current
 * page, and tapping any image finishes the activity.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.constants.IntentKey;
import com.alnoren.model.FilmDetailBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 剧照全屏浏览：从点击的那一张开始左右翻页，点图片关闭
 */
public class MiviePictureShowActivity extends BaseActivity {

    private List<FilmDetailBean.DataBean.FilmImagesBean> pics;
    private TextView picture_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_picture_show);
        // The list must be non-null, because both the adapter and the counter call size on it.
        pics = getIntent().getParcelableArrayListExtra(IntentKey.pics);
        int index = getIntent().getIntExtra(IntentKey.index, 0);
        picture_index = (TextView) findViewById(R.id.picture_index);
        ViewPager pager = (ViewPager) findViewById(R.id.picture_pager);
        pager.setAdapter(new PicturePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // setCurrentItem on the page already selected (index 0) fires no onPageSelected, so the
        // counter is also set directly. For example, index 2 of 5 shows 3/5.
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Position is zero-based, so page 0 of 4 pictures shows 1/4.
        picture_index.setText((position + 1) + "/" + pics.size());
    }

    /**
     * Creates pages on demand; each page is a bare ImageView that also serves as the page key.
     */
    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The small_url of each still is what gets displayed full screen.
            Glide.with(context).load(pics.get(position).getSmall_url()).into(image);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page the pager discards; the object is the ImageView returned by
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
