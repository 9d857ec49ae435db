/*
 * Fetches the report reasons through ReportDataManager and the inherited callBack, with answer[0]
 * required to be 1. The reasons are then bound in ReportSingleAdapter to check their labels and
 * which checkbox is ticked.
 */
package com.prinorio.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prinorio.net.datasource.report.GetReportData;
import com.prinorio.ui.datamgr.ReportDataManager;
import com.prinorio.ui.datamgr.StandInServerTest;
import com.prinorio.zeropone.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReportAdapterTest extends StandInServerTest {

    @Test
    public void reasonsFromTheManagerAreListedAndTheChosenIdIsChecked() throws Exception {
        new ReportDataManager(callBack).getReports();
        Object[] answer = next();
        assertEquals(1, answer[0]);

        ReportSingleAdapter adapter = new ReportSingleAdapter();
        adapter.setContext(RuntimeEnvironment.getApplication());
        adapter.setDatas(((GetReportData) answer[1]).resaonItems);
        assertEquals(4, adapter.getCount());
        // Id 1 ticks the reason at position 3, not the one at position 0 or 1. This shows the tick
        // follows each reason's id rather than its index.
        adapter.setSelectId(1);
        View first = adapter.getView(0, null, null);
        assertEquals("色情低俗", ((TextView) first.findViewById(R.id.report_reason_tv)).getText().toString());
        assertFalse(((CompoundButton) first.findViewById(R.id.report_reason_cb)).isChecked());
        // Reusing the first row's view for position 3 must also switch its checkbox on.
        View other = adapter.getView(3, first, null);
        assertEquals("其他", ((TextView) other.findViewById(R.id.report_reason_tv)).getText().toString());
        assertTrue(((CompoundButton) other.findViewById(R.id.report_reason_cb)).isChecked());
    }
}
