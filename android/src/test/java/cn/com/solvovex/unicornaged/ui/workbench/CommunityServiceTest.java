package cn.com.solvovex.unicornaged.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.communityservice.CommunityServiceActivity;
import cn.com.solvovex.unicornaged.ui.communityservice.CommunityServiceDetailActivity;
import cn.com.solvovex.unicornaged.ui.communityservice.retirepersonmanager.RetirePersonDetailActivity;
import cn.com.solvovex.unicornaged.ui.communityservice.retirepersonmanager.RetirePersonManagerActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;

/**
 * The home page's "社区服务" tile opens the community services screen with the sections and news the
 * back end gives; a section with functions opens them (the agency staff section lists the people the
 * user checked for others), one without an address is not open yet.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityServiceTest {

    /**
     * The ID number that is posted as checked before the section opens; the people list must then
     * show it in a tv_sfzhm cell.
     */
    private static final String CHECKED = "370202194807120042";

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void tileOpensSectionsAndNewsAndASectionOpensItsFunctions() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        Screens.tapTile(home.get(), "社区服务");
        CommunityServiceActivity screen = Screens.open(CommunityServiceActivity.class).get();
        RecyclerView sections = screen.findViewById(R.id.rv_service);
        // Five laid-out children means every section is bound; reading the labels earlier could
        // catch a partial list.
        assertTrue("sections from the back end", AppHarness.pumpUntil(() -> sections.getChildCount() == 5, 20000));
        // List equality compares order too, so the sections must come in exactly this order.
        assertEquals(Arrays.asList("社区活动", "代办人员", "丧葬补助", "待遇查询", "养老服务"),
                Screens.labels(screen, R.id.rv_service, R.id.tv_text));
        // Exactly one news title is expected in rv_message.
        assertEquals(Arrays.asList("社区服务中心开放时间调整"), Screens.labels(screen, R.id.rv_message, R.id.tv_title));

        // clickCell returns whether it found and tapped the cell.
        assertTrue(Screens.clickCell(screen, R.id.rv_service, R.id.tv_text, "社区活动"));
        CommunityServiceDetailActivity detail = Screens.open(CommunityServiceDetailActivity.class).get();
        RecyclerView functions = detail.findViewById(R.id.rv_detail);
        // Three laid-out rows, together with the adapter count of three on the next line, shows
        // that no function is hidden off screen.
        assertTrue(AppHarness.pumpUntil(() -> functions.getChildCount() == 3, 5000));
        assertEquals(3, functions.getAdapter().getItemCount());
        home.pause().stop().destroy();
    }

    @Test
    public void agencyStaffSectionListsThePeopleCheckedForOthers() throws Exception {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // Must come after logging on, because the post carries the logged-on user's token; it also
        // has to happen before the list loads, or the list would not include the person.
        DbQueryTest.agencyCheck(CHECKED);
        Screens.tapTile(home.get(), "社区服务");
        CommunityServiceActivity screen = Screens.open(CommunityServiceActivity.class).get();
        // The tap is retried inside pumpUntil, because the cell only exists once the sections have
        // arrived.
        assertTrue(AppHarness.pumpUntil(() -> Screens.clickCell(screen, R.id.rv_service, R.id.tv_text, "代办人员"), 20000));
        RetirePersonManagerActivity people = Screens.open(RetirePersonManagerActivity.class).get();
        assertTrue("the people from the back end", AppHarness.pumpUntil(
                () -> Screens.labels(people, R.id.rv_retire_person, R.id.tv_sfzhm).contains(CHECKED), 20000));

        // a person opens the details, one group of rows from res/raw/retireperson.xml
        RecyclerView rows = people.findViewById(R.id.rv_retire_person);
        // Only the row whose ID cell matches CHECKED is tapped, on its ll_person area; other rows
        // are left alone.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (CHECKED.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_sfzhm)).getText())) {
                rows.getChildAt(i).findViewById(R.id.ll_person).performClick();
            }
        }
        RetirePersonDetailActivity detail = Screens.open(RetirePersonDetailActivity.class).get();
        // The condition never holds, so this only pumps for the limit of 300, which gives the
        // detail rows time to bind.
        AppHarness.pumpUntil(() -> false, 300);
        // The info list holds a single group heading, 基本信息.
        assertEquals(Arrays.asList("基本信息"), Screens.labels(detail, R.id.rv_info, R.id.tv_text));
        home.pause().stop().destroy();
    }

    @Test
    public void aSectionWithoutAnAddressIsNotOpenYet() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        Screens.tapTile(home.get(), "社区服务");
        CommunityServiceActivity screen = Screens.open(CommunityServiceActivity.class).get();
        // 养老服务 is the section that has no address.
        assertTrue(AppHarness.pumpUntil(() -> Screens.clickCell(screen, R.id.rv_service, R.id.tv_text, "养老服务"), 20000));
        // A short idle pump lets any start request or toast from the tap settle before it is
        // checked.
        AppHarness.pumpUntil(() -> false, 300);
        // The toast is the only visible answer to the tap.
        assertEquals("该功能暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        // Every Intent started during the test is checked. Only CommunityServiceActivity itself
        // may be among the community-service screens. An Intent without a component becomes "",
        // which does not start with the prefix, so it passes.
        for (Intent i : AppHarness.startedSoFar()) {
            String opened = i.getComponent() == null ? "" : i.getComponent().getClassName();
            assertTrue("nothing opens: " + opened, opened.equals(CommunityServiceActivity.class.getName())
                    || !opened.startsWith("cn.com.solvovex.unicornaged.ui.communityservice."));
        }
        home.pause().stop().destroy();
    }
}
