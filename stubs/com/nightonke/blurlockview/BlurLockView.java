// Stand-in for BlurLockView (library not served here): a lock pad with a title, an indicator of
// the characters entered, digit keys (NUMBER) or a text field (TEXT), and a left and a right button
// (the right one clears the entry). Once the entry is as long as the correct password it reports
// correct or incorrect and starts again. It draws a dark backdrop instead of blurring a view.
package com.nightonke.blurlockview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.blurlockview.Directions.ShowType;
import com.nightonke.blurlockview.Eases.EaseType;

public class BlurLockView extends LinearLayout implements View.OnClickListener {

    public interface OnPasswordInputListener {
        void correct(String inputPassword);

        void incorrect(String inputPassword);

        void input(String inputPassword);
    }

    public interface OnLeftButtonClickListener {
        void onClick();
    }

    private final TextView title, indicator;
    private final EditText textEntry;
    private final LinearLayout digitKeys;
    private final Button leftButton, rightButton;
    private final StringBuilder entry = new StringBuilder();
    private String correctPassword = "";
    private OnPasswordInputListener onPasswordInputListener;
    private OnLeftButtonClickListener onLeftButtonClickListener;

    public BlurLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        title = addText(20);
        indicator = addText(28);
        textEntry = new EditText(context);
        textEntry.setTextColor(Color.WHITE);
        textEntry.setVisibility(GONE);
        textEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    entry.setLength(0);
                    entry.append(s);
                    entered();
                }
            }
        });
        addView(textEntry);
        digitKeys = new LinearLayout(context);
        digitKeys.setOrientation(VERTICAL);
        addView(digitKeys);
        for (String row : new String[]{"123", "456", "789", "0"}) {
            LinearLayout keys = addRow(digitKeys);
            for (char digit : row.toCharArray()) {
                addButton(keys, String.valueOf(digit));
            }
        }
        LinearLayout buttons = addRow(this);
        leftButton = addButton(buttons, "");
        rightButton = addButton(buttons, "");
        showIndicator();
    }

    private TextView addText(int size) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(size);
        text.setGravity(Gravity.CENTER);
        addView(text);
        return text;
    }

    private LinearLayout addRow(LinearLayout parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        parent.addView(row);
        return row;
    }

    private Button addButton(LinearLayout row, String label) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(this);
        row.addView(button);
        return button;
    }

    /**
     * Empty here, so nothing behind the pad is blurred, unlike the library, which blurs the given
     * view.
     */
    public void setBlurredView(View blurredView) {
    }

    public void setCorrectPassword(String correctPassword) {
        this.correctPassword = correctPassword;
        showIndicator();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** An empty label hides the button. */
    public void setLeftButton(String text) {
        leftButton.setText(text);
        leftButton.setVisibility(text.isEmpty() ? INVISIBLE : VISIBLE);
    }

    public void setRightButton(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(text.isEmpty() ? INVISIBLE : VISIBLE);
    }

    /**
     * The animate flag is ignored: the keys swap at once, where the library can animate the
     * change.
     */
    public void setType(Password type, boolean animate) {
        digitKeys.setVisibility(type == Password.NUMBER ? VISIBLE : GONE);
        textEntry.setVisibility(type == Password.TEXT ? VISIBLE : GONE);
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        onPasswordInputListener = listener;
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        onLeftButtonClickListener = listener;
    }

    /** Slides the pad in over duration milliseconds. */
    public void show(int duration, ShowType showType, EaseType easeType) {
        // The showType and easeType arguments are ignored, so the pad always slides down linearly,
        // unlike the library, which follows the given direction and easing.
        setVisibility(VISIBLE);
        setTranslationY(-getHeight());
        animate().translationY(0).setDuration(duration).setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            if (onLeftButtonClickListener != null) {
                onLeftButtonClickListener.onClick();
            }
        } else if (view == rightButton) {
            clear();
        } else {
            entry.append(((Button) view).getText());
            entered();
        }
    }

    private void entered() {
        String input = entry.toString();
        showIndicator();
        if (onPasswordInputListener != null) {
            onPasswordInputListener.input(input);
        }
        if (input.length() >= correctPassword.length()) {
            clear();
            if (onPasswordInputListener == null) {
                return;
            }
            if (input.equals(correctPassword)) {
                onPasswordInputListener.correct(input);
            } else {
                onPasswordInputListener.incorrect(input);
            }
        }
    }

    private void clear() {
        entry.setLength(0);
        textEntry.getText().clear();
        showIndicator();
    }

    private void showIndicator() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < Math.max(correctPassword.length(), entry.length()); i++) {
            dots.append(i < entry.length() ? '\u25CF' : '\u25CB');
        }
        indicator.setText(dots);
    }
}
