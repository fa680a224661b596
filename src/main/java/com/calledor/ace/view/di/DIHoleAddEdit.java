/*
 * Form dialog for creating or editing a hole record of a site. show(flag, bean, listener,
 * isVerticalMode) loads the site from LocalDao for its name, relabels the depth fields for the
 * measure mode and fills the inputs from the bean. Save validates the inputs, writes them back
 * into that same bean and passes it to the listener with RESULT_OK. The flag decides the title and
 * whether saving is allowed, and it is passed back unchanged in every callback.
 */
package com.calledor.ace.view.di;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.FormatUtil;
import com.calledor.ace.common.util.ToastUtil;

public class DIHoleAddEdit extends DICommonTitle implements View.OnClickListener{
    /**
     * Set in init during onCreate, so it exists only after the first show; this is why show reads
     * it only after calling super.show().
     */
    private LocalDao mLocalDao = null;
    private SiteBean sBean = null;

    private EditText editHoleName;
    private EditText editBottom;
    private EditText editTop;
    private EditText editInterval;
    private EditText editDesc;
    private EditText editMemo;

    private TextView txtSite;
    private TextView btnSave;
    private TextView btnCancel;
    private ImageButton btnBack;

    private HoleBean bean;
    /**
     * Holds ADD_Hole, EDIT_Hole or SHOW_Hole. SHOW_Hole gets the edit title but refuses to save.
     */
    private int flag;
    public static final int ADD_Hole = 0;
    public static final int EDIT_Hole = 1;
    public static final int SHOW_Hole = 2;
    private boolean isVerticalMode = true;

    private OnAddEditClickListener listener = null;

    private Context context;

    private TextView bottomTx;
    private TextView topTx;

