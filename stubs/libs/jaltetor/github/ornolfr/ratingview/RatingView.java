/*
 * Stand-in for the RatingView library, which no registry serves here: a row of stars showing the
 * value given to setRating, handed on to android.widget.RatingBar.
 */
package jaltetor.github.ornolfr.ratingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class RatingView extends RatingBar {

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
    }
}
