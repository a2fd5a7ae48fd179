/*
 * Robolectric tests of the qrshare activity, each launched through Share.start against a local
 * chart server. They check that shared text is shown with a zero-width space before each character
 * and that ZXing decodes the displayed QR image back to that text. They check that a stopped
 * server leaves no image while no network gives a toast and finishes. They check that the about
 * link opens a WebView page whose links go out as ACTION_VIEW.
 */
package jp.syronix.qrshare;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.text.*;
import android.text.style.UnderlineSpan;
import android.webkit.WebView;
import android.widget.*;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrshareTest {
	@Test
	public void shareShowsTextAndQrCode() throws Exception {
		qrshare a = Share.start(new SpannableString("日本 QR"), true);
		assertEquals("\u200B日\u200B本\u200B \u200BQ\u200BR", a.<TextView>findViewById(R.id.uri).getText().toString());
		var b = ((BitmapDrawable) a.<ImageView>findViewById(R.id.iv).getDrawable()).getBitmap();
		// The bitmap is taken as square, so w*w ARGB ints hold every pixel that RGBLuminanceSource
		// then reads row by row.
		int w = b.getWidth(), p[] = new int[w * w];
		b.getPixels(p, 0, w, 0, 0, w, w);
		assertEquals("日本 QR", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, w, p)))).getText());
	}

	@Test
	public void chartDownOrOfflineShowsNoImage() throws Exception {
		qrshare a = Share.start("QR", false);
		assertNull(a.<ImageView>findViewById(R.id.iv).getDrawable());
		assertFalse(a.isFinishing());
		// Clearing the active network makes the next launch see itself offline, whereas the
		// earlier launch only lost the chart server.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		a = Share.start("QR", true);
		assertEquals(a.getString(R.string.notconnected), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aboutLinkOpensThePage() throws Exception {
		qrshare a = Share.start(null, true);
		assertEquals(0, a.<TextView>findViewById(R.id.uri).length());
		TextView link = a.findViewById(R.id.textabout);
		assertEquals(a.getString(R.string.app_about), link.getText().toString());
		// Only spans overlapping the first character are counted, so this checks that the link
		// text starts underlined.
		assertEquals(1, ((Spanned) link.getText()).getSpans(0, 1, UnderlineSpan.class).length);
		link.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(about.class.getName(), next.getComponent().getClassName());
		about b = Robolectric.buildActivity(about.class, next).setup().get();
		WebView page = b.findViewById(R.id.about_cont);
		var load = shadowOf(page).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_res/drawable/", load.baseUrl);
		assertTrue(load.data.contains("<body>" + b.getString(R.string.about_cont)));
		// Calls the page's client as if a link were followed; the about activity must then start
		// an ACTION_VIEW for that URL.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://a.b/");
		next = shadowOf(b).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://a.b/", next.getDataString());
	}
}
