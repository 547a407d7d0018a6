/*
 * Exercises the netbar screens of the app under Robolectric against a local HTTP server: the home
 * lists, the state and area filter, fast booking, search with its saved history, the detail page,
 * posting a comment and list paging. Each test logs in, opens or follows activities, then polls
 * with waitFor until rows, texts or a toast appear before it asserts on them or on the intent a
 * tap started. The private helpers find views by their exact text and tap them, and scroll lists
 * to the end; tap and scrollEnd idle the main looper so work posted by the click or scroll runs
 * first. offline points the server system property at a closed port for a block of steps and
 * restores it afterwards, so one test can check a failure and then the retry.
 */
package com.tallavan.e2links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import com.tallavan.e2links.ui.activity.*;
import com.tallavan.e2links.util.SPUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NetbarTest extends AppTestBase {

    /**
     * AppApplication.myLocation is static and netbarLists writes coordinates into it, so it is
     * replaced after every test to keep those values out of later tests.
     */
    @After
    public void forgetLocation() {
        AppApplication.myLocation = new Location("saved");
    }

    /** Home: nearest netbars for the location fix, banner, shortcut tiles, load more. */
    @Test
    public void homeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location grant and a last known GPS fix at 5.4141, 100.3288 give the home
        // screen a position, so the names and order checked below are those expected for that
        // spot.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(5.4141);
        here.setLongitude(100.3288);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity2 home = next(login("0123456789", "abc123"), MainActivity2.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // waitFor keeps polling until the first load brings the list to 12 rows.
        waitFor(() -> rows(list) == 12);
        assertEquals("Frag Zone", ((TextView) list.findViewById(R.id.tv_name)).getText().toString());
        tap(((ViewGroup) list.findViewById(R.id.mBanner)).getChildAt(0));
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").endsWith("/ad/h1"));
        // tiles and opened are parallel arrays: the tile at index i must start the activity at
        // index i, so a new shortcut needs an entry in both at the same position.
        int[] tiles = {R.id.ll_scan, R.id.ll_me, R.id.ll_book, R.id.ll_cybercafe};
        Class<?>[] opened = {ScanActivity.class, MyActivity.class, FastBookingActivity.class, CyBerCafeActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(list.findViewById(tiles[i]));
            // getNextStartedActivity removes the intent it returns from Robolectric's queue, so
            // each pass checks only what the tap just before it started.
            assertEquals(opened[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The first scrollEnd triggers the next page, 12 rows growing to 16; the second brings the
        // bottom rows into the layout, since row only searches views the RecyclerView has bound.
        scrollEnd(list);
        waitFor(() -> rows(list) == 16);
        scrollEnd(list);
        tap(row(home, "Quest Station"));
        assertEquals("401", shadowOf(home).getNextStartedActivity().getStringExtra("netbarId"));

        // The older home screen without a GPS fix: a failed next page is asked for again, and the
        // network location listener goes with the screen.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The storage grant is made before setup(), which runs create, start and resume, so it
        // holds from the first lifecycle call.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so the activity can be destroyed at the end and its location
        // listener checked.
        ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView oldList = old.get().findViewById(R.id.recyclerView);
        waitFor(() -> rows(oldList) == 10);
        // Inside offline the load-more request goes to a closed port, and the RequestFail toast
        // marks the failure.
        offline(() -> {
            scrollEnd(oldList);
            waitFor(() -> old.get().getString(R.string.RequestFail).equals(toast()));
        });
        // Scrolling up 200 px leaves the bottom, so the next scrollEnd arrives there again and
        // asks for the same page, now from the restored server; 10 rows become 14, so the failed
        // page is added once.
        oldList.scrollBy(0, -200);
        scrollEnd(oldList);
        waitFor(() -> rows(oldList) == 14);
        // While the screen lives exactly one location update listener is registered; after
        // destroy() none is left, so the screen removes its own listener.
        assertEquals(1, shadowOf(locations).getRequestLocationUpdateListeners().size());
        old.destroy();
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }

    /** Cybercafes filtered by state and area; the fast-booking list opens a netbar. */
    @Test
    public void netbarLists() {
        login("0123456789", "abc123");
        CyBerCafeActivity cafes = open(CyBerCafeActivity.class, null);
        waitFor(() -> rows(cafes.findViewById(R.id.recyclerView)) == 10);
        tap(cafes.findViewById(R.id.btn_area));
        // The area button opens a popup window; Robolectric keeps the latest one, whose content
        // holds two lists, the first picked for the state and the second for the area.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pick(pop.findViewById(R.id.ls_pop_primary), "Selangor");
        pick(pop.findViewById(R.id.ls_pop_primary2), "Subang Jaya");
        // State Selangor and area Subang Jaya narrow the list to one row, and the button then
        // shows the chosen area.
        waitFor(() -> rows(cafes.findViewById(R.id.recyclerView)) == 1);
        assertEquals("Subang Jaya", ((TextView) cafes.findViewById(R.id.btn_area)).getText().toString());
        assertTrue(texts(cafes).contains("Headshot Hub"));
        // Offline the first load fails with the RequestFail toast; choosing All while still
        // offline must still leave the list showing its No more data text.
        offline(() -> {
            CyBerCafeActivity failed = open(CyBerCafeActivity.class, null);
            waitFor(() -> failed.getString(R.string.RequestFail).equals(toast()));
            tap(failed.findViewById(R.id.btn_area));
            pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ls_pop_primary), "All");
            waitFor(() -> texts(failed).contains("No more data"));
        });

        // FastBookingActivity reads the shared static location; these coordinates last only until
        // forgetLocation runs after this test.
        AppApplication.myLocation.setLatitude(3.1478);
        AppApplication.myLocation.setLongitude(101.71);
        FastBookingActivity fast = open(FastBookingActivity.class, null);
        waitFor(() -> rows(fast.findViewById(R.id.recyclerView)) == 10);
        tap(row(fast, "Pixel Arena"));
        assertEquals("101", shadowOf(fast).getNextStartedActivity().getStringExtra("netbarId"));
    }

    /** Search by name; an opened result is kept as history, restored on reopen, cleared by its row. */
    @Test
    public void searchWithHistory() {
        login("0123456789", "abc123");
        SearchActivity search = open(SearchActivity.class, null);
        EditText box = search.findViewById(R.id.searchView);
        // Typing alone, with no search key, already runs a search: the wait ends once the result
        // list shows its No more data text.
        box.setText("arena");
        waitFor(() -> texts(search).contains("No more data"));
        // The adapter in place before the search key is kept so the next wait can tell when the
        // keyed search's answer has replaced it.
        RecyclerView.Adapter typed = ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter() != typed);
        // Pixel Arena must appear exactly once after both the typed and the keyed search for the
        // same text.
        assertEquals(1, Collections.frequency(texts(search), "Pixel Arena"));
        // Opening a result is what puts it in the search history checked on the next screen.
        tap(row(search, "Pixel Arena"));
        assertEquals("101", shadowOf(search).getNextStartedActivity().getStringExtra("netbarId"));

        SearchActivity again = open(SearchActivity.class, null);
        ((EditText) again.findViewById(R.id.searchView)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search key on an empty box lists the history, which now holds the opened netbar.
        assertTrue(texts(again).contains("Pixel Arena"));
        // Clearing must empty the screen, remove the array stored under SP_SEARCHRECORD so it
        // reads back as null, and leave a fresh search screen without the entry.
        tap(row(again, "Clear search history"));
        settle();
        assertFalse(texts(again).contains("Pixel Arena"));
        assertNull(SPUtils.getSearchRecordArray(again, "SP_SEARCHRECORD"));
        assertFalse(texts(open(SearchActivity.class, null)).contains("Pixel Arena"));

        // Page one asked twice, or an older query answered late, is listed once and only for the
        // current text.
        SearchActivity quick = open(SearchActivity.class, null);
        // setText and then the search key ask for page one twice for the same text; settle lets
        // both answers arrive before the count is checked.
        EditText quickBox = quick.findViewById(R.id.searchView);
        quickBox.setText("arena");
        quickBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(quick).contains("No more data"));
        settle();
        assertEquals(1, Collections.frequency(texts(quick), "Pixel Arena"));
        // pixel is replaced by quest at once, so the answer for pixel may arrive after the quest
        // query started; it must not add Pixel Arena to the quest results.
        quickBox.setText("pixel");
        quickBox.setText("quest");
        waitFor(() -> texts(quick).contains("Quest Station"));
        settle();
        assertFalse(texts(quick).contains("Pixel Arena"));
        offline(() -> {
            SearchActivity failed = open(SearchActivity.class, null);
            ((EditText) failed.findViewById(R.id.searchView)).setText("arena");
            waitFor(() -> failed.getString(R.string.RequestFail).equals(toast()));
            // A failed search leaves the result list visible rather than hiding it.
            assertEquals(View.VISIBLE, failed.findViewById(R.id.recyclerView).getVisibility());
        });
    }

    /** Netbar detail: info, first comments, map marker, photo, notices. */
    @Test
    public void netbarDetail() {
        login("0123456789", "abc123");
        NetBarDetailActivity detail = detail("101", 10);
        // All four texts come from the first load of the detail: name, the >10 text, the address
        // and a commenter's name.
        assertTrue(texts(detail).containsAll(Arrays.asList("Pixel Arena", ">10", "Lot 3-12, Jalan Bukit Bintang", "Aiman")));
        tap(detail.findViewById(R.id.rl_location));
        // All texts of the map screen are joined so the marker description, with the netbar name
        // and coordinates 3.1478, 101.71, can be matched as one substring.
        assertTrue(String.join("", texts(next(detail, GoogleMapActivity.class))).contains("marker: Pixel Arena at lat/lng: (3.1478,101.71)"));
        tap(detail.findViewById(R.id.rl_photo));
        PhotoNetBarActivity photo = next(detail, PhotoNetBarActivity.class);
        assertTrue(texts(photo).contains("Cybercafe Photo"));
        assertTrue(photo.getIntent().getStringExtra("netbarIcon").startsWith(server.url()));
        tap(detail.findViewById(R.id.ll_notice));
        NewsContentActivity notices = next(detail, NewsContentActivity.class);
        waitFor(() -> texts(notices).contains("Tournament night"));
        offline(() -> {
            NetBarDetailActivity failed = open(NetBarDetailActivity.class, detail.getIntent());
            waitFor(() -> failed.getString(R.string.RequestFail).equals(toast()));
            // Intents left from earlier taps are cleared first, so the null check covers only the
            // tap on the location row of the failed screen, which must start nothing.
            shadowOf(failed).clearNextStartedActivities();
            tap(failed.findViewById(R.id.rl_location));
            assertNull(shadowOf(failed).getNextStartedActivity());
        });
    }

    /** A comment with a rating is sent and listed; an empty one shows the server's message. */
    @Test
    public void writeComment() {
        login("0123456789", "abc123");
        NetBarDetailActivity detail = detail("103", 0);
        tap(detail.findViewById(R.id.tv_write));
        CommentActivity comment = next(detail, CommentActivity.class);
        // Sending with no text gets the toast Please write your comment and keeps the comment
        // screen open.
        tap(comment.findViewById(R.id.btn_submit));
        waitFor(() -> "Please write your comment".equals(toast()));
        assertFalse(comment.isFinishing());
        ((RatingBar) comment.findViewById(R.id.rb_score)).setRating(3.5f);
        // The score label shows the rating on a ten-point scale: 3.5 stars times 2 gives 7.0.
        assertTrue(texts(comment).contains("7.0"));
        ((EditText) comment.findViewById(R.id.et_comment)).setText("Quiet corner seats");
        tap(comment.findViewById(R.id.btn_submit));
        waitFor(comment::isFinishing);
        assertEquals("Comment posted", toast());
        // Robolectric does not hand a finished activity's result back to its caller, so the test
        // takes the intent the detail started for a result and delivers RESULT_OK to it, after
        // which the detail is expected to reload its comments.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> texts(detail).contains("Comments(1)"));
        assertTrue(texts(detail).containsAll(Arrays.asList("Alice Tan", "Quiet corner seats")));
        assertEquals(3.5f, ((RatingBar) detail.findViewById(R.id.rb_star)).getRating(), 0);
    }

    /** A page shorter than 10 ends paging: scrolling on asks for nothing more. */
    @Test
    public void pagingStopsOnShortPage() {
        login("0123456789", "abc123");
        FastBookingActivity fast = open(FastBookingActivity.class, null);
        RecyclerView list = fast.findViewById(R.id.recyclerView);
        // Pages hold 10 rows: the first gives 10, the second only 4, 14 in all; a page shorter
        // than 10 ends paging, so the next scrollEnd asks for nothing, the count stays 14 and No
        // more is shown.
        waitFor(() -> rows(list) == 10);
        scrollEnd(list);
        waitFor(() -> rows(list) == 14);
        scrollEnd(list);
        settle();
        assertEquals(14, rows(list));
        assertTrue(texts(fast).contains("No more"));
        ((XRecyclerView) list).refresh();
        // refresh() reloads page one, 10 rows, and clears the end state: the next scrollEnd loads
        // the second page again.
        waitFor(() -> rows(list) == 10);
        scrollEnd(list);
        waitFor(() -> rows(list) == 14);

        NetBarDetailActivity detail = detail("101", 10);
        // The detail's comments sit inside a NestedScrollView; scrolling it to the bottom loads
        // the next comments page, 10 to 12, and a second scroll finds no more.
        scrollEnd(detail.findViewById(R.id.nestedScrollView));
        waitFor(() -> texts(detail).contains("Comments(12)"));
        scrollEnd(detail.findViewById(R.id.nestedScrollView));
        settle();
        assertTrue(texts(detail).contains("Comments(12)"));
        // A posted comment reloads page one, and paging starts over.
        detail.findViewById(R.id.nestedScrollView).scrollTo(0, 0);
        // The comment screen is never filled in; delivering RESULT_OK to the detail alone makes it
        // reload page one, Comments(10), after which paging starts over and reaches 12 again.
        tap(detail.findViewById(R.id.tv_write));
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> texts(detail).contains("Comments(10)"));
        scrollEnd(detail.findViewById(R.id.nestedScrollView));
        waitFor(() -> texts(detail).contains("Comments(12)"));

        // A failed next page of news is asked for again.
        NewsContentActivity news = open(NewsContentActivity.class, new Intent().putExtra("flag", "1"));
        RecyclerView newsList = news.findViewById(R.id.recyclerView);
        // News follows the same retry pattern as the home list: a failed second page is asked for
        // again after scrolling away from and back to the bottom, 10 rows growing to 12.
        waitFor(() -> rows(newsList) == 10);
        offline(() -> {
            scrollEnd(newsList);
            waitFor(() -> news.getString(R.string.RequestFail).equals(toast()));
        });
        newsList.scrollBy(0, -200);
        scrollEnd(newsList);
        waitFor(() -> rows(newsList) == 12);
    }

    /**
     * Waits until the comments header shows the expected count, which marks page one of comments
     * as loaded for the given netbar.
     */
    private static NetBarDetailActivity detail(String netbarId, int comments) {
        Intent intent = new Intent().putExtra("domainId", "7").putExtra("netbarId", netbarId);
        NetBarDetailActivity detail = open(NetBarDetailActivity.class, intent);
        waitFor(() -> texts(detail).contains("Comments(" + comments + ")"));
        return detail;
    }

    /** Runs the steps with the backend address on a closed port, from a clean toast. */
    private static void offline(Runnable steps) {
        // Toasts are reset so a toast from before the block cannot satisfy a wait inside it.
        ShadowToast.reset();
        // Port 1 on the loopback address is closed, so each request made inside the block fails to
        // connect.
        System.setProperty(AppApplication.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            steps.run();
        } finally {
            // finally restores the server address even when an assertion inside the block fails,
            // so later steps and tests still reach it.
            System.setProperty(AppApplication.SERVER_PROPERTY, server.url());
        }
    }

    private static int rows(View list) {
        // The count excludes two items the lists carry besides data rows, so an adapter of 12
        // items gives 10 rows; with no adapter yet it returns -1, a value no test waits for, so a
        // list not yet built never matches.
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount() - 2;
    }

    private static void scrollEnd(View view) {
        if (view instanceof NestedScrollView) {
            // A NestedScrollView is scrolled to its content height minus its own height, which is
            // its bottom edge; other views scroll by 100000 px, which the view clamps at its end.
            view.scrollTo(0, ((ViewGroup) view).getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight());
        } else {
            view.scrollBy(0, 100000);
        }
        // Idling the main looper runs what the scroll posted, such as a load-more call, before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each item is built fresh with a null convertView and searched for the exact text;
            // the click passes i as both position and id, and no match throws an AssertionError
            // naming the text.
            View item = list.getAdapter().getView(i, null, list);
            if (find(item, text) != null) {
                list.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The clickable row holding the text. */
    private static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the matched TextView through its parents until one has a click listener,
        // since a list row can take its click on a container rather than on the text.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Depth-first search in child order that returns the first TextView whose whole text
        // equals the argument, or null when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(View view) {
        // The click runs at once; idling the main looper then runs the work it posted, such as
        // starting an activity, before the test checks.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
