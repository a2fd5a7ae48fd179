/*
 * Main screen. When it is started with shared text, it shows the text and fetches a QR code image
 * for that text from a chart web service on a background thread, then posts the bitmap back to the
 * UI thread. It also loads a banner ad, underlines the about label, and opens the about screen
 * when the label is clicked. The ad view is destroyed when the activity ends.
 */
package jp.syronix.qrshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class qrshare extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        Intent intent = getIntent(); 
        String    action = intent.getAction(); 
     
        if(Intent.ACTION_SEND.equals(action)){ 
           CharSequence txt= intent.getExtras().getCharSequence(Intent.EXTRA_TEXT);
           if(txt != null ) {
        	   StringBuilder sb = new StringBuilder();

        	   for(String chr : txt.toString().split("")) sb.append('\u200B').append(chr);
        	 
        	   TextView tvuri = findViewById(R.id.uri);
        	   tvuri.setText(sb.toString());

               final Context context = this.getApplicationContext();

              // Without an active connection the screen closes at once, so no fetch thread is
              // started.
              if(!qrshare.isConnected(context)){
              // 通信不可

            	  Toast.makeText(this, R.string.notconnected, Toast.LENGTH_LONG).show();  
            	  finish();
            	  return;
              }

        	    // The download runs off the main thread because Android rejects network access
        	    // there; any failure is only logged.
        	    new Thread(() -> { try {

        	    ImageView iv = findViewById(R.id.iv);

        	    // If a chart.url system property is set, it replaces the default chart address;
        	    // the shared text is URL-encoded as UTF-8 and appended as the chl value.
        	    String charturl = System.getProperty("chart.url", "https://chart.apis.google.com/chart?chs=480x480&cht=qr&chl=")
        	    		+ URLEncoder.encode(txt.toString(),"UTF-8");

        	      URL url = new URL(charturl);
        	      InputStream is = url.openStream();
        	      Bitmap bm = BitmapFactory.decodeStream(is);
        	      is.close();

        	      
        	      // The image view is updated through post because only the UI thread may touch
        	      // it.
        	      iv.post(() -> iv.setImageBitmap(bm));
        	    } catch (Exception e) {
        	        Log.e("Err=", e.toString());
        	    }}).start();
           }

        	    
        }
        AdView mAdView = findViewById(R.id.adView);

    	AdRequest adRequest = new AdRequest.Builder()
					        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					        .addTestDevice("9A1E58FCBD23AFACC92E75FD86F42830")
					        .addTestDevice("5D64AA099B16B6E68C2C8438F2C49A3D")
					        .build();
        mAdView.loadAd(adRequest);
               
        // The underline span runs from 0 to the full length of the about label, so the whole label
        // is underlined.
        Spannable st= Spannable.Factory.getInstance().newSpannable(getString(R.string.app_about));
        st.setSpan( new UnderlineSpan(),
          		0, st.length(),
           Spannable.SPAN_INCLUSIVE_INCLUSIVE);
          TextView aboutt = findViewById(R.id.textabout);
          aboutt.setText(st,TextView.BufferType.SPANNABLE);
        
    }
    
    public void onClickAbout(View v) {
            Intent intent = new Intent(getApplicationContext(), about.class);
            startActivity(intent);
    }
    
    @Override 
	  public void onDestroy() {
	    // AdViewを破棄し広告がらみの処理を停止する。
	    AdView mAdView = findViewById(R.id.adView);
	    mAdView.destroy();
	    super.onDestroy();
	  }    

    /**
     * Returns false when there is no active network; otherwise returns whether that network is
     * connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni == null ? false : cm.getActiveNetworkInfo().isConnected();
    }
}
