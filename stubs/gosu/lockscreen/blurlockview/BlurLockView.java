// Stand-in for the unserved BlurLockView passcode widget (gosu.lockscreen.blurlockview): a title,
// dots for the digits typed, a 0-9 number pad and a left and a right text button. Only the members
// the passcode screens call.
package gosu.lockscreen.blurlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PasscodeType;

public class BlurLockView extends LinearLayout {

    /**
     * Entry listener: correct(entry) matches the password, incorrect(entry) does not, input(entry)
     * is still short.
     */
    public interface OnPasswordInputListener {
        void correct(String inputPassword);

        void incorrect(String inputPassword);

        void input(String inputPassword);
    }

    /** Left-button listener. */
    public interface OnLeftButtonClickListener {
        void onClick();
    }

    private final TextView title;
    private final LinearLayout dots;
    private final Button leftButton;
    private final Button rightButton;
    private final StringBuilder entry = new StringBuilder();
    private String password = "";
    private OnPasswordInputListener passwordListener;
    private OnLeftButtonClickListener leftListener;

    public BlurLockView(Context context) {
        this(context, null);
    }

    public BlurLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", null};
        Button left = null;
        Button right = null;
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            if (keys[i] != null) {
                final String digit = keys[i];
                key.setText(digit);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typeDigit(digit);
                    }
                });
            } else if (left == null) {
                left = key;
            } else {
                right = key;
            }
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        leftButton = left;
        rightButton = right;
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entry.length() > 0) {
                    entry.deleteCharAt(entry.length() - 1);
                    showDots();
                }
            }
        });
        showDots();
    }

    /** The correct password; its length is the number of digits asked for. */
    public void setCorrectPassword(String password) {
        this.password = password == null ? "" : password;
        showDots();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Left button label; with no label the button is not shown. */
    public void setLeftButton(String text) {
        leftButton.setText(text);
        leftButton.setVisibility(text == null || text.length() == 0 ? INVISIBLE : VISIBLE);
    }

    /** Right button label; the right button deletes the last digit. */
    public void setRightButton(String text) {
        rightButton.setText(text);
    }

    /** The input type (digits only here); the flag starts the entry afresh. */
    public void setType(PasscodeType type, boolean clear) {
        if (clear) {
            entry.setLength(0);
            showDots();
        }
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.passwordListener = listener;
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        this.leftListener = listener;
    }

    private void typeDigit(String digit) {
        entry.append(digit);
        String typed = entry.toString();
        if (typed.equals(password)) {
            entry.setLength(0);
            showDots();
            if (passwordListener != null) {
                passwordListener.correct(typed);
            }
        } else if (typed.length() < password.length()) {
            showDots();
            if (passwordListener != null) {
                passwordListener.input(typed);
            }
        } else {
            entry.setLength(0);
            showDots();
            if (passwordListener != null) {
                passwordListener.incorrect(typed);
            }
        }
    }

    /** One dot per digit of the password, filled for each digit typed. */
    private void showDots() {
        dots.removeAllViews();
        for (int i = 0; i < password.length(); i++) {
            TextView dot = new TextView(getContext());
            dot.setText(i < entry.length() ? "\u25CF" : "\u25CB");
            dot.setTextSize(24);
            dot.setTextColor(Color.WHITE);
            dot.setPadding(8, 0, 8, 0);
            dots.addView(dot);
        }
    }
}
