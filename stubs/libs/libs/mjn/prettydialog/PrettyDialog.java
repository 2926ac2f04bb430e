/*
 * Stand-in for the PrettyDialog library, which no registry serves here: a dialog with an icon, a
 * title, a message and a row of buttons, under the method names the app calls. Its views come
 * from layout.pdlg_layout and layout.pdlg_button, found by the numbers in id and layout.
 */
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {

    private ImageView icon;
    private TextView title;
    private TextView message;
    private LinearLayout buttons;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout.pdlg_layout);
        icon = (ImageView) findViewById(id.iv_icon);
        title = (TextView) findViewById(id.tv_title);
        message = (TextView) findViewById(id.tv_message);
        buttons = (LinearLayout) findViewById(id.ll_buttons);
    }

    /**
     * The title.
     */
    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    /**
     * The title's colour resource.
     */
    public PrettyDialog setTitleColor(Integer colorRes) {
        title.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    /**
     * The message.
     */
    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    /**
     * The message's colour resource.
     */
    public PrettyDialog setMessageColor(Integer colorRes) {
        message.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    /**
     * Whether the icon animates; the stand-in draws no animation.
     */
    public PrettyDialog setAnimationEnabled(Boolean animate) {
        return this;
    }

    /**
     * The icon, its tint colour resource and what a tap on it does.
     */
    public PrettyDialog setIcon(Integer iconRes, Integer tintRes, final PrettyDialogCallback callback) {
        icon.setImageResource(iconRes);
        icon.setColorFilter(getContext().getResources().getColor(tintRes));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClick();
            }
        });
        return this;
    }

    /**
     * Adds a button with its text, text colour and background colour resources.
     */
    public PrettyDialog addButton(String text, Integer textColorRes, Integer backgroundRes, final PrettyDialogCallback callback) {
        View button = getLayoutInflater().inflate(layout.pdlg_button, buttons, false);
        TextView label = (TextView) button.findViewById(id.tv_button);
        label.setText(text);
        label.setTextColor(getContext().getResources().getColor(textColorRes));
        button.setBackgroundColor(getContext().getResources().getColor(backgroundRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClick();
            }
        });
        buttons.addView(button);
        return this;
    }
}
