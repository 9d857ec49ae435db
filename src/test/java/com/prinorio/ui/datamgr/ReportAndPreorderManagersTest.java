/*
 * Exercises the report and preorder managers. The report reasons are fetched first. Reports are
 * then sent with an empty message, with text, and under an expired session. The preorder list is
 * fetched first without a session and then with one. Each answer comes through the shared callback
 * and is read in order through next().
 */
package com.prinorio.ui.datamgr;

import static org.junit.Assert.assertEquals;

import com.prinorio.net.beans.GameSubscribeItem;
import com.prinorio.net.datasource.preordain.PreordainData;
import com.prinorio.net.datasource.report.GetReportData;
import com.prinorio.net.datasource.report.SendReportData;
import com.prinorio.util.AccountSPManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportAndPreorderManagersTest extends StandInServerTest {

    /**
     * Wraps one reason in a mutable list, since sendReport takes a list of items.
     */
    private static ArrayList<SendReportData.ReportItem> reason(int id, String msg) {
        SendReportData.ReportItem item = new SendReportData.ReportItem();
        item.reasonId = id;
        item.reportMsg = msg;
        return new ArrayList<>(Arrays.asList(item));
    }

    @Test
    public void reportReasonsThenReportsThatTheServerTakesOrRefuses() throws Exception {
        ReportDataManager reports = new ReportDataManager(callBack);
        reports.getReports();
        Object[] answer = next();
        assertEquals(1, answer[0]);
        // The fourth reason in the answer is expected to carry id 1.
        GetReportData.ReasonItem other = ((GetReportData) answer[1]).resaonItems.get(3);
        assertEquals(1, other.reasonId);
        assertEquals("其他", other.reasonName);

        AccountSPManager.saveSession("s-u1001");
        // An empty message is still sent and comes back as code 3 with response code 400. The same
        // reason with text gets 200.
        reports.sendReport(reason(1, ""), "g002");
        answer = next();
        assertEquals(3, answer[0]);
        assertEquals(Integer.valueOf(400), ((SendReportData) answer[1]).reponseCode);
        reports.sendReport(reason(1, "盗版游戏"), "g002");
        answer = next();
        assertEquals(3, answer[0]);
        assertEquals(Integer.valueOf(200), ((SendReportData) answer[1]).reponseCode);
        // The server keeps the reports it received, so the stored message can be checked directly.
        assertEquals("盗版游戏", server.array("reports").getJSONObject(0).getString("reportMsg"));

        AccountSPManager.saveSession("s-gone");
        reports.sendReport(reason(2, ""), "g002");
        // An unknown session turns the send into code 4 instead of 3.
        assertEquals(4, next()[0]);
    }

    @Test
    public void preorderListIsTheSignedInUsersOwn() throws Exception {
        MyPreorderMgr preorders = new MyPreorderMgr(callBack);
        // Without a saved session the list request gives 90030000.
        preorders.getMyPreordainList(1, 1);
        assertEquals(90030000, next()[0]);

        AccountSPManager.saveSession("s-u1001");
        preorders.getMyPreordainList(1, 1);
        Object[] answer = next();
        assertEquals(100, answer[0]);
        List<String> games = new ArrayList<>();
        for (GameSubscribeItem item : ((PreordainData) answer[1]).result) {
            games.add(item.getGameName() + "/" + item.getStatus());
        }
        assertEquals(Arrays.asList("江湖剑影/1", "极速赛车/2"), games);
    }
}
