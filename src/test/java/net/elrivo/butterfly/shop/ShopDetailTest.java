/*
 * Drives the theme detail activity and its info dialog under Robolectric, against the local shop
 * server that ShopTestSupport starts for each test. The detail helper builds the activity with a
 * ThemeId extra and blocks until the loading view turns INVISIBLE, so every later assertion sees a
 * finished load. Checks cover the order of the server's recorded requests, the gallery rows and
 * their arrows, the tap-driven bar animations, the intents that buy and info start, and the info
 * dialog's own fetch by itemId.
 */
package net.elrivo.butterfly.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Gallery;

import net.elrivo.butterfly.shop.themeshopdetail.MarketSelectDialog;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewThemeInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The theme detail screen and its info dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest extends ShopTestSupport {

    private ShopDetailViewActivity detail(int themeId) {
        Intent intent = new Intent(context(), ShopDetailViewActivity.class).putExtra("ThemeId", themeId);
        ShopDetailViewActivity detail = Robolectric.buildActivity(ShopDetailViewActivity.class, intent).setup().get();
        // waitFor idles the main looper every 20 ms for up to 20 s, because the load runs off the
        // main thread; reading the title or gallery before this would see an empty screen.
        waitFor(() -> detail.findViewById(R.id.shopdetail_activity_init_loading).getVisibility() == View.INVISIBLE);
        return detail;
    }

    @Test
    public void detailShowsWorkspaceThenMenuImagesWithArrowsThatMoveTheSelection() {
        ShopDetailViewActivity detail = detail(101);
        assertEquals("Spring Butterfly", text(detail, R.id.shopdetail_activity_top_title));
        // server.requests holds "path?body" in arrival order, so these indexes fix the order:
        // first the detail XML, then both workspace images, then the menu image. The trailing "&"
        // ensures themeId is exactly 101 and not, say, 1012.
        assertTrue(server.requests.get(0).startsWith("/theme/themeDetailXML.action?themeId=101&"));
        assertTrue(server.requests.get(1).startsWith("/images/101_ws1.png?"));
        assertTrue(server.requests.get(2).startsWith("/images/101_ws2.png?"));
        assertTrue(server.requests.get(3).startsWith("/images/101_menu1.png?"));

        Gallery gallery = (Gallery) detail.findViewById(R.id.shopdetail_activity_gallery);
        // The three rows match the three image requests checked above.
        assertEquals(3, gallery.getAdapter().getCount());
        View first = gallery.getAdapter().getView(0, null, gallery);
        // 128 is the height of every non-wide PNG the server draws (96 by 128, as no path here
        // holds "_wide"). The row therefore holds the downloaded bitmap at its own size.
        assertEquals(128, ((android.widget.ImageView) first.findViewById(R.id.themeshop_shopdetailview_gallery_row_img))
                .getDrawable().getIntrinsicHeight());
        // Each row carries its own arrows: the right arrow of row 0 selects 1, and the left arrow
        // of row 1 selects 0 again.
        first.findViewById(R.id.shop_flipperview_right_arrow).performClick();
        assertEquals(1, gallery.getSelectedItemPosition());
        gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.shop_flipperview_left_arrow).performClick();
        assertEquals(0, gallery.getSelectedItemPosition());
    }

    @Test
    public void brokenDetailAnswerShowsTheToast() throws Exception {
        // Every ".action" request now gets the truncated XML, while image requests still pass
        // through. This must run before the activity is built, because it repoints http.proxyPort.
        brokenXml();
        // Comparing against the count taken before launch means only a toast raised by this
        // activity ends the wait.
        int toasts = ShadowToast.shownToastCount();
        Intent intent = new Intent(context(), ShopDetailViewActivity.class).putExtra("ThemeId", 101);
        Robolectric.buildActivity(ShopDetailViewActivity.class, intent).setup();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(string(R.string.common_network_notavailable), latestToast());
    }

    /**
     * Fresh loads of the resources give reference durations for identifying which animation the
     * bar holds. Two resources of equal duration could not be told apart this way.
     */
    private static long duration(int anim) {
        return AnimationUtils.loadAnimation(context(), anim).computeDurationHint();
    }

    @Test
    public void tapShowsTheBarsAndTapWhileShownHidesThem() {
        ShopDetailViewActivity detail = detail(101);
        Gallery gallery = (Gallery) detail.findViewById(R.id.shopdetail_activity_gallery);
        View top = detail.findViewById(R.id.shopdetail_activity_top_area);

        gallery.performItemClick(null, 0, 0);
        assertEquals(duration(R.anim.detail_top_inout), top.getAnimation().computeDurationHint());
        // The bar animation runs: the buttons show while it does.
        top.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shopdetail_activity_bottom_buy).getVisibility());

        // A second tap while the bars are shown swaps in the out-only animation.
        gallery.performItemClick(null, 0, 0);
        assertEquals(duration(R.anim.detail_top_out), top.getAnimation().computeDurationHint());
    }

    @Test
    public void buyOpensTheMarketChoiceAndInfoTheDialog() {
        ShopDetailViewActivity detail = detail(101);
        detail.findViewById(R.id.shopdetail_activity_bottom_buy).performClick();
        // getNextStartedActivity takes intents off a queue, so the market intent must be read
        // before the info click queues its own.
        Intent market = shadowOf(detail).getNextStartedActivity();
        assertEquals(MarketSelectDialog.class.getName(), market.getComponent().getClassName());
        assertEquals(101, market.getIntExtra("themeId", -1));
        assertEquals("butterfly.spring", market.getStringExtra("theme_packageName"));
        assertEquals("Spring Butterfly", market.getStringExtra("themeLabel"));

        detail.findViewById(R.id.shopdetail_activity_bottom_info).performClick();
        Intent info = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopDetailViewThemeInfoDialog.class.getName(), info.getComponent().getClassName());
        assertEquals("spring, butterfly", info.getStringExtra("Tag"));

        // The dialog is built from the very intent the detail started, so it shows the passed
        // values without a fetch of its own.
        ShopDetailViewThemeInfoDialog dialog = Robolectric.buildActivity(ShopDetailViewThemeInfoDialog.class, info).setup().get();
        assertEquals("Spring Butterfly", text(dialog, R.id.shopdetail_info_dialog_title));
        assertEquals("spring, butterfly", text(dialog, R.id.shopdetail_info_dialog_tag));
        assertEquals("Soft spring colours with butterflies on every screen.\n\n", text(dialog, R.id.shopdetail_info_dialog_desc));
        dialog.findViewById(R.id.shopdetail_dialog_button_ok).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void infoDialogFetchesByItemIdWhenNothingIsPassed() {
        // With only itemId given, the dialog loads the detail itself, and the request still names
        // it as themeId.
        Intent intent = new Intent(context(), ShopDetailViewThemeInfoDialog.class).putExtra("itemId", 104);
        ShopDetailViewThemeInfoDialog dialog = Robolectric.buildActivity(ShopDetailViewThemeInfoDialog.class, intent).setup().get();
        waitFor(() -> "Night City".equals(text(dialog, R.id.shopdetail_info_dialog_title)));
        assertEquals("dark, icons", text(dialog, R.id.shopdetail_info_dialog_tag));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.shopdetail_dialog_progressBar).getVisibility());
        assertTrue(server.requests.get(0).startsWith("/theme/themeDetailXML.action?themeId=104&"));
    }
}
