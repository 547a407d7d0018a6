/*
 * Drives the seat-booking flow end to end under Robolectric against a BackendServer: the zone
 * grid, the web seat map, payment, the order list and order detail screens, and the fast-booking
 * list. Before each test the server is replaced and a user is logged in by posting straight to the
 * login endpoint. Helpers find views by their shown text, tap RecyclerView rows, press the OK
 * button of the latest AlertDialog, and run a step against a closed port so its request fails.
 * Screens are chained by clicking a button, waiting for a started intent and taking the next
 * activity. Later steps depend on state earlier steps leave on the server, such as an open unpaid
 * order.
 */
package com.tallavan.e2links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.ui.activity.BookingActivity;
import com.tallavan.e2links.ui.activity.BookingActivity2;
import com.tallavan.e2links.ui.activity.BookingPayActivity;
import com.tallavan.e2links.ui.activity.BookingSuccessActivity;
import com.tallavan.e2links.ui.activity.FastBookingActivity;
import com.tallavan.e2links.ui.activity.OrderActivity;
import com.tallavan.e2links.ui.activity.OrderDetailActivity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Uses the static server field and the open, next, waitFor, texts, toast and advance helpers
 * inherited from AppTestBase.
 */
public class BookingTest extends AppTestBase {

    /** Each test starts from the seed orders, with u1 logged in through the stand-in. */
    @Before
    public void freshServerAndLogin() throws Exception {
        // The old server is stopped before the static field is replaced. Port 0 is passed to
        // start, and the real address is read back through url().
        server.stop();
        server = BackendServer.start(0);
        // The property must point at the new server before any screen is opened, or the app would
        // still call the stopped one.
        System.setProperty(AppApplication.SERVER_PROPERTY, server.url());
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/user/login").openConnection();
        c.setDoOutput(true);
        // Setting doOutput makes the connection a POST. The form body is written before
        // getInputStream sends the request and reads the reply.
        c.getOutputStream().write("type=ACCOUNT&account=0123456789&password=abc123".getBytes(StandardCharsets.UTF_8));
        try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // Only the reply's "data" member is mapped onto User. This lets screens act as a
            // logged-in user without going through the login screen.
            AppApplication.setLoginUser(new Gson().fromJson(JsonParser.parseReader(r).getAsJsonObject().get("data"), User.class));
        }
    }

    /** Respawn Point's zone grid (no seat map, one card of u1), opened as NetBarDetailActivity does. */
    private static BookingActivity grid() {
        // These are the same extras the detail page passes, so the screen loads this netbar's
        // zones and member card.
        BookingActivity grid = open(BookingActivity.class, new Intent().putExtra("domainId", "7").putExtra("netbarId", "103")
                .putExtra("netbarName", "Respawn Point").putExtra("memberId", "300001"));
        // Returns only after seat A04 is listed, which means the zones have loaded.
        waitFor(() -> texts(grid).contains("A04"));
        return grid;
    }

    /**
     * Searches depth first and returns the first shown TextView whose text matches exactly. It
     * returns null when nothing matches.
     */
    private static TextView find(View root, String text) {
        // isShown skips hidden views, so text in a collapsed or gone part of the layout never
        // matches.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        TextView found = null;
        // The loop condition stops at the first match, so later children are not searched.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /**
     * Clicks the whole row rather than the label, so the listener on the item view fires. A text
     * that is not on screen makes find return null, and the loop then throws.
     */
    private static void tapRow(Activity screen, String text) {
        View row = find(screen.getWindow().getDecorView(), text);
        // Walks up until the parent is a RecyclerView, which leaves row as the item view that the
        // adapter bound.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Idling the main looper runs the work the click posted before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes texts lists each seat's term directly followed by its state label. For example,
     * ["A04", "Booked"] gives "Booked".
     */
    private static String seatState(BookingActivity grid, String term) {
        List<String> t = texts(grid);
        return t.get(t.indexOf(term) + 1);
    }

    /**
     * Waits until the source activity has recorded a started intent, then returns that screen as
     * the expected type.
     */
    private static <T extends Activity> T click(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /**
     * Leaves an unpaid order on the server for the chosen seat and returns its payment screen,
     * whose intent carries orderId and date.
     */
    private static BookingPayActivity book(BookingActivity grid, String term) {
        tapRow(grid, term);
        return click(grid, R.id.btn_booking, BookingPayActivity.class);
    }

    private static OrderDetailActivity detail(Intent intent) {
        OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
        // The 300 ms advance lets the detail screen's delayed load start. The wait then holds
        // until the order id is shown.
        advance(300);
        waitFor(() -> texts(detail).contains(intent.getStringExtra("orderId")));
        return detail;
    }

    /**
     * Returns the dialog after pressing OK so callers can still check its message.
     */
    private static AlertDialog confirm() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The server's -3 reply: a dialog offers the open unpaid order, OK opens its detail. */
    private static void offersOrder(Activity screen, BookingPayActivity unpaid) {
        // Checks that OK opened the detail screen of the very order the first booking created, by
        // comparing orderId extras.
        assertEquals("You have an unpaid order. Pay or cancel it first.", shadowOf(confirm()).getMessage().toString());
        assertEquals(unpaid.getIntent().getStringExtra("orderId"), next(screen, OrderDetailActivity.class).getIntent().getStringExtra("orderId"));
    }

    /** Runs the step with the backend address at a closed port, until the request-failed toast shows. */
    private static void offline(Runnable step) {
        // Clearing old toasts means the wait below matches only a toast raised by this step.
        ShadowToast.reset();
        System.setProperty(AppApplication.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            step.run();
            waitFor(() -> "Request failed, please try again".equals(toast()));
        } finally {
            // The address is restored in finally, so later steps reach the server even if the step
            // throws or the wait fails.
            System.setProperty(AppApplication.SERVER_PROPERTY, server.url());
        }
    }

    /** Scrolls the list up and then to its end, as a user looking for more does. */
    private static void scrollEnd(RecyclerView list) {
        // The first scroll goes to the top and the second to the end. Reaching the end again is
        // what makes the list ask for its next page.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(RecyclerView list) {
        // Subtracts the two rows the XRecyclerView wrapper adds, its refresh header and load-more
        // footer, so 12 items give 10 orders. It returns -1 while no adapter is set yet.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 2;
    }

    private static void cancel(BookingPayActivity pay) throws Exception {
        // Cancels through the API instead of the UI, so the loop that books eight times needs no
        // order screens.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/bookSeat/cancel").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("userId=u1&orderId=" + pay.getIntent().getStringExtra("orderId")).getBytes(StandardCharsets.UTF_8));
        // Reading the reply forces the request to be sent and waits until the server has handled
        // it.
        c.getInputStream().close();
    }

    @Test
    public void bookOnZoneGridOffersTheOpenUnpaidOrderInstead() {
        BookingActivity grid = grid();
        assertTrue(texts(grid).containsAll(List.of("Standard", "RM3.00/Hour", "VIP Room")));
        // This booking stays unpaid, so the next booking attempt is refused.
        BookingPayActivity pay = book(grid, "A04");
        assertTrue(texts(pay).toString(), texts(pay).containsAll(List.of("Respawn Point", "Standard A04", "1 Hour", "RM3.00")));

        tapRow(grid, "A07");
        grid.findViewById(R.id.btn_booking).performClick();
        // The second seat is not booked. The app instead offers the order still open from A04.
        offersOrder(grid, pay);

        // A failed pull-to-refresh ends; with no zones loaded a picked time still shows.
        offline(((XRecyclerView) grid.findViewById(R.id.recyclerView))::refresh);
        // The refresh header text is gone once the failed refresh has ended.
        assertFalse(texts(grid).contains("Refreshing..."));
        // A one-element array lets the lambda hand back the activity it opens.
        BookingActivity[] bare = {null};
        // Opening the screen while offline means no zones ever load. Only the time picker can be
        // checked.
        offline(() -> bare[0] = open(BookingActivity.class, grid.getIntent()));
        click(bare[0], R.id.tv_time_booking);
        confirm();
        // The picked time shows as "Today", then hours and minutes, then a trailing space.
        assertTrue(text(bare[0], R.id.tv_time_booking).matches("Today \\d\\d:\\d\\d "));
    }

    @Test
    public void bookThroughTheSeatMapPageCalls() {
        // Opens the seat-map screen directly, with the extras of a netbar that has a seat map.
        BookingActivity2 map = open(BookingActivity2.class, new Intent().putExtra("domainId", "7").putExtra("netbarId", "101")
                .putExtra("netbarName", "Pixel Arena").putExtra("memberId", "100002"));
        ShadowWebView web = shadowOf((WebView) map.findViewById(R.id.webView));
        // The page is sent its data only after a delay, hence the advance before waiting for the
        // JavaScript call.
        advance(500);
        waitFor(() -> web.getLastEvaluatedJavascript() != null);
        // Strips the setViewData( ... ) wrapper and keeps the single argument, which is a quoted
        // JSON string.
        String quoted = web.getLastEvaluatedJavascript().replaceFirst("^javascript:setViewData\\((.*)\\)$", "$1");
        // Gson first unquotes the argument into raw JSON text, which is then parsed into an
        // object.
        JsonObject data = JsonParser.parseString(new Gson().fromJson(quoted, String.class)).getAsJsonObject();
        JsonObject area = data.getAsJsonArray("Areas").get(0).getAsJsonObject();
        // The second seat of the first area must come through as term A02 with state "1".
        assertEquals("{\"termId\":\"A02\",\"state\":\"1\"}", area.getAsJsonArray("Seats").get(1).toString());
        // The activity registers itself as the "android" JavaScript interface, so the test calls
        // the methods the page would.
        BookingActivity2 page = (BookingActivity2) web.getJavascriptInterface("android");

        // Passes the server's own minimum start, maximum end and default time, just as the page
        // would.
        page.selectDateTime(String.format("{\"startTime\":%s,\"endTime\":%s,\"defaultTime\":%s}",
                data.get("minStartTime"), data.get("maxEndTime"), data.get("defaultTime")));
        confirm();
        // The date-time set back into the page is the first 16 characters of defaultTime.
        String picked = data.get("defaultTime").getAsString().substring(0, 16);
        assertEquals("javascript:setDateTime('" + picked + "')", web.getLastLoadedUrl());

        // JsonElement.toString keeps the quotes on string values, so the fields filled from the
        // data are valid JSON as they stand. Only bookTime is quoted by the format.
        String seat = String.format("{\"pcClassId\":%s,\"termId\":\"A01\",\"bookTime\":\"%s\",\"pcClassName\":%s,\"netbarName\":%s,"
                + "\"pcPrice\":%s}", area.get("pcClassId"), picked, area.get("pcClassName"), data.get("netbarName"), area.get("price"));
        page.seatSubmit(seat);
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        BookingPayActivity pay = next(map, BookingPayActivity.class);
        assertTrue(texts(pay).containsAll(List.of("Pixel Arena", "Standard A01", picked)));
        pay.findViewById(R.id.btn_confirm).performClick();
        // Paying with this netbar's card fails on balance. The screen stays open and the order
        // stays unpaid.
        waitFor(() -> "Insufficient member card balance".equals(toast()));
        assertFalse(pay.isFinishing());

        page.seatSubmit(seat);
        // Submitting the same seat again is refused because of that unpaid order.
        offersOrder(map, pay);
    }

    @Test
    public void payReachesSuccessAndOrderList() throws Exception {
        BookingPayActivity pay = book(grid(), "A04");
        // Confirming payment opens the success screen and finishes the pay screen.
        BookingSuccessActivity success = click(pay, R.id.btn_confirm, BookingSuccessActivity.class);
        assertEquals("Paid successfully", toast());
        assertTrue(pay.isFinishing());
        // The success text uses the date extra from its twelfth character on.
        assertTrue(texts(success).contains("Booked. Seat kept until " + pay.getIntent().getStringExtra("date").substring(11)));
        OrderActivity orders = click(success, R.id.btn_confirm, OrderActivity.class);
        waitFor(() -> texts(orders).contains("Respawn Point"));
        List<String> shown = texts(orders);
        int top = shown.indexOf("Respawn Point");
        // In the list texts, the netbar name is followed by the status and the seat-and-duration
        // line. The price comes four places after the name.
        assertEquals(List.of("Respawn Point", "Completed", "Standard A04  1 Hour"), shown.subList(top, top + 3));
        assertEquals("RM 3.00", shown.get(top + 4));

        // Eight more bookings, cancelled, make a second page; it still loads after a failed and a refused try.
        BookingActivity grid = grid();
        // Selects a seat once. Each click below then books it anew, because every order is
        // cancelled before the next booking.
        tapRow(grid, "A07");
        for (int i = 0; i < 8; i++) {
            cancel(click(grid, R.id.btn_booking, BookingPayActivity.class));
        }
        RecyclerView list = open(OrderActivity.class, new Intent()).findViewById(R.id.recyclerView);
        // The first page holds 10 orders. After the failed try and the refused try, the second
        // page adds 2 more.
        waitFor(() -> rows(list) == 10);
        offline(() -> scrollEnd(list));
        AppApplication.getLoginUser().userId = "u0"; // a user the stand-in does not know
        scrollEnd(list);
        // The server refuses the unknown user, the app shows a login toast, and no rows are added.
        waitFor(() -> "Please log in again".equals(toast()));
        AppApplication.getLoginUser().userId = "u1";
        scrollEnd(list);
        waitFor(() -> rows(list) == 12);
    }

    /** The fast-booking list pages on, and refreshes again, after a failed request. */
    @Test
    public void fastBookingGoesOnAfterAFailedPage() {
        // Opened with no intent. This list pages and refreshes the same way as the order list.
        RecyclerView list = open(FastBookingActivity.class, null).findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 10);
        // The failed page leaves the list able to page again. The next scroll loads 4 more rows.
        offline(() -> scrollEnd(list));
        scrollEnd(list);
        waitFor(() -> rows(list) == 14);
        // The offline refresh fails. The real refresh after it shows only the first page, so the
        // count drops back to 10.
        offline(((XRecyclerView) list)::refresh);
        ((XRecyclerView) list).refresh();
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void cancelOrderAndPayFromOrderDetail() {
        BookingActivity grid = grid();
        OrderDetailActivity detail = detail(book(grid, "A04").getIntent());
        assertTrue(texts(detail).contains("Pending payment"));
        // The cancel text is found among shown views and clicked directly.
        find(detail.getWindow().getDecorView(), "Cancel order").performClick();
        assertEquals("Cancel this order?", shadowOf(confirm()).getMessage().toString());
        // The detail screen closes once the server has cancelled the order.
        waitFor(detail::isFinishing);
        assertEquals("Order cancelled", toast());

        // A04 is still selected on the grid, so this books it again as a new unpaid order.
        BookingPayActivity pay = click(grid, R.id.btn_booking, BookingPayActivity.class);
        OrderActivity orders = open(OrderActivity.class, new Intent());
        waitFor(() -> texts(orders).contains("Respawn Point"));
        List<String> shown = texts(orders);
        int top = shown.indexOf("Respawn Point");
        // The new pending order is listed first. The cancelled one's status comes six texts after
        // the first netbar name.
        assertEquals(List.of("Pending payment", "Cancelled"), List.of(shown.get(top + 1), shown.get(top + 6)));
        tapRow(orders, "Standard A04  1 Hour");
        // Taking the intent consumes it, and the same order id must reach the detail screen.
        Intent row = shadowOf(orders).getNextStartedActivity();
        assertEquals(pay.getIntent().getStringExtra("orderId"), row.getStringExtra("orderId"));
        OrderDetailActivity second = detail(row);
        second.findViewById(R.id.btn_submit).performClick();
        waitFor(second::isFinishing);
        assertEquals("Paid successfully", toast());
        // Reopening the first booking's detail shows that the payment made from the second detail
        // screen completed it.
        assertTrue(texts(detail(pay.getIntent())).contains("Completed"));
    }

    @Test
    public void seatTapsOnOnlineOrBookedSeatsAreIgnored() {
        // A first grid books A04, so the fresh grid below loads it as booked.
        book(grid(), "A04");
        BookingActivity grid = grid();
        assertEquals(List.of("Online", "Booked", "Free"), List.of(seatState(grid, "A01"), seatState(grid, "A04"), seatState(grid, "A07")));
        // Taps on online or booked seats leave their state unchanged.
        tapRow(grid, "A01");
        tapRow(grid, "A04");
        assertEquals(List.of("Online", "Booked"), List.of(seatState(grid, "A01"), seatState(grid, "A04")));
        grid.findViewById(R.id.btn_booking).performClick();
        // With nothing selected, booking only shows a toast.
        assertEquals("Please choose a seat", toast());
        tapRow(grid, "A07");
        // A free seat toggles between selected and free with each tap.
        assertEquals("Selected", seatState(grid, "A07"));
        tapRow(grid, "A07");
        assertEquals("Free", seatState(grid, "A07"));

        ((View) find(grid.getWindow().getDecorView(), "VIP Room").getParent()).performClick();
        waitFor(() -> texts(grid).contains("R04"));
        tapRow(grid, "R02");
        // In the second zone, one tap on R02 leaves R01 and R04 shown as selected.
        assertEquals(List.of("Selected", "Selected"), List.of(seatState(grid, "R01"), seatState(grid, "R04")));
    }

    /** On a phone in a zone that was +07:30 in 1970; the seed's hour-old unpaid order reads as cancelled. */
    @Test
    public void unpaidOrderCountdownExpires() {
        // The default zone is process-wide, so it is saved and restored in finally for the tests
        // that follow.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
        try {
            OrderDetailActivity detail = detail(book(grid(), "A04").getIntent());
            TextView pay = detail.findViewById(R.id.btn_submit);
            // The countdown starts under ten minutes.
            assertTrue(pay.getText().toString(), pay.getText().toString().matches("Continue to pay \\( 09:5\\d \\)"));
            assertTrue(pay.isEnabled());
            advance(9 * 60 * 1000);
            // After nine minutes it shows under one minute. One more minute expires the order and
            // disables the button.
            assertTrue(pay.getText().toString(), pay.getText().toString().matches("Continue to pay \\( 00:5\\d \\)"));
            advance(60 * 1000);
            assertEquals("Order expired", pay.getText().toString());
            assertFalse(pay.isEnabled());
        } finally {
            TimeZone.setDefault(zone);
        }

        OrderActivity orders = open(OrderActivity.class, new Intent());
        waitFor(() -> texts(orders).contains("Standard A09  1 Hour"));
        List<String> shown = texts(orders);
        // In the list, the status text comes just before the seat-and-duration line.
        assertEquals("Cancelled", shown.get(shown.indexOf("Standard A09  1 Hour") - 1));
        tapRow(orders, "Standard A09  1 Hour");
        OrderDetailActivity stale = detail(shadowOf(orders).getNextStartedActivity());
        assertTrue(texts(stale).contains("Cancelled"));
        // The expired order's detail screen hides the pay button.
        assertFalse(stale.findViewById(R.id.btn_submit).isShown());
    }
}
