/*
 * Drives the market choice dialog, the installed-theme confirmation, the download confirmation
 * with its launcher activity, and CommonUtil.gotoMarket under Robolectric, checking each intent
 * they start and each toast they show. Requests are read back from the test server's recorded
 * paths, and started activities from the shadow of the activity that started them. Tests that need
 * a market start to fail call missingApps() before anything is built or clicked, so the failing
 * start happens inside the code under test.
 */
package net.elrivo.butterfly.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import net.elrivo.butterfly.shop.common.MarketLauncherActivity;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.util.CommonUtil;
import net.elrivo.butterfly.shop.themeshop.DownloadConfirmDialogActivity;
import net.elrivo.butterfly.shop.themeshopdetail.GotoMarketInstalledComfirmDialogActivity;
import net.elrivo.butterfly.shop.themeshopdetail.MarketSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The market choice, the installed-theme and download confirmations, and the market hand-off. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends ShopTestSupport {

    /**
     * Data string the tests expect for the "ANDROID" market type; the choice row, the installed
     * confirmation and the launcher all check against it.
     */
    private static final String ANDROID_URL = "market://details?id=net.elrivo.themeinstaller.butterfly.spring";

    /**
     * Opens the choice for theme 101 and returns only after the loading view goes invisible, so
     * callers read and click a list that has finished loading.
     */
    private MarketSelectDialog marketChoice() {
        Intent intent = new Intent(context(), MarketSelectDialog.class).putExtra("themeId", 101)
                .putExtra("theme_packageName", "butterfly.spring").putExtra("themeLabel", "Spring Butterfly");
        MarketSelectDialog dialog = Robolectric.buildActivity(MarketSelectDialog.class, intent).setup().get();
        waitFor(() -> dialog.findViewById(R.id.market_select_dialog_loading).getVisibility() == View.INVISIBLE);
        return dialog;
    }

    /**
     * The cast assumes the layout's list id is a ListView.
     */
    private static ListView markets(Activity dialog) {
        return (ListView) dialog.findViewById(R.id.market_select_dialog_listview);
    }

    /** Makes a start with nothing to resolve it fail, as on a phone without that market app. */
    private static void missingApps() {
        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // for an intent that no registered activity resolves, instead of recording it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void marketChoiceListsTheThemesMarketsAndOpensTheMarket() {
        MarketSelectDialog dialog = marketChoice();
        ListView list = markets(dialog);
        // The test server's market answer for theme 101 is expected to give five rows.
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(server.requests.get(0).startsWith("/theme/themeMarketXML.action?themeId=101&"));
        View first = (View) list.getAdapter().getItem(0);
        assertEquals("Android Market", text(first, R.id.market_select_activity_row_market_name));
        // The row icon arrives after the row itself, so the test waits for the background rather
        // than asserting it at once.
        waitFor(() -> first.findViewById(R.id.market_select_activity_row_icon).getBackground() != null);

        // Row 0 is the Android market: the click must start ACTION_VIEW on ANDROID_URL and finish
        // the dialog.
        list.performItemClick(null, 0, 0);
        Intent market = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(ANDROID_URL, market.getDataString());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void installedThemeAsksBeforeTheMarketAndNoNetworkShowsTheToast() {
        // The registered name is the installer prefix joined to the theme_packageName extra, e.g.
        // "butterfly.spring" becomes "net.elrivo.themeinstaller.butterfly.spring"; with it
        // installed, a market pick is expected to ask first.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "net.elrivo.themeinstaller.butterfly.spring";
        shadowOf(context().getPackageManager()).installPackage(installed);
        MarketSelectDialog dialog = marketChoice();
        markets(dialog).performItemClick(null, 1, 1);
        Intent confirm = shadowOf(dialog).getNextStartedActivity();
        assertEquals(GotoMarketInstalledComfirmDialogActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("TSTORE", confirm.getStringExtra("marketType"));
        // The marketUrl extra carries row 1's TSTORE address unchanged, so the confirmation can
        // pass it to gotoMarket.
        assertEquals("PRODUCT_VIEW/butterfly.spring/0", confirm.getStringExtra("marketUrl"));

        // The list loads while the network is still up; noNetwork() comes only after that, so the
        // click itself meets the missing network.
        MarketSelectDialog offline = marketChoice();
        noNetwork();
        markets(offline).performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(string(R.string.common_network_notavailable), latestToast());
        // A missing network shows the toast and starts nothing.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    /**
     * Builds the confirmation with the ANDROID type and ANDROID_URL so OK can be checked against
     * that known intent.
     */
    private GotoMarketInstalledComfirmDialogActivity installedConfirm() {
        Intent intent = new Intent(context(), GotoMarketInstalledComfirmDialogActivity.class)
                .putExtra("themeLabel", "Spring Butterfly").putExtra("marketType", "ANDROID").putExtra("marketUrl", ANDROID_URL);
        return Robolectric.buildActivity(GotoMarketInstalledComfirmDialogActivity.class, intent).setup().get();
    }

    @Test
    public void installedConfirmationGoesToTheMarketOnOkAndClosesOnCancel() {
        GotoMarketInstalledComfirmDialogActivity ok = installedConfirm();
        // The alert text is the resource format with the theme label filled in.
        assertEquals(String.format(string(R.string.goto_market_installed_alert), "Spring Butterfly"), text(ok, R.id.common_dialog_text));
        // The black button acts as OK and the white one as Cancel in these dialogs.
        ok.findViewById(R.id.common_ok_cancel_dialog_black_btn).performClick();
        assertEquals(ANDROID_URL, shadowOf(ok).getNextStartedActivity().getDataString());
        assertTrue(ok.isFinishing());

        GotoMarketInstalledComfirmDialogActivity cancel = installedConfirm();
        cancel.findViewById(R.id.common_ok_cancel_dialog_white_btn).performClick();
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(cancel).getNextStartedActivity());
    }

    /**
     * Clicks OK on the download confirmation for theme 101, checks that it hands off to
     * MarketLauncherActivity and finishes, then builds the launcher from that same intent. Only
     * create() runs, so onCreate starts its work and the tests watch the result.
     */
    private MarketLauncherActivity launcherFromDownloadConfirm() {
        Intent intent = new Intent(context(), DownloadConfirmDialogActivity.class).putExtra("themeId", 101)
                .putExtra("dialogText", string(R.string.themeshop_download_confirm));
        DownloadConfirmDialogActivity confirm = Robolectric.buildActivity(DownloadConfirmDialogActivity.class, intent).setup().get();
        assertEquals(string(R.string.themeshop_download_confirm), text(confirm, R.id.common_dialog_text));
        confirm.findViewById(R.id.common_ok_cancel_dialog_black_btn).performClick();
        Intent launcher = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MarketLauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        return Robolectric.buildActivity(MarketLauncherActivity.class, launcher).create().get();
    }

    @Test
    public void downloadConfirmationLaunchesTheMarketOfTheThemesDetail() {
        MarketLauncherActivity launcher = launcherFromDownloadConfirm();
        // The detail is fetched off the UI thread: onCreate returns before the market starts.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The launcher finishes only after it has started the market, so isFinishing is the signal
        // that the intent is ready to read.
        waitFor(launcher::isFinishing);
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(ANDROID_URL, market.getDataString());
        assertTrue(launcher.isFinishing());
        // The market address comes from the theme detail request for theme 101.
        assertTrue(server.requests.get(0).startsWith("/theme/themeDetailXML.action?themeId=101&"));
    }

    @Test
    public void missingMarketAppGivesTheToastAndTheFinishFlag() {
        // Must come before the launcher is built so that its market start fails.
        missingApps();
        MarketLauncherActivity launcher = launcherFromDownloadConfirm();
        waitFor(launcher::isFinishing);
        assertEquals(string(R.string.common_tstore_app_run_error), latestToast());
        // On failure the launcher sets RESULT_OK with returnFinishFlag true rather than just
        // closing.
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
        assertTrue(shadowOf(launcher).getResultIntent().getBooleanExtra("returnFinishFlag", false));
    }

    /**
     * A plain BaseActivity gives gotoMarket a started activity whose shadow records the intents it
     * starts.
     */
    private static BaseActivity anyScreen() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void gotoMarketBuildsTheIntentOfEachMarketType() {
        BaseActivity screen = anyScreen();
        // TSTORE: an explicit component with COLLAB_ACTION, and the URL passed as the bytes of the
        // COL.URI extra rather than as data.
        CommonUtil.gotoMarket(screen, "TSTORE", "PRODUCT_VIEW/butterfly.spring/0");
        Intent tstore = shadowOf(screen).getNextStartedActivity();
        assertEquals("COLLAB_ACTION", tstore.getAction());
        assertEquals("com.skt.skaf.A000Z00040.A000Z00040", tstore.getComponent().getClassName());
        assertArrayEquals("PRODUCT_VIEW/butterfly.spring/0".getBytes(), tstore.getByteArrayExtra("com.skt.skaf.COL.URI"));

        // OLLEH: the URL is read as '&'-separated key=value pairs; "broken" and "a=b=c" are
        // expected to add nothing, so only PID and CATEGORY remain, which makes two extras.
        CommonUtil.gotoMarket(screen, "OLLEH", "PID=butterfly.spring&CATEGORY=theme&broken&a=b=c");
        Intent olleh = shadowOf(screen).getNextStartedActivity();
        assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", olleh.getType());
        assertEquals("butterfly.spring", olleh.getStringExtra("PID"));
        assertEquals("theme", olleh.getStringExtra("CATEGORY"));
        assertEquals(2, olleh.getExtras().size());

        // OZSTORE: the URL goes unchanged into the payload extra for the store component.
        CommonUtil.gotoMarket(screen, "OZSTORE", "butterfly.spring");
        Intent oz = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.lgt.appstore.Store", oz.getComponent().getClassName());
        assertEquals("butterfly.spring", oz.getStringExtra("payload"));

        CommonUtil.gotoMarket(screen, "SAMSUNGAPPS_SG", "samsungapps://ProductDetail/x");
        Intent samsung = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("samsungapps://ProductDetail/x"), samsung.getData());
        // The mask compares only these two flags, so any other flag set on the intent does not
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                samsung.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));

        // An unknown market type starts no activity.
        CommonUtil.gotoMarket(screen, "UNKNOWN", "x");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void missingMarketAppShowsTheToastButOzStoreTriesItsSecondIntentFirst() {
        missingApps();
        BaseActivity screen = anyScreen();
        // With no resolvable market app, the ANDROID start fails and shows goto_market_error.
        CommonUtil.gotoMarket(screen, "ANDROID", ANDROID_URL);
        assertEquals(string(R.string.goto_market_error), latestToast());

        Intent second = new Intent("ozstore.external.linked", Uri.parse("ozstore://STORE/butterfly.spring/3"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "android.lgt.appstore";
        store.activityInfo.name = "android.lgt.appstore.Linked";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(second, store);
        // Clears the toast from the ANDROID call so the final null check sees only this call.
        ShadowToast.reset();
        CommonUtil.gotoMarket(screen, "OZSTORE", "butterfly.spring");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("ozstore://STORE/butterfly.spring/3", started.getDataString());
        assertNull(ShadowToast.getLatestToast());
    }
}
