/*
 * Wires a sign-up screen's widgets into a SignUpActivity. The constructor looks up each required
 * view by id in the given root and stores it in the activity's field. For eight of those views it
 * also installs a click listener that forwards to the activity's single onViewClicked handler.
 * Each clickable view is also kept in its own field here so unbind can later detach its listener.
 * unbind reverses the constructor and may run only once.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavan.e2links.R;

public class SignUpActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a second unbind call is detected.
     */
    private SignUpActivity target;

    /**
     * Views that received a click listener, kept only so unbind can remove those listeners after
     * the activity's own fields are cleared.
     */
    private View etGenderView;
    private View etBirthdayView;
    private View btnConfirmView;
    private View smsTacView;
    private View imageView;
    private View ivSwichPasswrodView;
    private View mAgreementContentButtonView;
    private View mAgreeCheckboxView;

    @UiThread
    public SignUpActivity_ViewBinding(SignUpActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is absent from source or the view has a different
     * class. The layout must therefore contain all thirteen ids with the widget types used here.
     */
    @UiThread
    public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
        this.target = target;

        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        // findRequiredView and castView are used as two steps because the untyped View is also
        // needed to attach the listener and to keep for unbind.
        View view = Utils.findRequiredView(source, R.id.et_gender, "field 'etGender' and method 'onViewClicked'");
        target.etGender = Utils.castView(view, R.id.et_gender, "field 'etGender'", EditText.class);
        etGenderView = view;
        // The debouncing listener collapses rapid repeated taps into one call. Every clickable
        // view here forwards to the same onViewClicked, so the activity must tell them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_birthday, "field 'etBirthday' and method 'onViewClicked'");
        target.etBirthday = Utils.castView(view, R.id.et_birthday, "field 'etBirthday'", EditText.class);
        etBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These four text fields get no listener and so have no View field to clean up in unbind.
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etSms = Utils.findRequiredViewAsType(source, R.id.et_sms, "field 'etSms'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_tac, "field 'smsTac' and method 'onViewClicked'");
        target.smsTac = Utils.castView(view, R.id.sms_tac, "field 'smsTac'", TextView.class);
        smsTacView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onViewClicked'");
        target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
        imageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_swich_passwrod, "field 'ivSwichPasswrod' and method 'onViewClicked'");
        target.ivSwichPasswrod = Utils.castView(view, R.id.iv_swich_passwrod, "field 'ivSwichPasswrod'", ImageView.class);
        ivSwichPasswrodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mAgreementContentButton, "field 'mAgreementContentButton' and method 'onViewClicked'");
        target.mAgreementContentButton = Utils.castView(view, R.id.mAgreementContentButton, "field 'mAgreementContentButton'", TextView.class);
        mAgreementContentButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The checkbox also routes through onViewClicked; the widget toggles its own checked state
        // before the click listener runs.
        view = Utils.findRequiredView(source, R.id.mAgreeCheckbox, "field 'mAgreeCheckbox' and method 'onViewClicked'");
        target.mAgreeCheckbox = Utils.castView(view, R.id.mAgreeCheckbox, "field 'mAgreeCheckbox'", CheckBox.class);
        mAgreeCheckboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Order matters. The target reference is read and nulled first, so a repeated call throws
     * instead of running twice. Then the activity's fields are cleared. Last, the listeners are
     * removed so the views no longer hold anonymous classes that reference the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        SignUpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etGender = null;
        target.etBirthday = null;
        target.etMobile = null;
        target.etSms = null;
        target.etPassword = null;
        target.etCity = null;
        target.btnConfirm = null;
        target.smsTac = null;
        target.image = null;
        target.ivSwichPasswrod = null;
        target.mAgreementContentButton = null;
        target.mAgreeCheckbox = null;

        // These fields are non-null here because the constructor either assigns all eight or
        // throws before returning.
        etGenderView.setOnClickListener(null);
        etGenderView = null;
        etBirthdayView.setOnClickListener(null);
        etBirthdayView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        smsTacView.setOnClickListener(null);
        smsTacView = null;
        imageView.setOnClickListener(null);
        imageView = null;
        ivSwichPasswrodView.setOnClickListener(null);
        ivSwichPasswrodView = null;
        mAgreementContentButtonView.setOnClickListener(null);
        mAgreementContentButtonView = null;
        mAgreeCheckboxView.setOnClickListener(null);
        mAgreeCheckboxView = null;
    }
}
