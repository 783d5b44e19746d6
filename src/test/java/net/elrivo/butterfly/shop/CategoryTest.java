/*
 * Drives the category screens under Robolectric against the test server from ShopTestSupport: the
 * first level, the second level, the themes of one sub-category and the failure path. Each test
 * starts a screen and waits until its adapter holds the expected number of rows and its loading
 * view is invisible. It then checks the first request path, the row contents and the intent that a
 * row click starts. Expected counts, titles and ids come from the server's answers.
 */
package net.elrivo.butterfly.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import net.elrivo.butterfly.shop.common.CommonWebViewActivity;
import net.elrivo.butterfly.shop.themeshop.Category1stActivity;
import net.elrivo.butterfly.shop.themeshop.Category2ndActivity;
import net.elrivo.butterfly.shop.themeshop.CategoryThemeActivity;
import net.elrivo.butterfly.shop.themeshopdetail.ShopDetailViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two category levels and the category theme list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends ShopTestSupport {

    /**
     * Both category levels use the same list id, so one helper serves both.
     */
    private static ListView categoryList(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.themeshop_category_activity_listview_categorylist);
    }

    /**
     * Loading counts as finished only when the loading view is INVISIBLE; a view set to GONE would
     * not pass this check.
     */
    private static boolean loaded(android.app.Activity activity, int loadingId) {
        return activity.findViewById(loadingId).getVisibility() == View.INVISIBLE;
    }

    @Test
    public void firstLevelListsMainCategoriesWithImagesAndOpensTheSecond() {
        Category1stActivity first = Robolectric.buildActivity(Category1stActivity.class).setup().get();
        ListView list = categoryList(first);
        // Waits on both conditions because rows and the hidden loading view are not guaranteed to
        // appear together; checking only one of them could race.
        waitFor(() -> list.getAdapter().getCount() == 3 && loaded(first, R.id.themeshop_category_activity_linearlayout_loading));
        // The first level asks for page 1 with pageSize 0, unlike the theme lists, which ask for
        // 10.
        assertTrue(server.requests.get(0).startsWith("/category/mainCateXML.action?pageNo=1&pageSize=0&"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Style", text(row, R.id.category_activity_listview_title));
        // A non-null background shows that the category image was fetched and set on the row.
        assertNotNull(row.findViewById(R.id.category_activity_listview_row_category).getBackground());

        // Position 1 is the second row, so the extras carry its id 2 and title Character, not the
        // first row's.
        list.performItemClick(null, 1, 1);
        Intent second = shadowOf(first).getNextStartedActivity();
        assertEquals(Category2ndActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(2, second.getIntExtra("click1stCategoryId", -1));
        assertEquals("Character", second.getStringExtra("click1stCategoryTitle"));
    }

    /**
     * Builds the second level as if the first level had been tapped, with the parent id and title
     * as extras.
     */
    private Category2ndActivity second(int id, String title) {
        Intent intent = new Intent(context(), Category2ndActivity.class)
                .putExtra("click1stCategoryId", id).putExtra("click1stCategoryTitle", title);
        return Robolectric.buildActivity(Category2ndActivity.class, intent).setup().get();
    }

    @Test
    public void secondLevelListsSubCategoriesWithBothImagesAndOpensTheThemeList() {
        Category2ndActivity second = second(1, "Style");
        ListView list = categoryList(second);
        waitFor(() -> list.getAdapter().getCount() == 2 && loaded(second, R.id.themeshop_category_activity_linearlayout_loading));
        assertEquals("Style", text(second, R.id.themeshop_category_title));
        // The parent id from the intent becomes the categoryId parameter of the request.
        assertTrue(server.requests.get(0).startsWith("/category/subCateXML.action?categoryId=1&pageNo=1&pageSize=0&"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Dark", text(row, R.id.category_activity_listview_title));
        assertNotNull(row.findViewById(R.id.category_activity_listview_row_theme).getBackground());
        // Second level rows fill both the theme and the category image views; the first level test
        // checks only the category one.
        assertNotNull(row.findViewById(R.id.category_activity_listview_row_category).getBackground());

        // Tapping row 1 (Dark, id 12) passes the first level title on together with the second
        // level id and title.
        list.performItemClick(null, 1, 1);
        Intent themes = shadowOf(second).getNextStartedActivity();
        assertEquals(CategoryThemeActivity.class.getName(), themes.getComponent().getClassName());
        assertEquals("Style", themes.getStringExtra("click1stCategoryTitle"));
        assertEquals(12, themes.getIntExtra("click2ndCategoryId", -1));
        assertEquals("Dark", themes.getStringExtra("click2ndCategoryTitle"));
    }

    @Test
    public void unknownCategoryGivesAnEmptyList() {
        // Id 99 is expected to have no sub-categories: loading still ends and the adapter is left
        // with zero rows.
        Category2ndActivity second = second(99, "None");
        waitFor(() -> loaded(second, R.id.themeshop_category_activity_linearlayout_loading));
        assertEquals(0, categoryList(second).getAdapter().getCount());
    }

    /**
     * Starts the theme list as if reached from Character and then Animal, id 21.
     */
    private CategoryThemeActivity themeList() {
        Intent intent = new Intent(context(), CategoryThemeActivity.class)
                .putExtra("click1stCategoryTitle", "Character").putExtra("click2ndCategoryId", 21)
                .putExtra("click2ndCategoryTitle", "Animal");
        return Robolectric.buildActivity(CategoryThemeActivity.class, intent).setup().get();
    }

    @Test
    public void themeListPagesTheSecondLevelAndRoutesThemesAndLinks() {
        CategoryThemeActivity themes = themeList();
        ListView list = (ListView) themes.findViewById(R.id.themeshop_categorytheme_activity_listview_themelist);
        // Five rows is this category's total, so a single page of ten holds them all.
        waitFor(() -> list.getAdapter().getCount() == 5 && loaded(themes, R.id.themeshop_categorytheme_activity_linearlayout_loading));
        assertEquals("Character", text(themes, R.id.themeshop_categorytheme_title1));
        assertEquals("Animal", text(themes, R.id.themeshop_categorytheme_title2));
        assertTrue(server.requests.get(0).startsWith("/theme/categoryThemeXML.action?categoryId=21&pageNo=1&pageSize=10&"));

        // Row 0 is a theme, so the detail screen gets its id 106 as an int extra.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(themes).getNextStartedActivity();
        assertEquals(ShopDetailViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(106, detail.getIntExtra("ThemeId", -1));
        // Row 3 is a link and opens the web view.
        list.performItemClick(null, 3, 3);
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
        // Row 4 starts nothing, so that row's type has no route.
        list.performItemClick(null, 4, 4);
        assertNull(shadowOf(themes).getNextStartedActivity());

        // The whole total is loaded: the end of the list starts no request.
        scrollToEnd(list);
        assertTrue(loaded(themes, R.id.themeshop_categorytheme_activity_linearlayout_loading));
    }

    @Test
    public void brokenAnswersShowTheToastAndClose() throws Exception {
        // After brokenXml, each of the three screens is started in turn and must show the network
        // toast and close.
        brokenXml();
        closesWithTheNetworkToast(() -> Robolectric.buildActivity(Category1stActivity.class).setup().get());
        closesWithTheNetworkToast(() -> second(1, "Style"));
        closesWithTheNetworkToast(this::themeList);
    }
}
