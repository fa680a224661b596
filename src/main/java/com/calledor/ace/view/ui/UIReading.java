/*
 * Settings screen that loads the reading preference, shows it as an on/off radio pair with an
 * editable value, and saves it when OK is pressed. onCreate inflates the layout, init binds the
 * views and calls radioSetting to restore the saved state, and configureListener then wires the
 * radios and the OK button. The preference is one string, either "off" or "on_" followed by the
 * value. The OK handler rebuilds that string and returns to UIMain.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.view.util.FormatUtil;
import com.calledor.ace.view.util.PrefUtil;

public class UIReading extends UICommonTitle {

	private static final String TAG = UIReading.class.getSimpleName();

	private RadioGroup radioGroup;
    private RadioButton radioOn;
    private RadioButton radioOff;
    private EditText editReadValue;
    private TextView btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.ui_reading);

		init();
		configureListener();
	}

    private void init() {
        radioGroup = findViewById(R.id.radioGroup);
        radioOn = findViewById(R.id.radioOn);
        radioOff = findViewById(R.id.radioOff);
        editReadValue = findViewById(R.id.editReadValue);
        btnOk = findViewById(R.id.btnOk);

        radioSetting();
    }

    // Stored value is "off" or "on_<value>"
    private void radioSetting() {
        String value = PrefUtil.getReading(this);
        // Only the exact string "off" selects off, and any other stored value selects on. For
        // example, "on_0.5" splits into ["on", "0.5"], which fills the field with 0.5.
        if(value.equals("off")) {
            editReadValue.setEnabled(false);
            radioOn.setChecked(false);
            radioOff.setChecked(true);
        } else {
            editReadValue.setEnabled(true);
            String[] list = value.split("_");
            // A stored value with no "_" part, such as "on", leaves the field with its layout
            // text. Only the piece after the first "_" is shown.
            if(list.length>1)
                editReadValue.setText(list[1]);
            radioOn.setChecked(true);
            radioOff.setChecked(false);
        }
    }

    @Override
    protected void configureListener() {
        // The radio clicks only change whether the value field can be edited. Nothing is saved
        // until OK is pressed.
        radioOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editReadValue.setEnabled(true);
            }
        });
        radioOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editReadValue.setEnabled(false);
            }
        });

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(radioOn.isChecked())
                {
                    editReadValue.setEnabled(true);
                    String value = editReadValue.getText().toString();
                    // An empty field falls back to 0.2. That value is written back into the field
                    // so the screen matches the saved "on_0.2". Any other text is saved as typed.
                    if(FormatUtil.isNullorEmpty(value)){
                        value = "0.2";
                        editReadValue.setText(value);
                    }
                    PrefUtil.putReading(v.getContext(), "on_"+value);
                } else {
                    editReadValue.setEnabled(false);
                    PrefUtil.putReading(v.getContext(), "off");
                }
                // CLEAR_TOP with SINGLE_TOP asks Android to reuse a UIMain already in the task and
                // close the screens above it, rather than stacking a new copy.
                ActivityUtil.go(v.getContext(), UIMain.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		});
    }

}
