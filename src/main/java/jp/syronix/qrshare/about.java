/*
 * Shows the about text from a string resource in a WebView with zoom controls and JavaScript
 * turned off. Any link the user follows opens in an external viewer instead of loading in place.
 */
package jp.syronix.qrshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class about extends Activity{
	private WebView wvcont;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);
        
        wvcont = findViewById(R.id.about_cont);

		wvcont.getSettings().setBuiltInZoomControls(false);
		wvcont.getSettings().setJavaScriptEnabled(false);
        // Returning true after starting the ACTION_VIEW intent keeps the WebView from loading the
        // link itself.
        wvcont.setWebViewClient(
        		new WebViewClient(){
        			@Override
        			public boolean shouldOverrideUrlLoading(WebView view, String url){
        				view.stopLoading();

        				Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );  

                          startActivity( i ); 
                          return true; 
        			}
        		}
        	);
		// The style block defines the classes mt and cn, which the resource's markup can use for
		// top margin and centring.
		String cont = "<html><head><style type=\"text/css\">.mt{margin-top:0.5em} .cn{text-align:center}</style></head><body>" + getString(R.string.about_cont) + "</body></html>";

		 // The drawable base URL lets relative image paths in the resource text resolve to the
		 // app's drawable resources.
		 wvcont.loadDataWithBaseURL(
				  "file:///android_res/drawable/", 
				  cont, 
				  "text/html", 
				  "UTF-8",
				  null);
    }
}
