/*
 * Covers the screens that leave the shop or explain it. CommonWebViewActivity forwards a link to
 * an outside viewer, and HelpWebViewActivity shows a page in its own WebView. The About and
 * category screens open help pages chosen by locale, and screens either offer the About option
 * menu or switch it off. The checks end with the text colour of the Prt widgets and the common
 * alert. The web() helper only calls create(), because the forward and the finish both happen in
 * onCreate.
 */
package net.elrivo.butterfly.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.elrivo.butterfly.shop.common.CommonAlertDialogActivity;
import net.elrivo.butterfly.shop.common.CommonWebViewActivity;
import net.elrivo.butterfly.shop.common.HelpWebViewActivity;
import net.elrivo.butterfly.shop.common.InformationActivity;
import net.elrivo.butterfly.shop.common.NetWorkFailActivity;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.themeshop.Category1stActivity;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The web hand-off, the help page, the About screen and the alert. */
@RunWith(RobolectricTestRunner.class)
public class WebAndAboutTest extends ShopTestSupport {

    private CommonWebViewActivity web(String link) {
        Intent intent = new Intent(context(), CommonWebViewActivity.class).putExtra("urlLink", link);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).create().get();
    }

    @Test
    public void webHandOffOpensTheLinkOutsideAndABadLinkGivesTheToast() {
        CommonWebViewActivity web = web("http://event.themeshop.example/contest.html");
        // The link leaves as an ACTION_VIEW intent whose data is the link unchanged, and the
        // activity finishes straight away.
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://event.themeshop.example/contest.html", view.getDataString());
        assertTrue(web.isFinishing());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves. The unknown scheme therefore makes the start fail, and the screen
        // answers with the link toast. Without this line the bad link would count as started like
        // any other.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CommonWebViewActivity bad = web("nothing://opens/this");
        assertEquals(string(R.string.common_link_notavailable), latestToast());
        assertTrue(bad.isFinishing());
    }

    @Test
    public void helpPageLoadsInTheViewWithProgressAndSendsLinksOutside() throws Exception {
        Intent intent = new Intent(context(), HelpWebViewActivity.class).putExtra("urlLink", "file:///android_asset/help/help.html");
        HelpWebViewActivity help = Robolectric.buildActivity(HelpWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) help.findViewById(R.id.custom_webview_activity_webview);
        // Robolectric's WebView renders nothing, so the test checks only which URL was handed to
        // loadUrl.
        assertEquals("file:///android_asset/help/help.html", shadowOf(webView).getLastLoadedUrl());

        View progress = help.findViewById(R.id.custom_webview_activity_progress);
        // The chrome client is called directly to simulate loading progress: at 40 the bar stays
        // VISIBLE, and at 100 it becomes INVISIBLE.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // Returning true keeps the WebView from loading the link itself; the link goes out as a
        // started intent instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://manual.example/a.html"));
        assertEquals("http://manual.example/a.html", shadowOf(help).getNextStartedActivity().getDataString());

        help.findViewById(R.id.help_close_button).performClick();
        assertTrue(help.isFinishing());
    }

    /**
     * Assets are read whole as UTF-8, and try-with-resources closes the stream even when the read
     * fails.
     */
    private static String asset(String path) throws Exception {
        try (InputStream in = context().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutButtonsOpenTheHelpPageOfTheDeviceLanguage() throws Exception {
        // The check that both help files exist with their headings makes the URL assertions below
        // point at real assets.
        assertTrue(asset("help/help.html").contains("Theme Shop Help"));
        assertTrue(asset("help/help_ko.html").contains("테마샵 도움말"));

        Category1stActivity english = Robolectric.buildActivity(Category1stActivity.class).setup().get();
        english.findViewById(R.id.themeshop_common_about).performClick();
        assertEquals("file:///android_asset/help/help.html", shadowOf(english).getNextStartedActivity().getStringExtra("urlLink"));

        // The qualifier change applies only to activities built after it, so the first screen
        // stays English. The Korean screen opens help_ko.html, and its help button opens the
        // manual under /ko/.
        RuntimeEnvironment.setQualifiers("ko");
        Category1stActivity korean = Robolectric.buildActivity(Category1stActivity.class).setup().get();
        korean.findViewById(R.id.themeshop_common_about).performClick();
        assertEquals("file:///android_asset/help/help_ko.html", shadowOf(korean).getNextStartedActivity().getStringExtra("urlLink"));
        korean.findViewById(R.id.themeshop_common_help).performClick();
        assertEquals("http://manual.example/themeservice/manual/ko/page_main.html", shadowOf(korean).getNextStartedActivity().getDataString());
    }

    @Test
    public void optionMenuOpensAboutExceptOnScreensThatSwitchItOff() {
        NetWorkFailActivity shop = Robolectric.buildActivity(NetWorkFailActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(shop);
        // Returning true means the menu is shown; its single item, at index 0, opens
        // InformationActivity.
        assertTrue(shop.onCreateOptionsMenu(menu));
        assertEquals(string(R.string.option_menu_title), menu.getItem(0).getTitle().toString());
        shop.onOptionsItemSelected(menu.getItem(0));
        assertEquals(InformationActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        Intent intent = new Intent(context(), ShopDetailViewActivity.class).putExtra("ThemeId", 101);
        ShopDetailViewActivity detail = Robolectric.buildActivity(ShopDetailViewActivity.class, intent).setup().get();
        // The detail screen is not waited on here; stopShop joins its loading thread after the
        // test.
        assertFalse(detail.onCreateOptionsMenu(new RoboMenu(detail)));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        InformationActivity about = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // The version label is the string resource followed by a space and "2.0".
        assertEquals(string(R.string.option_menu_info_activity_version) + " 2.0", text(about, R.id.information_activity_version_text));
        assertFalse(about.onCreateOptionsMenu(new RoboMenu(about)));

        // Each button of the About screen starts an ACTION_VIEW intent for a fixed address. The
        // help button uses the /en/ manual under the default locale.
        about.findViewById(R.id.information_activity_go_elrivo_link).performClick();
        assertEquals("http://themeshop.example/main/main.action", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.information_activity_go_promptcs_link).performClick();
        assertEquals("http://support.example", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.information_activity_help_btn).performClick();
        assertEquals("http://manual.example/themeservice/manual/en/page_main.html", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.information_activity_ok_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void textWidgetsTakeAColourResourceAsTextColor() {
        // The attribute points at a colour resource instead of a literal, so both widgets must
        // resolve the reference to Color.BLACK.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@android:color/black").build();
        assertEquals(Color.BLACK, new PrtTextView(context(), attrs).getCurrentTextColor());
        assertEquals(Color.BLACK, new PrtButton(context(), attrs).getCurrentTextColor());
    }

    @Test
    public void alertShowsItsTextAndOkCloses() {
        // The alert takes its message from the dialogText extra and shows it in
        // common_dialog_text.
        Intent intent = new Intent(context(), CommonAlertDialogActivity.class).putExtra("dialogText", string(R.string.common_device_check_msg));
        CommonAlertDialogActivity alert = Robolectric.buildActivity(CommonAlertDialogActivity.class, intent).setup().get();
        assertEquals(string(R.string.common_device_check_msg), text(alert, R.id.common_dialog_text));
        alert.findViewById(R.id.common_alert_ok_btn).performClick();
        assertTrue(alert.isFinishing());
    }
}
