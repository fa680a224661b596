/*
 * Settings screen for two on/off sound preferences, read through PrefUtil's enter and saved
 * getters and written back as "on" or "off". Each choice is a pair of TextViews whose selected
 * state acts like a radio button. init selects one view of each pair from the stored values, and
 * the click listeners keep one view of a pair selected at a time. The OK button reads each pair's
 * on view, saves both values, and returns to UIMain.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.view.util.PrefUtil;

public class UISound extends UICommonTitle {

    private TextView enterRadOn;
    private TextView enterRadOff;
    private TextView savedRadOn;
    private TextView savedRadOff;
    private TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContent(R.layout.ui_sound);

        findView();
        init();
        configureListener();
    }

    private void findView() {
        enterRadOn = findViewById(R.id.enterRadOn);
        enterRadOff = findViewById(R.id.enterRadOff);
        savedRadOn= findViewById(R.id.savedRadOn);
        savedRadOff= findViewById(R.id.savedRadOff);
        btnOk = findViewById(R.id.btnOk);
    }

    private void init() {
        String enterStat = PrefUtil.getEnterSound(this);
        String savadStat = PrefUtil.getSavedSound(this);

        // Matching ignores case, so a stored "ON" counts as on, while "off" or any other string
        // selects off. Only one view of each pair is set here.
        if(enterStat.equalsIgnoreCase("on")) {
            enterRadOn.setSelected(true);
        } else {
            enterRadOff.setSelected(true);
        }
        if(savadStat.equalsIgnoreCase("on")) {
            savedRadOn.setSelected(true);
        } else {
            savedRadOff.setSelected(true);
        }
    }

    @Override
    protected void configureListener() {
        // Each listener sets both views of its pair so that only one is selected. The OK handler
        // depends on this because it checks only the on view.
        enterRadOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterRadOn.setSelected(true);
                enterRadOff.setSelected(false);
            }
        });
        enterRadOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterRadOn.setSelected(false);
                enterRadOff.setSelected(true);
            }
        });
        savedRadOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedRadOn.setSelected(true);
                savedRadOff.setSelected(false);
            }
        });
        savedRadOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedRadOn.setSelected(false);
                savedRadOff.setSelected(true);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unselected on view saves "off", so each preference is written as exactly "on"
                // or "off".
                if(enterRadOn.isSelected()) {
                    PrefUtil.putEnterSound(v.getContext(),"on");
                } else {
                    PrefUtil.putEnterSound(v.getContext(),"off");
                }

                if(savedRadOn.isSelected()) {
                    PrefUtil.putSavedSound(v.getContext(),"on");
                } else {
                    PrefUtil.putSavedSound(v.getContext(),"off");
                }

                // Returns to an existing UIMain with the same clear-top and single-top flags that
                // the other settings screens use.
                ActivityUtil.go(v.getContext(), UIMain.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open side menu is closed first, and only then does back go on to the base class.
        if(isMenuOpen()) {
            setMenuClose();
            return;
        }
        super.onBackPressed();
    }
}
