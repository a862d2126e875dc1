/*
 * Shows a list of Poi entries in a dialog through FetchAddressAdapter. Confirming passes the
 * adapter's chosen Poi back to the host activity as its result and finishes that activity.
 * Cancelling only closes the dialog. The views are built in init, which onCreate calls.
 */
package com.welvivel.play.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivel.guess.protocol.entity.vo.Poi;
import com.welvivel.play.R;
import com.welvivel.play.adpater.FetchAddressAdapter;

import java.util.List;

public class FetchAddressDialog extends Dialog {

    private Activity context;
    private TextView btn_ok, btn_cancel;
    private List<Poi> mData;
    private ListView listView;
    FetchAddressAdapter adapter;

    /**
     * The activity is kept so a result can be set on it and it can be finished. The list is handed
     * to the adapter only when the dialog is created.
     */
    public FetchAddressDialog(Activity context, List<Poi> mData) {
        super(context, R.style.Dialog);
        this.context = context;
        this.mData = mData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Inflates the layout, binds the list and wires both buttons. Each run replaces the content
     * view and makes a new adapter.
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_point, null);
        this.btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        this.btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        this.listView = (ListView) view.findViewById(R.id.address_list);
        adapter = new FetchAddressAdapter(context, mData, R.layout.listview_fetch_map);
        listView.setAdapter(adapter);
        setContentView(view);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog first. Then it returns the adapter's current Poi under the
                // extra "poi" with result code 1000 and finishes the host activity, which delivers
                // the result to its caller if it was started for a result.
                cancel();
                Poi p = adapter.getPoi();
                Intent i = new Intent();
                i.putExtra("poi", p);
                context.setResult(1000, i);
                context.finish();
            }
        });

    }
}
