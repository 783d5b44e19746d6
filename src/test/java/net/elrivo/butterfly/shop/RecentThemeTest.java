/*
 * Checks the new theme screens against the test server: gallery mode, list mode with paging, and
 * the individual list opened from a promotion or a theme. The static
 * SharedMemoryVar.CURRENT_THEME_LIST_TYPE is shared state that keeps its value between builds, so
 * each test sets it before building a screen of that mode. Every check that depends on loading
 * waits on the views first, then reads the recorded request paths and the intents started.
 */
package net.elrivo.butterfly.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import net.elrivo.butterfly.shop.common.SharedMemoryVar;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.themeshop.RecentThemeActivity;
import net.elrivo.butterfly.shop.themeshop.RecentThemeIndividualActivity;
import net.elrivo.butterfly.shop.themeshop.RecentThemeListViewActivity;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new theme screens: gallery mode, list mode and the promotion or theme list. */
@RunWith(RobolectricTestRunner.class)
public class RecentThemeTest extends ShopTestSupport {

    @Test
    public void galleryModeFillsRowsFromTheNewListWithBrandImagesFirst() {
        SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_GALLERY_TYPE;
        RecentThemeActivity recent = Robolectric.buildActivity(RecentThemeActivity.class).setup().get();
        Gallery gallery = (Gallery) recent.findViewById(R.id.themeshop_recenttheme_activity_gallery);
        // The gallery asks for page 1 with pageSize 1, and a total page count of "11" is the sign
        // that the first answer has arrived.
        waitFor(() -> "11".equals(text(recent, R.id.themeshop_recenttheme_activity_total_page)));
        assertTrue(server.requests.get(0).startsWith("/display/recentThemeAllXML.action?pageNo=1&pageSize=1&"));

        // Item 1 is a packaged theme: its image is the brand image, and its free/package marker is
        // the package icon, checked by resource id.
        View packaged = (View) gallery.getAdapter().getItem(1);
        waitFor(() -> packaged.findViewById(R.id.themeshop_recenttheme_activity_gallery_row_img).getBackground() != null);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/images/111_brand.png?")));
        assertEquals(R.drawable.gallery_package_icon, shadowOf(((android.widget.ImageView) packaged.findViewById(
                R.id.themeshop_recenttheme_activity_gallery_row_free_package_img)).getDrawable()).getCreatedFromResId());

        // The click is made only once the gallery has selected position 11, and that item opens
        // the detail for theme 112.
        waitFor(() -> gallery.getSelectedItemPosition() == 11);
        gallery.performItemClick(null, 11, 0);
        Intent detail = shadowOf(recent).getNextStartedActivity();
        assertEquals(ShopDetailViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(112, detail.getIntExtra("ThemeId", -1));

        // The view change button switches to list mode.
        recent.findViewById(R.id.themeshop_recenttheme_activity_view_change).performClick();
        assertEquals(RecentThemeListViewActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listModePagesTheNewListAndRoutesPromotions() {
        SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE;
        RecentThemeListViewActivity list = Robolectric.buildActivity(RecentThemeListViewActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.themeshop_recenttheme_list_view_activity_listview_themelist);
        // The first page must show 10 rows with loading hidden before scrolling, or the scroll
        // could fire before paging is set up.
        waitFor(() -> listView.getAdapter().getCount() == 10
                && list.findViewById(R.id.themeshop_recenttheme_list_view_activity_linearlayout_loading).getVisibility() == View.INVISIBLE);
        // Reaching the end asks for page 2 with pageSize 10, which adds one row and makes 11.
        scrollToEnd(listView);
        waitFor(() -> listView.getAdapter().getCount() == 11);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/display/recentThemeAllXML.action?pageNo=2&pageSize=10&")));

        // Row 3 is a promotion; it goes to the individual list with the whole item, id 302, passed
        // as a serializable extra.
        listView.performItemClick(null, 3, 3);
        Intent promotion = shadowOf(list).getNextStartedActivity();
        assertEquals(RecentThemeIndividualActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals(302, ((ThemeListInfoDomain) promotion.getSerializableExtra("clickThemeListInfoDomain")).getItemId());
    }

    /**
     * Builds the clicked item that the individual list reads: its id, its type, and a title of
     * "Title " plus the id.
     */
    private RecentThemeIndividualActivity individual(int itemId, String itemType) {
        ThemeListInfoDomain item = new ThemeListInfoDomain();
        item.setItemId(itemId);
        item.setItemType(itemType);
        item.setThemeTitle("Title " + itemId);
        Intent intent = new Intent(context(), RecentThemeIndividualActivity.class).putExtra("clickThemeListInfoDomain", item);
        return Robolectric.buildActivity(RecentThemeIndividualActivity.class, intent).setup().get();
    }

    private static ListView individualList(RecentThemeIndividualActivity activity) {
        return (ListView) activity.findViewById(R.id.themeshop_recenttheme_individual_activity_listview_themelist);
    }

    @Test
    public void individualListAsksByPromotionOrByThemeAsTheItemTypeSays() {
        RecentThemeIndividualActivity promotion = individual(302, "PROMOTION");
        assertEquals("Title 302", text(promotion, R.id.themeshop_recenttheme_individual_title));
        // A PROMOTION item asks by promotionId and lists two themes; row 1 opens theme 105.
        waitFor(() -> individualList(promotion).getAdapter().getCount() == 2);
        assertTrue(server.requests.get(0).startsWith("/display/promotionThemeIndividualXML.action?promotionId=302&pageNo=1&pageSize=10&"));
        individualList(promotion).performItemClick(null, 1, 1);
        assertEquals(105, shadowOf(promotion).getNextStartedActivity().getIntExtra("ThemeId", -1));

        RecentThemeIndividualActivity theme = individual(101, "THEME");
        waitFor(() -> individualList(theme).getAdapter().getCount() == 2);
        // A THEME item asks by themeId instead; anyMatch is used because the promotion's request
        // is recorded earlier in the same test.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/display/recentThemeIndividualXML.action?themeId=101&pageNo=1&pageSize=10&")));
    }

    @Test
    public void brokenListAnswersShowTheToastAndClose() throws Exception {
        // After brokenXml(), each screen below is expected to close with the network toast; the
        // list type is set before each build because the screens read it.
        brokenXml();
        SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_GALLERY_TYPE;
        closesWithTheNetworkToast(() -> Robolectric.buildActivity(RecentThemeActivity.class).setup().get());
        SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE;
        closesWithTheNetworkToast(() -> Robolectric.buildActivity(RecentThemeListViewActivity.class).setup().get());
        closesWithTheNetworkToast(() -> individual(302, "PROMOTION"));
    }

    @Test
    public void individualListOfAnotherTypeAsksNothingAndCloses() {
        // An item type other than PROMOTION or THEME sends no request, and the screen just
        // finishes.
        RecentThemeIndividualActivity link = individual(401, "LINK");
        waitFor(link::isFinishing);
        assertTrue(server.requests.isEmpty());
    }
}
