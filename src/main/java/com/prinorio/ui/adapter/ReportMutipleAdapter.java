package com.prinorio.ui.adapter;

import java.util.HashSet;
import java.util.Set;

/** The report reasons where several may be chosen: choosing a reason again unchecks it. */
public class ReportMutipleAdapter extends ReportSingleAdapter {

    private final Set<Integer> selectIds = new HashSet<Integer>();

    @Override
    public void setSelectId(int reasonId) {
        if (!selectIds.remove(reasonId)) {
            selectIds.add(reasonId);
        }
    }

    @Override
    protected boolean isSelected(int reasonId) {
        return selectIds.contains(reasonId);
    }
}
