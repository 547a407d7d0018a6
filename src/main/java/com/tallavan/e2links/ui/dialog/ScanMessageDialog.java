/*
 * Shows a non-cancelable list of MemberCard entries and reports the card the user taps.
 * newInstance stores the list in the fragment arguments under "memberList", onCreate reads it
 * back, and onCreateView wraps it in a DialogMemberCardAdapter. A row tap passes that card's id,
 * domainID, netBarID, netBarName and memberNo to the OnOkClickListener and closes the dialog. The
 * cancel button only closes it. The list lives in the arguments, but the listener lives only in a
 * field.
 */
package com.tallavan.e2links.ui.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.MemberCard;
import com.tallavan.e2links.ui.adapter.DialogMemberCardAdapter;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ScanMessageDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = ScanMessageDialog.class.getName();
    private Button btnCancel;
    private RecyclerView recyclerView;
    private DialogMemberCardAdapter dialogMemberCardAdapter;
    private List<MemberCard> memberList;
    private OnOkClickListener onOkClickListener;
    private View view;

    public static ScanMessageDialog newInstance(List<MemberCard> memberList) {
        // toString is called on the argument, so a null list throws here.
        Log.d("neon", "::::::::::::memberList:" + memberList.toString());
        ScanMessageDialog dialog = new ScanMessageDialog();
        Bundle arguments = new Bundle();
        // The cast needs the caller's List to be an ArrayList instance, or it throws
        // ClassCastException.
        arguments.putParcelableArrayList("memberList", (ArrayList<? extends Parcelable>) memberList);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The adapter and the row-click handler both index into this same list.
            memberList = bundle.getParcelableArrayList("memberList");
            Log.d("neon", "::::::::::::memberList:" + memberList.toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled, back and outside touches do not close the dialog. It closes only
        // through btn_cancel, or through a row tap when a listener is set.
        setCancelable(false);
        view = inflater.inflate(R.layout.dialog_scan_msg, container);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        btnCancel.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built once per fragment instance and reused if onCreateView runs again.
        if (dialogMemberCardAdapter == null) {
            dialogMemberCardAdapter = new DialogMemberCardAdapter(memberList, getActivity());
            dialogMemberCardAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // With no listener set, a tap does nothing and the dialog stays open.
                    if (onOkClickListener != null) {
                        onOkClickListener.onOk(memberList.get(position).id, memberList.get(position).domainID, memberList.get(position).netBarID, memberList.get(position).netBarName, memberList.get(position).memberNo);
                        dismiss();
                    }
                }
            });
        }
        // Each onCreateView inflates a new RecyclerView, so the adapter is set on every showing.
        recyclerView.setAdapter(dialogMemberCardAdapter);

        dialogMemberCardAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onClick(View v) {
        // btn_cancel is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface OnOkClickListener {
        void onOk(String id, String domainId, String netBarId, String NetBarName, String memberNo);
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }
}
