/*
 * Launches qrshare for the tests and for a manual run. A local Chart server is started, or stopped
 * at once when chartUp is false, and its URL reaches the app through the chart.url system
 * property, set before the activity is built. run() shares the text system property and saves the
 * rendered screen to target/screen.png.
 */
package jp.syronix.qrshare;

import android.content.Intent;
import android.graphics.*;
import android.widget.*;
import chart.Chart;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Share {
	static qrshare start(CharSequence text, boolean chartUp) throws Exception {
		var chart = Chart.start();
		if (!chartUp) chart.stop(0);
		System.setProperty("chart.url", "http://localhost:" + chart.getAddress().getPort() + "/chart?chs=480x480&cht=qr&chl=");
		var intent = text == null ? new Intent(Intent.ACTION_MAIN)
				: new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		qrshare a = Robolectric.buildActivity(qrshare.class, intent).setup().get();
		// Polls up to 99 times, 20 ms apart (about 2 s), idling the main looper so the image can
		// arrive, and returns even if none does.
		for (int i = 0; i < 99 && a.<ImageView>findViewById(R.id.iv).getDrawable() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return a;
	}

	@Test
	public void run() throws Exception {
		qrshare a = start(System.getProperty("text"), true);
		System.out.println(a.<TextView>findViewById(R.id.uri).getText());
		var v = a.getWindow().getDecorView();
		var screen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(screen));
		try (var out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
