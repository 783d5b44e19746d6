/*
 * Checks the network failure screen and the mobile network confirmation by clicking their buttons
 * and reading the intents they start. The confirmation stores a saved answer in the common shared
 * preferences, and a later start is expected to skip the dialog when that answer is set; the two
 * steps share the preference within one test.
 */
package net.elrivo.butterfly.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import net.elrivo.butterfly.shop.common.CommonWebViewActivity;
import net.elrivo.butterfly.shop.common.Constants;
import net.elrivo.butterfly.shop.common.MobileNetworkConfirmDialogActivity;
import net.elrivo.butterfly.shop.common.NetWorkFailActivity;
import net.elrivo.butterfly.shop.mainloading.MainLoadingActivity;
import net.elrivo.butterfly.shop.themeshop.HotThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The network failure screen and the mobile-network confirmation. */
@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest extends ShopTestSupport {

    @Test
    public void failureScreenRetriesTheStartAndOpensTheSite() {
        // setup() runs the whole lifecycle, so the texts and buttons are ready to read and click.
        NetWorkFailActivity fail = Robolectric.buildActivity(NetWorkFailActivity.class).setup().get();
        assertEquals(string(R.string.network_fail_message1), text(fail, R.id.common_networkfail_activity_message1_text));
        assertEquals(string(R.string.network_fail_message2), text(fail, R.id.common_networkfail_activity_message2_text));

        fail.findViewById(R.id.common_networkfail_activity_sskinsite_btn).performClick();
        Intent site = shadowOf(fail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The site button opens a fixed web address with ACTION_VIEW instead of a screen in the
        // app.
        assertEquals("http://themeshop.example/main/main.action", site.getDataString());

        // Retry restarts from MainLoadingActivity and closes the failure screen.
        fail.findViewById(R.id.common_networkfail_activity_retry_btn).performClick();
        assertEquals(MainLoadingActivity.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fail.isFinishing());
    }

    /**
     * Fills the class and texts into the caller's intent, so a caller can set extras such as DEST
     * beforehand.
     */
    private MobileNetworkConfirmDialogActivity dialog(Intent intent) {
        intent.setClass(context(), MobileNetworkConfirmDialogActivity.class);
        intent.putExtra("dialogText", string(R.string.mobilenetworkconfirm_msg));
        intent.putExtra("checkBoxText", string(R.string.common_nomore_ask_msg));
        return Robolectric.buildActivity(MobileNetworkConfirmDialogActivity.class, intent).setup().get();
    }

    @Test
    public void okWithTheBoxTickedIsRememberedAndTheNextStartSkipsTheDialog() {
        MobileNetworkConfirmDialogActivity first = dialog(new Intent());
        assertEquals(string(R.string.mobilenetworkconfirm_msg), text(first, R.id.common_dialog_text));
        ((CheckBox) first.findViewById(R.id.common_dialog_checkbox)).setChecked(true);
        first.findViewById(R.id.common_ok_cancel_dialog_black_btn).performClick();
        assertEquals(HotThemeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The saved flag may land after the click returns, so the test waits for
        // MOBILE_CONNECT_CONFIRM to read true, defaulting to false.
        waitFor(() -> context().getSharedPreferences(Constants.COMMON_SHARED_PREFERENCES_NAME, 0)
                .getBoolean(Constants.MOBILE_CONNECT_CONFIRM, false));

        // The saved confirmation goes straight on, without a layout.
        Intent skip = new Intent(context(), MobileNetworkConfirmDialogActivity.class);
        // Only create() runs and no text extras are given; with the flag saved, onCreate alone
        // must start HotThemeActivity and finish.
        MobileNetworkConfirmDialogActivity second = Robolectric.buildActivity(MobileNetworkConfirmDialogActivity.class, skip).create().get();
        assertEquals(HotThemeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void okForTheHelpSiteOpensTheManualAndCancelCloses() {
        // With DEST set to the help site, OK opens the manual in CommonWebViewActivity instead of
        // HotThemeActivity.
        MobileNetworkConfirmDialogActivity help = dialog(new Intent().putExtra("DEST", Constants.DEST_HELP_SITE));
        help.findViewById(R.id.common_ok_cancel_dialog_black_btn).performClick();
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("urlLink").endsWith("/manual/butterfly/en/page_main.html"));

        MobileNetworkConfirmDialogActivity cancel = dialog(new Intent());
        cancel.findViewById(R.id.common_ok_cancel_dialog_white_btn).performClick();
        assertTrue(cancel.isFinishing());
        // Cancel closes the dialog without starting anything.
        assertEquals(null, shadowOf(cancel).getNextStartedActivity());
    }
}
