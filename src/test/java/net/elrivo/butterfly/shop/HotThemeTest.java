/*
 * Exercises the hot theme screens under Robolectric: list mode with paged loading, gallery mode
 * loading one item per request, the promotion list, the bottom tabs and the failure paths. The
 * current list type is a static in SharedMemoryVar, so each helper sets it before building a
 * screen, and one test's choice cannot leak into the next. Tests wait on visible state, such as
 * the loading view turning invisible or a background appearing, because the screens load on worker
 * threads and post back through BaseActivity's handler. The counts 10 and 12 and ids such as 101
 * and 301 come from the test server's answers.
 */
package net.elrivo.butterfly.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import net.elrivo.butterfly.shop.common.CommonWebViewActivity;
import net.elrivo.butterfly.shop.common.HelpWebViewActivity;
import net.elrivo.butterfly.shop.common.SharedMemoryVar;
import net.elrivo.butterfly.shop.common.domain.ThemeListInfoDomain;
import net.elrivo.butterfly.shop.themeshop.Category1stActivity;
import net.elrivo.butterfly.shop.themeshop.HotThemeActivity;
import net.elrivo.butterfly.shop.themeshop.HotThemeIndividualActivity;
import net.elrivo.butterfly.shop.themeshop.HotThemeListViewActivity;
import net.elrivo.butterfly.shop.themeshop.RecentThemeActivity;
import net.elrivo.butterfly.shop.themeshopdetail.MarketSelectDialog;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewThemeInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The hot theme screens: list mode, gallery mode, the promotion list and the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class HotThemeTest extends ShopTestSupport {

    private HotThemeListViewActivity listMode() {
        // Set first because the static keeps whatever an earlier test left in it.
        SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE;
        HotThemeListViewActivity list = Robolectric.buildActivity(HotThemeListViewActivity.class).setup().get();
        // Waiting here means every test that uses listMode begins with the first page already
        // shown.
        waitFor(() -> list.findViewById(R.id.themeshop_hottheme_list_view_activity_linearlayout_loading).getVisibility() == View.INVISIBLE);
        return list;
    }

    private static ListView listView(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls read successive
     * starts in order.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listModeLoadsPagesOfTenWithThumbnailsAndStopsAtTheTotal() {
        HotThemeListViewActivity list = listMode();
        ListView listView = listView(list, R.id.themeshop_hottheme_list_view_activity_listview_themelist);
        // Page size is 10, so the first page fills exactly 10 rows even though the total is 12.
        assertEquals(10, listView.getAdapter().getCount());
        assertTrue(server.requests.get(0).startsWith("/display/hotThemeXML.action?pageNo=1&pageSize=10&brandCode="));
        View row = listView.getAdapter().getView(1, null, listView);
        Drawable thumbnail = row.findViewById(R.id.themelist_listview_row_thumbnail_wide).getBackground();
        // Checks the width of the decoded thumbnail, showing the row holds the image fetched from
        // the server.
        assertEquals(240, thumbnail.getIntrinsicWidth());
        assertEquals(View.VISIBLE, row.findViewById(R.id.themelist_listview_row_download).getVisibility());

        // Reaching the end requests page 2; 10 + 2 = 12 rows then equals the total.
        scrollToEnd(listView);
        waitFor(() -> listView.getAdapter().getCount() == 12
                && list.findViewById(R.id.themeshop_hottheme_list_view_activity_linearlayout_loading).getVisibility() == View.INVISIBLE);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/display/hotThemeXML.action?pageNo=2&pageSize=10&")));

        // Every row of the total is loaded: the end of the list starts no request.
        scrollToEnd(listView);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.themeshop_hottheme_list_view_activity_linearlayout_loading).getVisibility());
    }

    @Test
    public void listRowsRouteByTypeAndTheDownloadButtonOpensTheMarketChoice() {
        HotThemeListViewActivity list = listMode();
        ListView listView = listView(list, R.id.themeshop_hottheme_list_view_activity_listview_themelist);

        // Row 0 is a promotion: it opens the promotion list and passes the whole
        // ThemeListInfoDomain as a serializable extra.
        listView.performItemClick(null, 0, 0);
        Intent promotion = shadowOf(list).getNextStartedActivity();
        assertEquals(HotThemeIndividualActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals(301, ((ThemeListInfoDomain) promotion.getSerializableExtra("clickThemeListInfoDomain")).getItemId());

        // Row 1 is a theme, so the detail screen gets its id 101 as an int extra.
        listView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopDetailViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("ThemeId", -1));

        // Row 2 is a link, passed on to the web view in the urlLink extra.
        listView.performItemClick(null, 2, 2);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://event.themeshop.example/contest.html", web.getStringExtra("urlLink"));

        // The download button inside a theme row opens the market choice with the theme id and its
        // package name.
        listView.getAdapter().getView(1, null, listView).findViewById(R.id.themelist_listview_row_download).performClick();
        Intent market = shadowOf(list).getNextStartedActivity();
        assertEquals(MarketSelectDialog.class.getName(), market.getComponent().getClassName());
        assertEquals(101, market.getIntExtra("themeId", -1));
        assertEquals("butterfly.spring", market.getStringExtra("theme_packageName"));
    }

    @Test
    public void listModeAboutHelpAndToggleToGalleryWhichIsSaved() {
        HotThemeListViewActivity list = listMode();
        // About opens the bundled help page from assets in HelpWebViewActivity, while help below
        // fires a view intent, so that one is checked through getDataString.
        list.findViewById(R.id.themeshop_common_about).performClick();
        Intent about = shadowOf(list).getNextStartedActivity();
        assertEquals(HelpWebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("file:///android_asset/help/help.html", about.getStringExtra("urlLink"));

        list.findViewById(R.id.themeshop_common_help).performClick();
        assertEquals("http://manual.example/themeservice/manual/en/page_main.html",
                shadowOf(list).getNextStartedActivity().getDataString());

        // Switching to gallery starts the gallery screen and finishes this one; waitFor gives the
        // preference write time to land after the click returns.
        list.findViewById(R.id.themeshop_hottheme_activity_view_change).performClick();
        assertEquals(HotThemeActivity.class.getName(), startedClass(list));
        assertTrue(list.isFinishing());
        waitFor(() -> SharedMemoryVar.THEME_LIST_GALLERY_TYPE.equals(
                context().getSharedPreferences("ELRIVO_Theme_Shop_2.0", 0).getString("themeListType", null)));
    }

    private HotThemeActivity galleryMode() {
        // No wait here: the gallery tests wait on the total page text instead.
        SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_GALLERY_TYPE;
        return Robolectric.buildActivity(HotThemeActivity.class).setup().get();
    }

    private static View galleryRow(Gallery gallery, int row) {
        // Gallery items are the row views themselves, so getItem returns a View that can be
        // searched directly.
        return (View) gallery.getAdapter().getItem(row);
    }

    @Test
    public void galleryModeSizesFromTheTotalAndFillsEachRowByIndex() {
        HotThemeActivity hot = galleryMode();
        Gallery gallery = (Gallery) hot.findViewById(R.id.themeshop_hottheme_activity_gallery);
        // The gallery's first request uses pageSize 1 and takes the total from the answer, so the
        // count 12 is shown before any row is filled.
        waitFor(() -> "12".equals(text(hot, R.id.themeshop_hottheme_activity_total_page)));
        assertTrue(server.requests.get(0).startsWith("/display/hotThemeXML.action?pageNo=1&pageSize=1&"));

        View theme = galleryRow(gallery, 1);
        // Row 1 sends its own request for page 2 with size 1: row index i fetches page i + 1.
        waitFor(() -> theme.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img).getBackground() != null);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/display/hotThemeXML.action?pageNo=2&pageSize=1&")));
        // The current page stays 1 because the selection has not moved; filling row 1 does not
        // change it.
        assertEquals("1", text(hot, R.id.themeshop_hottheme_activity_current_page));
        assertEquals(View.VISIBLE, theme.findViewById(R.id.themeshop_hottheme_activity_gallery_row_buy_btn).getVisibility());
        assertEquals(View.VISIBLE, theme.findViewById(R.id.themeshop_hottheme_activity_gallery_row_info_btn).getVisibility());
        // A theme row shows the buy and info buttons, the theme type badge and the free_package
        // image.
        assertEquals(R.drawable.gallery_type_theme, shadowOf(theme.findViewById(
                R.id.themeshop_hottheme_activity_gallery_row_type_img).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, theme.findViewById(R.id.themeshop_hottheme_activity_gallery_row_free_package_img).getVisibility());

        View promotion = galleryRow(gallery, 0);
        waitFor(() -> promotion.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img).getBackground() != null);
        // A promotion row hides the buy button and the type badge.
        assertEquals(View.GONE, promotion.findViewById(R.id.themeshop_hottheme_activity_gallery_row_buy_btn).getVisibility());
        assertEquals(View.GONE, promotion.findViewById(R.id.themeshop_hottheme_activity_gallery_row_type_img).getVisibility());

        // Buy opens the market choice with the package name; info below opens the info dialog with
        // the item id.
        theme.findViewById(R.id.themeshop_hottheme_activity_gallery_row_buy_btn).performClick();
        Intent market = shadowOf(hot).getNextStartedActivity();
        assertEquals(MarketSelectDialog.class.getName(), market.getComponent().getClassName());
        assertEquals("butterfly.spring", market.getStringExtra("theme_packageName"));
        theme.findViewById(R.id.themeshop_hottheme_activity_gallery_row_info_btn).performClick();
        Intent info = shadowOf(hot).getNextStartedActivity();
        assertEquals(ShopDetailViewThemeInfoDialog.class.getName(), info.getComponent().getClassName());
        assertEquals(101, info.getIntExtra("itemId", -1));
    }

    @Test
    public void galleryWrapsAroundAndTapsFollowTheSelectedPage() {
        HotThemeActivity hot = galleryMode();
        Gallery gallery = (Gallery) hot.findViewById(R.id.themeshop_hottheme_activity_gallery);
        waitFor(() -> "12".equals(text(hot, R.id.themeshop_hottheme_activity_total_page)));
        // The gallery starts at position 12, one full round of 12 rows in, so it can scroll either
        // way; position p shows row p % 12.
        waitFor(() -> gallery.getSelectedItemPosition() == 12);
        waitFor(() -> galleryRow(gallery, 0).findViewById(R.id.themeshop_hottheme_activity_gallery_row_img).getBackground() != null);

        // Position 12 is row 12 % 12 = 0, the promotion, so the promotion list opens.
        gallery.performItemClick(null, 12, 0);
        assertEquals(HotThemeIndividualActivity.class.getName(), startedClass(hot));

        // Position 25 is row 25 % 12 = 1; the screen moves the selection back to 13, the same row
        // in the middle round, and shows page 2.
        gallery.setSelection(25);
        waitFor(() -> gallery.getSelectedItemPosition() == 13);
        assertEquals("2", text(hot, R.id.themeshop_hottheme_activity_current_page));
        waitFor(() -> galleryRow(gallery, 1).findViewById(R.id.themeshop_hottheme_activity_gallery_row_img).getBackground() != null);
        // Position 13 is row 1, the theme with id 101.
        gallery.performItemClick(null, 13, 1);
        Intent detail = shadowOf(hot).getNextStartedActivity();
        assertEquals(ShopDetailViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("ThemeId", -1));

        // Toggling back both starts the list screen and sets the static type to list mode.
        hot.findViewById(R.id.themeshop_hottheme_activity_view_change).performClick();
        assertEquals(HotThemeListViewActivity.class.getName(), startedClass(hot));
        assertEquals(SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE, SharedMemoryVar.CURRENT_THEME_LIST_TYPE);
    }

    @Test
    public void outOfMemoryReleasesTheOldestImagesAndReloadsTheRow() {
        HotThemeActivity hot = galleryMode();
        Gallery gallery = (Gallery) hot.findViewById(R.id.themeshop_hottheme_activity_gallery);
        waitFor(() -> "12".equals(text(hot, R.id.themeshop_hottheme_activity_total_page)));
        View row = galleryRow(gallery, 1);
        waitFor(() -> row.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img).getBackground() != null);
        BitmapDrawable loaded = (BitmapDrawable) row.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img).getBackground();

        // Reads the private handler by reflection to send the same kind of message a worker would
        // post.
        Handler handler = ReflectionHelpers.getField(hot, "recieveHandler");
        ThemeListInfoDomain domain = new ThemeListInfoDomain();
        domain.setThemeImgPath("http://cs.themeshop.example/images/101.png");
        Message msg = Message.obtain(handler);
        // arg2 names row 1, the row loaded above, and obj carries the image path to fetch again.
        msg.arg1 = 3001;
        msg.arg2 = 1;
        msg.obj = domain;
        msg.sendToTarget();
        // The old bitmap is recycled first; the row must then get a new drawable, not the same
        // one.
        waitFor(() -> loaded.getBitmap().isRecycled());
        waitFor(() -> row.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img).getBackground() != null
                && row.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img).getBackground() != loaded);
    }

    @Test
    public void failedImagesLeaveRowsWithoutAnImage() throws Exception {
        // From here image requests get a failed answer, so rows must still be built without
        // images.
        answerInstead(".png", null);
        ListView listView = listView(listMode(), R.id.themeshop_hottheme_list_view_activity_listview_themelist);
        View row = listView.getAdapter().getView(1, null, listView);
        assertNull(row.findViewById(R.id.themelist_listview_row_thumbnail_wide).getBackground());
        // The row keeps a positive height with no image, so it does not collapse in the list.
        assertTrue(row.getLayoutParams().height > 0);

        HotThemeActivity hot = galleryMode();
        waitFor(() -> "12".equals(text(hot, R.id.themeshop_hottheme_activity_total_page)));
        View theme = galleryRow((Gallery) hot.findViewById(R.id.themeshop_hottheme_activity_gallery), 1);
        // The buy button turns visible once the row's data has arrived, the point where an image
        // would otherwise have been set.
        waitFor(() -> theme.findViewById(R.id.themeshop_hottheme_activity_gallery_row_buy_btn).getVisibility() == View.VISIBLE);
        // No background: the adapter fetches the row again when it next shows it.
        assertNull(theme.findViewById(R.id.themeshop_hottheme_activity_gallery_row_img).getBackground());
    }

    private HotThemeIndividualActivity promotionList() {
        ThemeListInfoDomain promotion = new ThemeListInfoDomain();
        promotion.setItemId(301);
        promotion.setItemType("PROMOTION");
        promotion.setThemeTitle("Spring Collection");
        // The promotion travels as a serializable extra, the same way the list screen sends it.
        Intent intent = new Intent(context(), HotThemeIndividualActivity.class).putExtra("clickThemeListInfoDomain", promotion);
        return Robolectric.buildActivity(HotThemeIndividualActivity.class, intent).setup().get();
    }

    @Test
    public void promotionListPagesByPromotionId() {
        HotThemeIndividualActivity list = promotionList();
        assertEquals("Spring Collection", text(list, R.id.themeshop_hottheme_individual_title));
        ListView listView = listView(list, R.id.themeshop_hottheme_individual_activity_listview_themelist);
        waitFor(() -> listView.getAdapter().getCount() == 3);
        // The promotion's item id 301 is sent as promotionId, with pages of 10.
        assertTrue(server.requests.get(0).startsWith("/display/promotionThemeIndividualXML.action?promotionId=301&pageNo=1&pageSize=10&"));
        // Row 2 of the promotion list is the theme with id 103.
        listView.performItemClick(null, 2, 2);
        assertEquals(103, shadowOf(list).getNextStartedActivity().getIntExtra("ThemeId", -1));
    }

    private static void touch(View view, int action) {
        // Sends a touch at (10, 10) inside the view, with down time and event time 0 and no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void bottomTabsShowThePressedImageAndSwitchScreensOnRelease() {
        HotThemeListViewActivity list = listMode();
        View best = list.findViewById(R.id.themeshop_hottheme_list_view_activity_bottom_best);
        // DOWN shows the pressed image; CANCEL restores the selected one because this tab is the
        // current screen.
        touch(best, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.common_bottom_press_best, shadowOf(best.getBackground()).getCreatedFromResId());
        touch(best, MotionEvent.ACTION_CANCEL);
        assertEquals(R.drawable.common_bottom_select_best, shadowOf(best.getBackground()).getCreatedFromResId());

        View category = list.findViewById(R.id.themeshop_hottheme_list_view_activity_bottom_category);
        touch(category, MotionEvent.ACTION_DOWN);
        // UP on another tab switches screens: that tab goes back to its normal image, the category
        // screen starts, and this screen finishes with returnFinishFlag true in its result.
        touch(category, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.common_bottom_normal_category, shadowOf(category.getBackground()).getCreatedFromResId());
        assertEquals(Category1stActivity.class.getName(), startedClass(list));
        assertTrue(list.isFinishing());
        assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("returnFinishFlag", false));

        // A new list screen is built because the previous one is already finishing.
        View fresh = listMode().findViewById(R.id.themeshop_hottheme_list_view_activity_bottom_new);
        touch(fresh, MotionEvent.ACTION_DOWN);
        touch(fresh, MotionEvent.ACTION_UP);
        assertEquals(RecentThemeActivity.class.getName(), startedClass((Activity) fresh.getContext()));
    }

    @Test
    public void brokenListAnswersShowTheToastAndClose() throws Exception {
        brokenXml();
        // Set again because this test builds the screen without listMode.
        SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE;
        closesWithTheNetworkToast(() -> Robolectric.buildActivity(HotThemeListViewActivity.class).setup().get());
        closesWithTheNetworkToast(this::promotionList);
    }

    @Test
    public void noNetworkShowsTheToastAndCloses() {
        // With no network the screen must finish and show the not-available toast; the wait covers
        // both before the text is checked.
        noNetwork();
        SharedMemoryVar.CURRENT_THEME_LIST_TYPE = SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE;
        HotThemeListViewActivity list = Robolectric.buildActivity(HotThemeListViewActivity.class).setup().get();
        waitFor(() -> list.isFinishing() && ShadowToast.getLatestToast() != null);
        assertEquals(string(R.string.common_network_notavailable), latestToast());
    }
}
