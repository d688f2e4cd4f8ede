/*
 * Robolectric tests of the intranet-access screens: the overview and the access-node,
 * drop-off-point and net-area pickers. Each test gives a screen the fixture from paV3Info() under
 * the pa_v3_info extra and clicks through it with debounced clicks. It then reads what the screen
 * stored in SpUtils, mostly the JSON under sp_intranet_connection_info, which saved() parses.
 * Robolectric gives every test a fresh application, so a stored choice lasts only within one test,
 * for example when a reopened screen shows an earlier save.
 */
package com.zalredor.ia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.IntranetConnectionSPInfo;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.ia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntranetAccessTest {

    /**
     * Two pop clusters, Beijing then Shanghai, each with clusterId "id-" plus its name, and four
     * connection groups A to D; the tests count row positions from this order, so row 1 of the
     * node list is Shanghai.
     */
    private static PAV3Info paV3Info() {
        PAV3Info info = new PAV3Info();
        info.defaultConfig = new PAV3Info.DefaultConfigDTO();
        for (String name : new String[]{"Beijing", "Shanghai"}) {
            PAV3Info.DefaultConfigDTO.PopClustersDTO cluster = new PAV3Info.DefaultConfigDTO.PopClustersDTO();
            cluster.clusterId = "id-" + name;
            cluster.name = name;
            cluster.type = "cloud";
            info.defaultConfig.popClusters.add(cluster);
        }
        // Each row is groupId, type and usage; A is the only group of type default, and D is the
        // only one with usage 1.
        String[][] groups = {{"A", "default", "0"}, {"B", "optional", "0"}, {"C", "optional", "0"}, {"D", "optional", "1"}};
        for (String[] g : groups) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO group = new PAV3Info.DefaultConfigDTO.ConnGroupsDTO();
            group.groupId = g[0];
            group.name = "group " + g[0];
            group.type = g[1];
            group.usage = Integer.parseInt(g[2]);
            info.defaultConfig.connGroups.add(group);
        }
        return info;
    }

    /**
     * Builds the activity directly, without the router, and runs it through setup (create, start,
     * resume) with the fixture under the extra key the screens read.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("pa_v3_info", paV3Info())).setup().get();
    }

    /** DebouncedClickListener drops a click that follows the last one within 300 ms. */
    private static void click(View view) throws InterruptedException {
        // Real time has to pass because the debounce counts wall time, not the paused looper's;
        // 310 ms keeps even back-to-back clicks apart, and idling afterwards runs what the click
        // posted before the test asserts.
        Thread.sleep(310);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(Activity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // No window lays this list out in a test, so without a forced 1080 by 1920 measure and
        // layout no rows are bound and the view-holder lookup returns null; the clicked row must
        // fall inside that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static IntranetConnectionSPInfo saved() {
        // Gson gives null for the empty default, so saved() is null until a screen has stored
        // something.
        return new Gson().fromJson(SpUtils.getString("sp_intranet_connection_info", ""), IntranetConnectionSPInfo.class);
    }

    @Test
    public void manualAccessNodeIsSavedAndAutoClearsIt() throws Exception {
        // the overview, reached through its route, hands pa_v3_info on to the node picker
        ARouter.getInstance().build("/ia/IAActivity").withParcelable("pa_v3_info", paV3Info()).navigation(RuntimeEnvironment.getApplication());
        Intent overviewIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IAActivity overview = Robolectric.buildActivity(IAActivity.class, overviewIntent).setup().get();
        // With nothing stored yet, the overview names the node AUTO.
        assertEquals("AUTO", ((TextView) overview.findViewById(R.id.tv_current_node_name)).getText().toString());
        click(overview.findViewById(R.id.rl_current_node));
        Intent nodeIntent = shadowOf(overview).getNextStartedActivity();

        AccessNodeActivity node = Robolectric.buildActivity(AccessNodeActivity.class, nodeIntent).setup().get();
        click(node.findViewById(R.id.ll_access_node_manual));
        assertFalse(((RadioButton) node.findViewById(R.id.rb_auto)).isChecked());
        clickRow(node, R.id.rv_access_node, 1);
        click(node.findViewById(R.id.tv_right));
        assertEquals(2001, shadowOf(node).getResultCode());
        assertFalse(saved().getPopCluster().isPopClusterAuto());
        assertEquals("id-Shanghai", saved().getPopCluster().getManualPopCluster().clusterId);
        // Rebuilding the overview from the same intent makes it read the stored choice again.
        overview = Robolectric.buildActivity(IAActivity.class, overviewIntent).setup().get();
        assertEquals("Shanghai", ((TextView) overview.findViewById(R.id.tv_current_node_name)).getText().toString());

        node = open(AccessNodeActivity.class);
        click(node.findViewById(R.id.ll_access_node_auto));
        click(node.findViewById(R.id.tv_right));
        assertEquals(2001, shadowOf(node).getResultCode());
        assertTrue(saved().getPopCluster().isPopClusterAuto());
        // The stored JSON no longer holds the manual pick at all, so switching to auto drops the
        // pick instead of keeping it beside the flag.
        assertFalse(SpUtils.getString("sp_intranet_connection_info", "").contains("manualPopCluster"));
    }

    @Test
    public void dropOffWithNothingSelectedShowsToastAndSavesNothing() throws Exception {
        DropOffPointActivity dropOff = open(DropOffPointActivity.class);
        click(dropOff.findViewById(R.id.ll_drop_off_point_manual));
        // The case under test is saving in manual mode with no row picked; tv_right is the button
        // that saves in each picker.
        click(dropOff.findViewById(R.id.tv_right));
        assertEquals(dropOff.getString(R.string.select_one_drop_off_point), ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.getString("sp_drop_off_point_info", ""));
        assertFalse(dropOff.isFinishing());
    }

    @Test
    public void netAreaAutoAfterManualSavesEveryGroup() throws Exception {
        NetAreaActivity netArea = open(NetAreaActivity.class);
        click(netArea.findViewById(R.id.ll_net_area_auto));
        click(netArea.findViewById(R.id.ll_net_area_manual));
        // Going back to auto after manual must not leave a trimmed list: all four fixture groups
        // are stored with the auto flag.
        click(netArea.findViewById(R.id.ll_net_area_auto));
        click(netArea.findViewById(R.id.tv_right));
        assertTrue(saved().getNetArea().isNetAreaAuto());
        assertEquals(4, saved().getNetArea().getConnGroups().size());
    }

    @Test
    public void netAreaKeepsRestoredPicksWhenOneMoreIsPicked() throws Exception {
        NetAreaActivity netArea = open(NetAreaActivity.class);
        click(netArea.findViewById(R.id.ll_net_area_manual));
        clickRow(netArea, R.id.rv_net_area, 1);
        click(netArea.findViewById(R.id.tv_right));
        assertEquals(2001, shadowOf(netArea).getResultCode());

        // reopened: B comes back picked; picking C as well keeps B
        netArea = open(NetAreaActivity.class);
        // Row 2 is C; B is not clicked again, so B can only be selected because of the earlier
        // save.
        clickRow(netArea, R.id.rv_net_area, 2);
        click(netArea.findViewById(R.id.tv_right));
        StringBuilder picked = new StringBuilder();
        for (PAV3Info.DefaultConfigDTO.ConnGroupsDTO group : saved().getNetArea().getConnGroups()) {
            if (group.selected) {
                picked.append(group.groupId);
            }
        }
        // BAC fixes both which groups end up selected, including A, the default-type group, and
        // the order in which the stored list holds them.
        assertEquals("BAC", picked.toString());
        assertFalse(saved().getNetArea().isNetAreaAuto());
    }
}