    public DIHoleAddEdit(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.di_hole_add_edit);
        findView();
        init();
        configureListner();
    }

    public void findView() {
        txtSite = (TextView) findViewById(R.id.txtSite);
        editHoleName = (EditText) findViewById(R.id.editHoleName);
        editBottom = (EditText) findViewById(R.id.editBottom);
        editTop = (EditText) findViewById(R.id.editTop);
        editInterval = (EditText) findViewById(R.id.editInterval);
        editDesc = (EditText) findViewById(R.id.editDesc);
        editMemo = (EditText) findViewById(R.id.editMemo);
        btnSave = (TextView) findViewById(R.id.btnSave);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnBack = (ImageButton) findViewById(R.id.goBack);

        bottomTx = (TextView) findViewById(R.id.bottomTx);
        topTx = (TextView) findViewById(R.id.topTx);
    }

    public void init() {
        mLocalDao = LocalDao.instance(getContext());
    }

    private void configureListner() {
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    public void show(int flag, HoleBean bean, OnAddEditClickListener listener, boolean isVerticalMode) {
        super.show();
        this.isVerticalMode = isVerticalMode;
        setOnAddEditClickListener(listener);
        this.flag = flag;
        this.bean = bean;
        // bean must be non-null here, even for ADD_Hole, because its site id picks the site whose
        // name is shown.
        sBean = mLocalDao.getSite(bean.getSiteId());

        // In vertical mode the two depth fields are labelled bottom and top; otherwise they are
        // labelled start and end, but their values still go to bottomDepth and topDepth.
        bottomTx.setText(isVerticalMode ? context.getResources().getString(R.string.add_hole_bottom) : context.getResources().getString(R.string.add_hole_start));
        topTx.setText(isVerticalMode ? context.getResources().getString(R.string.add_hole_top) : context.getResources().getString(R.string.add_hole_end));

        // ADD_Hole fills the inputs from the bean exactly as editing does, and only the title
        // differs. Every other flag, SHOW_Hole included, takes the Edit Hole branch.
        if(flag == ADD_Hole) {
            setDITitleLabel("Add New Hole");
            if(bean != null) {
                txtSite.setText(sBean.getSiteName());
                editHoleName.setText(bean.getHoleName());
                editBottom.setText(String.valueOf(bean.getBottomDepth()));
                editTop.setText(String.valueOf(bean.getTopDepth()));
                editInterval.setText(String.valueOf(bean.getInterval()));
                editDesc.setText(bean.getDescription());
                editMemo.setText(bean.getMemo());
            } else {
                txtSite.setText(sBean.getSiteName());
            }
        } else {
            setDITitleLabel("Edit Hole");
            if(bean != null) {
                txtSite.setText(sBean.getSiteName());
                editHoleName.setText(bean.getHoleName());
                editBottom.setText(String.valueOf(bean.getBottomDepth()));
                editTop.setText(String.valueOf(bean.getTopDepth()));
                editInterval.setText(String.valueOf(bean.getInterval()));
                editDesc.setText(bean.getDescription());
                editMemo.setText(bean.getMemo());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave :
                // SHOW_Hole only displays data: Save shows a toast and returns, leaving the dialog
                // open and the bean untouched.
                if(flag == SHOW_Hole) {
                    ToastUtil.show(v.getContext(), "Because there is not possible to modify the measurement data");
                    return;
                }
                // With no listener set, Save neither validates nor dismisses, so the button does
                // nothing.
                if(listener != null) {
                    if(validation()){
                        // validation has already required text in these fields, but text that
                        // cannot be parsed still falls back to the 0f default. For example, "abc"
                        // as bottom depth is saved as 0.
                        Float f_bottom = FormatUtil.Cast.toFloat(editBottom.getText(), 0f);
                        Float f_top = FormatUtil.Cast.toFloat(editTop.getText(), 0f);
                        Float f_interval = FormatUtil.Cast.toFloat(editInterval.getText(), 0f);

                        // The caller's bean is changed in place, and the same object is handed to
                        // the listener.
                        bean.setHoleName(editHoleName.getText().toString());
                        bean.setBottomDepth(f_bottom);
                        bean.setTopDepth(f_top);
                        bean.setInterval(f_interval);
                        // Units are stored as unit_metric whatever the measure mode.
                        bean.setUnits("unit_metric");
                        bean.setDescription(editDesc.getText().toString());
                        bean.setMemo(editMemo.getText().toString());

                        listener.onAddEditClick(Activity.RESULT_OK, flag, bean);
                        dismiss();
                    }
                }
                break;
            case R.id.btnCancel :
                if(listener != null)
                    listener.onAddEditClick(DialogInterface.BUTTON_NEGATIVE, flag, bean);
                dismiss();
                break;
            case R.id.goBack :
                dismiss();
                break;
        }
    }
    /**
     * Checks the fields from top to bottom and shows a toast for the first failure only, then
     * returns false. Bottom and top need only be non-empty. Interval must also parse to a non-zero
     * number: "0" and an unparseable "x" (read as 0f) are rejected, while "0.5" passes. Bottom and
     * top are never compared with each other.
     */
    public boolean validation() {
        if (editHoleName.getText().length() <= 0) {
            ToastUtil.show(getContext(), "HOLE name is a required field");
        } else if (editBottom.getText().length() <= 0) {
            ToastUtil.show(getContext(), "Bottom depth(m) is a required field");
        } else if (editTop.getText().length() <= 0) {
            ToastUtil.show(getContext(), "Top depth(m) is a required field");
        } else if (editInterval.getText().length() <= 0 || FormatUtil.Cast.toFloat(editInterval.getText(), 0f) == 0) {
            ToastUtil.show(getContext(), "Interval(m) is a required field");
        } else {
            return true;
        }
        return false;
    }

    public void setOnAddEditClickListener(OnAddEditClickListener listener) {
        this.listener = listener;
    }

    public interface OnAddEditClickListener {
        public void onAddEditClick(int result, int flag, HoleBean bean);
    }
}
