/*
 * Tests member cards, card binding, machine scanning by QR code and message lists under
 * Robolectric, after a UI login before each test. Scans are simulated by encoding a QR code with
 * ZXing and feeding it into the ZXingView as a camera preview frame. A card's shown QR code is
 * read back from its bitmap and decoded. Local helpers click then settle, press OK on the
 * MessageDialog fragment, find a list row by its text, and flatten a view tree.
 */
package com.tallavan.e2links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tallavan.e2links.bean.MemberCard;
import com.tallavan.e2links.ui.activity.AddCardActivity;
import com.tallavan.e2links.ui.activity.MemberCardActivity;
import com.tallavan.e2links.ui.activity.NetBarDetailActivity;
import com.tallavan.e2links.ui.activity.NewsActivity;
import com.tallavan.e2links.ui.activity.NewsContentActivity;
import com.tallavan.e2links.ui.activity.ScanActivity;
import com.tallavan.e2links.ui.adapter.MemberListAdapter;
import com.tallavan.e2links.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class MemberCardTest extends AppTestBase {

    @Before
    public void logIn() {
        // Logs in through the shared helper before each test.
        login("0123456789", "abc123");
    }

    /** Job 12: bind a card with its SMS code (from a list scrolled down on a short screen), list (a failed refresh ends, a zero balance shows none), show a card's QR code, unbind by swiping. */
    @Test
    @Config(qualifiers = "h400dp")
    public void memberCards() throws Exception {
        MemberCardActivity cards = open(MemberCardActivity.class, null);
        waitFor(() -> texts(cards).contains("PA1001"));
        assertTrue(texts(cards).containsAll(Arrays.asList("PA1002", "Pixel Arena", "RM55.00")));
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // Port 1 refuses connections, so the refresh fails. The property is restored in finally,
        // before any later step needs the server.
        System.setProperty(AppApplication.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            ((XRecyclerView) list).refresh();
            waitFor(() -> cards.getString(R.string.RequestFail).equals(toast()));
        } finally {
            System.setProperty(AppApplication.SERVER_PROPERTY, server.url());
        }
        // The refresh header text is gone once the failed refresh has ended.
        assertFalse(texts(cards).contains("Refreshing..."));
        MemberCard paid = new MemberCard();
        paid.balance = "500";
        // The adapter is driven directly with one card whose balance is set and one card with
        // nothing set.
        MemberListAdapter cardsAdapter = new MemberListAdapter(Arrays.asList(paid, new MemberCard()), cards);
        MemberListAdapter.ViewHolder holder = cardsAdapter.onCreateViewHolder(list, 0);
        cardsAdapter.onBindViewHolder(holder, 0);
        // The same holder is bound twice. Its balance text must be cleared for the card without a
        // balance rather than keep the first card's value.
        cardsAdapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.tvBalance.getText().toString());
        // On the 400dp-high screen the last rows are not laid out until the list scrolls down.
        list.scrollToPosition(4);
        settle();
        assertTrue(texts(cards).contains("RP3001"));
        click(cards, R.id.iv_add_card);
        Intent addIntent = shadowOf(cards).getNextStartedActivity();
        // Building the activity from the captured intent lets its result be handed back to the
        // card list below.
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, addIntent).setup().get();
        type(add, R.id.et_membercard, "PA1003");
        type(add, R.id.et_mobile, "0167770000");
        click(add, R.id.sms_tac);
        waitFor(() -> "Code sent".equals(toast()));
        // Retyping the mobile number after the code is sent does not enable the code button again.
        type(add, R.id.et_mobile, "0167770000");
        assertFalse(add.findViewById(R.id.sms_tac).isEnabled());
        // Uses the code the server recorded for this mobile number.
        type(add, R.id.et_code, server.lastSmsCode("0167770000"));
        click(add, R.id.btn_confirm);
        waitFor(add::isFinishing);
        assertEquals("Bound successfully", toast());
        // Delivers the add screen's result as the list's activity result, which makes it reload
        // with the new card.
        shadowOf(cards).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        click(row(list, "PA1001"), R.id.tv_account);
        ImageView shown = null;
        // Keeps the last ImageView with the QR id found in the window, which is the code now
        // showing.
        for (View v : all(cards.getWindow().getDecorView())) {
            if (v.getId() == R.id.iv_qr_code && v instanceof ImageView) {
                shown = (ImageView) v;
            }
        }
        Bitmap qr = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // Copies the ARGB pixels into an array, which RGBLuminanceSource takes with the width and
        // height.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px);
        assertEquals("*700101PA1001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        list.scrollToPosition(4);
        settle();
        View row = row(list, "PA1003");
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] rv = new int[2];
        list.getLocationInWindow(rv);
        // Gives the row's vertical centre relative to the list. For example, a row at window y
        // 300, a list at 100 and a row height of 80 give 240.
        float y = at[1] - rv[1] + row.getHeight() / 2f;
        // The touch starts 10 px inside the row's right edge.
        float right = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        // Sends down, a small move and a 250 px move to the left, then up, all at one timestamp.
        // The row is swiped open.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, right}, {MotionEvent.ACTION_MOVE, right - 40},
                {MotionEvent.ACTION_MOVE, right - 250}, {MotionEvent.ACTION_UP, right - 250}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        }
        // The row has scrolled sideways to reveal its delete button.
        assertTrue(row.getScrollX() > 0);
        click(row, R.id.delete);
        confirm(cards);
        // The confirmed delete unbinds the card, and the list loses one item.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Unbound successfully", toast());
    }

    /** Binding refuses an empty code, a wrong code and a card that does not match the mobile. */
    @Test
    public void bindRefusals() {
        AddCardActivity add = open(AddCardActivity.class, null);
        type(add, R.id.et_membercard, "LU2001");
        type(add, R.id.et_mobile, "0139998888");
        // An empty code is refused locally with a toast, before any request.
        click(add, R.id.btn_confirm);
        assertEquals("Please enter the SMS code", toast());
        type(add, R.id.et_code, "000000x");
        click(add, R.id.btn_confirm);
        // A made-up code gets the server's refusal.
        waitFor(() -> "Wrong or expired SMS TAC".equals(toast()));
        type(add, R.id.et_mobile, "0123456789");
        click(add, R.id.sms_tac);
        // Asking for a code with a mobile that does not match the card is refused, and the screen
        // stays open.
        waitFor(() -> toast().contains("do not match"));
        assertFalse(add.isFinishing());
    }

    /** Job 13: a machine's code logs on with the one card, asks which of several (again after a cancel), asks to bind with none. */
    @Test
    public void scanMachine() throws Exception {
        // This text leads to one card, so logging on finishes the scan screen.
        ScanActivity one = scan("E2LINKS:103:A07");
        waitFor(one::isFinishing);
        assertEquals("Scanned successfully", toast());

        ScanActivity several = scan("E2LINKS:101:A05");
        waitFor(() -> several.getFragmentManager().findFragmentByTag(MessageDialog.TAG) != null);
        View dialog = ((DialogFragment) several.getFragmentManager().findFragmentByTag(MessageDialog.TAG)).getView();
        RecyclerView choices = dialog.findViewById(R.id.recyclerView);
        settle();
        // The choice dialog lists two cards.
        assertEquals(2, choices.getChildCount());
        DialogFragment pick = (DialogFragment) several.getFragmentManager().findFragmentByTag(MessageDialog.TAG);
        click(dialog, R.id.btn_cancel);
        // Showing the same fragment again after cancel rebuilds its view, so its list must be
        // looked up anew.
        pick.show(several.getFragmentManager(), MessageDialog.TAG);
        settle();
        choices = pick.getView().findViewById(R.id.recyclerView);
        assertEquals(2, choices.getChildCount());
        row(choices, "PA1002").performClick();
        waitFor(several::isFinishing);
        assertEquals("Scanned successfully", toast());

        ScanActivity again = scan("E2LINKS:103:A07");
        // The machine taken by the first scan is now refused, and the screen stays open.
        waitFor(() -> "This machine is in use".equals(toast()));
        assertFalse(again.isFinishing());

        ScanActivity none = scan("E2LINKS:102:A04");
        waitFor(() -> none.getFragmentManager().findFragmentByTag(MessageDialog.TAG) != null);
        confirm(none);
        // With no card to use, OK on the dialog starts the add-card screen.
        assertEquals(AddCardActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 14: system and user messages from the news page, a netbar's notices from its detail page. */
    @Test
    public void messages() {
        NewsActivity news = open(NewsActivity.class, null);
        click(news, R.id.rl_system);
        NewsContentActivity system = next(news, NewsContentActivity.class);
        waitFor(() -> texts(system).contains("Weekend promo"));
        assertTrue(texts(system).contains("System messages"));
        RecyclerView pages = system.findViewById(R.id.recyclerView);
        pages.scrollBy(0, 5000);
        // Scrolling to the end loads a further page until the adapter holds 14 items.
        waitFor(() -> pages.getAdapter().getItemCount() == 14);
        pages.scrollBy(0, 5000);
        settle();
        // A second scroll brings later entries such as "Welcome" into view.
        assertTrue(texts(system).contains("Welcome"));
        click(news, R.id.rl_user_news);
        NewsContentActivity user = next(news, NewsContentActivity.class);
        waitFor(() -> texts(user).contains("Member card PA1001 of Pixel Arena is bound."));

        NetBarDetailActivity detail = open(NetBarDetailActivity.class,
                new Intent().putExtra("domainId", "7").putExtra("netbarId", "101"));
        Intent[] started = new Intent[1];
        // Repeats the click until it starts the news screen, because the detail page may not be
        // ready at first.
        waitFor(() -> {
            click(detail, R.id.ll_notice);
            started[0] = shadowOf(detail).getNextStartedActivity();
            return started[0].getComponent().getClassName().equals(NewsContentActivity.class.getName());
        });
        // The notices screen is built from the captured intent, which carries what to list.
        NewsContentActivity notices = Robolectric.buildActivity(NewsContentActivity.class, started[0]).setup().get();
        waitFor(() -> texts(notices).contains("Tournament night"));
        assertTrue(texts(notices).containsAll(Arrays.asList("Cybercafe notices", "Maintenance")));
    }

    private static ScanActivity scan(String text) throws Exception {
        ScanActivity scan = open(ScanActivity.class, null);
        // Encodes the text as a 240 by 240 QR matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // An NV21 frame holds a w*h luma plane followed by a chroma plane half that size. For 240
        // by 240 that is 86400 bytes.
        byte[] nv21 = new byte[240 * 240 * 3 / 2];
        for (int i = 0; i < 240 * 240; i++) {
            // Fills only the luma plane row by row, with 0 for a dark module and 255 for a light
            // one. Index 241, for example, maps to x 1, y 1.
            nv21[i] = (byte) (m.get(i % 240, i / 240) ? 0 : 255);
        }
        ((ZXingView) scan.findViewById(R.id.zxingview)).onPreviewFrame(nv21, 240, 240);
        return scan;
    }

    /**
     * Settles after the click so the work it posts has run before the caller checks the screen.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /**
     * Finds the showing MessageDialog by its tag and presses the OK button of its AlertDialog.
     */
    private static void confirm(Activity activity) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(MessageDialog.TAG);
        ((AlertDialog) f.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The list row holding the given text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (View v : all(list.getChildAt(i))) {
                if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        // Only rows that are laid out are searched, so a row scrolled out of view fails here.
        throw new AssertionError("no row " + text);
    }

    /**
     * Lists the view and all its descendants in preorder, the root first.
     */
    private static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
