/*
 * Binds report reasons to rows, each with a check box. setSelectId and isSelected decide which
 * boxes are checked, and ReportMutipleAdapter overrides both to allow several.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prinorio.net.datasource.report.GetReportData.ReasonItem;
import com.prinorio.zeropone.R;

import java.util.List;

/** The reasons a game can be reported for; the chosen one (by its reason id) is checked. */
public class ReportSingleAdapter extends BaseAdapter {

    /**
     * Must be set through setContext before the list draws, because getView inflates rows with it.
     */
    protected Context context;
    protected List<ReasonItem> datas;
    /**
     * -1 means no reason has been chosen yet.
     */
    private int selectId = -1;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Neither this nor setSelectId redraws the list; the caller must call notifyDataSetChanged.
     */
    public void setDatas(List<ReasonItem> datas) {
        this.datas = datas;
    }

    public void setSelectId(int reasonId) {
        selectId = reasonId;
    }

    protected boolean isSelected(int reasonId) {
        return reasonId == selectId;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ReasonItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_reason_item, parent, false);
        }
        // The box is checked or unchecked on every bind, because a recycled row keeps its last
        // state.
        ReasonItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.report_reason_tv)).setText(item.reasonName);
        ((CompoundButton) convertView.findViewById(R.id.report_reason_cb)).setChecked(isSelected(item.reasonId));
        return convertView;
    }
}
