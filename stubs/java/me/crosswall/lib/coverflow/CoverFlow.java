package me.crosswall.lib.coverflow;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the CoverFlow library (me.crosswall.lib.coverflow): gives a ViewPager the cover-flow
 * look, the page in the middle at full size and its neighbours smaller, turned and spaced. Made
 * with {@link Builder}.
 */
public class CoverFlow {

    private final float scale;
    private final float spaceSize;
    private final float rotationY;

    private CoverFlow(Builder builder) {
        scale = builder.scale;
        spaceSize = builder.spaceSize;
        rotationY = builder.rotationY;
        builder.viewPager.setPageMargin((int) builder.pagerMargin);
        builder.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(page, position);
            }
        });
    }

    /**
     * position is the page's distance from the middle in page widths: 0 in the middle, -1 the
     * page on the left, 1 the page on the right. Pages further out look like their neighbour.
     */
    private void transform(View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        float pageScale = 1f - Math.abs(offset) * scale;
        page.setScaleX(pageScale);
        page.setScaleY(pageScale);
        page.setRotationY(-offset * rotationY);
        page.setTranslationX(offset * spaceSize);
    }

    public static class Builder {
        private ViewPager viewPager;
        private float scale;
        private float pagerMargin;
        private float spaceSize;
        private float rotationY;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        /**
         * How much smaller the neighbours are: 0.2 shows them at 80%.
         */
        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        /**
         * The gap between pages in pixels; negative values make them overlap.
         */
        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        /**
         * How far in pixels the neighbours are moved outwards.
         */
        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        /**
         * How far in degrees the neighbours are turned towards the middle.
         */
        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
