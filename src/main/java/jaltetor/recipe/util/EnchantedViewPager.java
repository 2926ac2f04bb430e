package jaltetor.recipe.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home slider: a ViewPager that can shrink and fade the pages beside the current one. Pages
 * are found by the tag ENCHANTED_VIEWPAGER_POSITION followed by their position.
 */
public class EnchantedViewPager extends ViewPager {

    public static final String ENCHANTED_VIEWPAGER_POSITION = "ENCHANTED_VIEWPAGER_POSITION";
    private static final float SIDE_SCALE = 0.85f;
    private static final float SIDE_ALPHA = 0.5f;

    private boolean scale;
    private boolean alpha;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The page leaving shrinks as the next one grows; the one before stays small.
                applyTo(position - 1, 0);
                applyTo(position, 1 - offset);
                applyTo(position + 1, offset);
            }
        });
    }

    public void useScale() {
        scale = true;
    }

    public void useAlpha() {
        alpha = true;
    }

    /**
     * nearness is 1 for the page in the middle and 0 for a page beside it.
     */
    private void applyTo(int position, float nearness) {
        View page = findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + position);
        if (page == null) {
            return;
        }
        if (scale) {
            float size = SIDE_SCALE + (1 - SIDE_SCALE) * nearness;
            page.setScaleX(size);
            page.setScaleY(size);
        }
        if (alpha) {
            page.setAlpha(SIDE_ALPHA + (1 - SIDE_ALPHA) * nearness);
        }
    }
}
