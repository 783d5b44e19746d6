/*
 * Starts the launcher activity and follows where it hands off for each network or storage state.
 * launch() resolves the package's launch intent, asserts it names MainLoadingActivity, and builds
 * that activity through setup. ShopTestSupport leaves the SD card mounted and the mobile network
 * as the default, so each test changes just the one condition it covers.
 */
package net.elrivo.butterfly.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.elrivo.butterfly.shop.common.MobileNetworkConfirmDialogActivity;
import net.elrivo.butterfly.shop.common.NetWorkFailActivity;
import net.elrivo.butterfly.shop.common.SharedMemoryVar;
import net.elrivo.butterfly.shop.mainloading.MainLoadingActivity;
import net.elrivo.butterfly.shop.themeshop.HotThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The launcher: splash, checks, and the hand-off by network. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShopTestSupport {

    private MainLoadingActivity launch() {
        // Resolving through the package manager also proves the manifest declares the splash as
        // the launcher.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(MainLoadingActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainLoadingActivity.class, launcher).setup().get();
    }

    @Test
    public void wifiOpensHotThemesAfterTheSplash() {
        wifiOn();
        MainLoadingActivity splash = launch();
        // The hand-off comes after the splash, so waitForStart keeps idling the looper until an
        // intent is started.
        Intent next = waitForStart(splash);
        assertEquals(HotThemeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(R.drawable.mainloading_background_13,
                shadowOf(splash.findViewById(R.id.mainloading_activity_imageview_bg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void mobileOnlyAsksFirstAndClosesOnTheAnswer() {
        // Mobile is left as the default network here, so the splash must ask first, using request
        // code 3, and stay open until it gets an answer.
        MainLoadingActivity splash = launch();
        Intent next = waitForStart(splash);
        assertEquals(MobileNetworkConfirmDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(string(R.string.mobilenetworkconfirm_msg), next.getStringExtra("dialogText"));
        assertEquals(3, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        assertTrue(!splash.isFinishing());

        // A cancelled answer closes the splash without starting anything else.
        shadowOf(splash).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkOpensTheFailureScreen() {
        noNetwork();
        MainLoadingActivity splash = launch();
        Intent next = waitForStart(splash);
        assertEquals(NetWorkFailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void missingSdCardShowsTheToastAndCloses() {
        // The card check happens inside setup, so the splash is already finishing and the toast is
        // shown without any wait.
        ShadowEnvironment.setExternalStorageState("removed");
        MainLoadingActivity splash = launch();
        assertTrue(splash.isFinishing());
        assertEquals(string(R.string.common_sdcard_unstart), latestToast());
    }

    @Test
    public void savedListTypeIsReadAtStart() {
        // commit writes the preference synchronously, so the value is present before launch reads
        // it. The file name and key must match the ones the app reads.
        context().getSharedPreferences("ELRIVO_Theme_Shop_2.0", 0).edit()
                .putString("themeListType", SharedMemoryVar.THEME_LIST_GALLERY_TYPE).commit();
        launch();
        assertEquals(SharedMemoryVar.THEME_LIST_GALLERY_TYPE, SharedMemoryVar.CURRENT_THEME_LIST_TYPE);
    }
}
