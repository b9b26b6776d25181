/*
 * Shows a password rule panel with two rows, length and complexity, each marked met by setting its
 * views' selected state. bindView hooks an EditText so that each text change shows the panel and
 * rechecks both rules through notifyTextChange. notifyTextChange hides the panel once both rules
 * pass, and a click on the field shows or hides it by the same test. The selected state of the two
 * icons is the only record of which rules pass, and it is read back to decide visibility.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.android.base.utils.PasswordCheckUtils;
import com.gs.android.base.utils.ResourceUtil;

public class GSPasswordCheckPopWindow extends FrameLayout {
    private final Context mContext;
    private final TextView tvCharacterCheck, tvPasswordCheck;
    private final ImageView ivCharacterCheck, ivPasswordCheck;

    public GSPasswordCheckPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // Inflated with no parent and attached later by addView, so the root's own layout size
        // attributes are dropped and it takes this FrameLayout's default params.
        View view = LayoutInflater.from(mContext)
                .inflate(ResourceUtil.getLayoutId(context, "gs_password_check_popwindow"), null);
        tvCharacterCheck = view.findViewById(ResourceUtil.getId(context, "tv_character_restrictions"));
        ivCharacterCheck = view.findViewById(ResourceUtil.getId(context, "img_character_restrictions"));
        tvPasswordCheck = view.findViewById(ResourceUtil.getId(context, "tv_password_restrictions"));
        ivPasswordCheck = view.findViewById(ResourceUtil.getId(context, "img_password_restrictions"));

        // Both rules start unmet, so the first click on a bound field shows the panel.
        setCharacterChecked(false);
        setPasswordChecked(false);

        tvCharacterCheck.setOnClickListener(v -> {
            setVisibility(GONE);
        });

        tvPasswordCheck.setOnClickListener(v -> {
            setVisibility(GONE);
        });

        try {
            // Shows the rule string on one line and the accepted special characters on the next;
            // if the lookup throws, the layout's own text stays.
            tvPasswordCheck.setText(String.format("%s\n%s", ResourceUtil.getString(context, "gs_string_pwd_rule_2"), "~!#@$%^&*()-+=[]{}\\_/?<>,.:;\"|`"));
        } catch (Exception e) {
        }
        addView(view);
    }

    public void bindView(EditText editText) {
        if (editText == null) {
            return;
        }
        // setOnClickListener replaces any click listener the field already had.
        editText.setOnClickListener(v -> {
            if (ivCharacterCheck.isSelected() && ivPasswordCheck.isSelected()) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        });

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editText == null || mContext == null) {
                    return;
                }
                String password = editText.getText().toString();

                // The panel is shown first, and notifyTextChange may hide it again when both rules
                // pass, so its visibility follows the current text.
                setVisibility(VISIBLE);
                notifyTextChange(password);
            }
        });

    }


    public void notifyTextChange(String password) {
        // A null password leaves both rows and the visibility unchanged.
        if (password != null) {
            // The length rule is inclusive at both ends: 8 and 20 characters pass, while 7 and 21
            // fail. Length is counted in UTF-16 units.
            setCharacterChecked(password.length() >= 8 && password.length() <= 20);
            setPasswordChecked(PasswordCheckUtils.passwordComplexityOK(password));

            if (ivCharacterCheck.isSelected() && ivPasswordCheck.isSelected()) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        }

    }


    public void setCharacterChecked(boolean isCharacterChecked) {
        tvCharacterCheck.setSelected(isCharacterChecked);
        ivCharacterCheck.setSelected(isCharacterChecked);
    }

    public void setPasswordChecked(boolean isPasswordChecked) {
        tvPasswordCheck.setSelected(isPasswordChecked);
        ivPasswordCheck.setSelected(isPasswordChecked);
    }
}
