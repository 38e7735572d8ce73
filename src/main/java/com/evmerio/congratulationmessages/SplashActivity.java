/*
 * Runs the launch screen. It gathers ad consent through the UMP helpers, then shows either the
 * start button or a progress bar according to the observed consent status, and the start button
 * opens MainActivity. Alongside this, onResume starts a MoreappsData parser and a 200 ms poll on
 * mHandlerMoreapps. Once the parser reports its data, its lists are taken into parallel lists that
 * share one index, the icons are checked on disk, and three shuffled apps fill the more-apps
 * panel; clicks in that panel log to Flurry and Analytics and open the tagged store link. The back
 * key and the MainActivity.exitbool flag bring up an exit panel, whose yes button resets
 * InterstitialAds state and finishes the activity.
 */
package com.evmerio.congratulationmessages;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.ump.ConsentInformation;
import com.ironsource.mediationsdk.IronSource;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The class is its own View.OnClickListener, so every button, icon and row layout registered in
 * onCreate is routed through the one onClick switch on view id.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    Button startbtn;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView titletxt;
    LinearLayout exitlayout;
    TextView exittext,moreappstxt;
    Button yesbtn,nobtn,rateusbtn;
    Typeface face1,typeface;
    /**
     * Screen size in pixels from the default display; sw scales the height of the consent dialog's
     * button in EUCONSENT_DEMO.
     */
    int sw, sh;
    Dialog dialogD;
    ImageButton settingsbtn;
    ProgressBar progressBar;
    LinearLayout linearLayout1,linearLayout2,linearLayout3;
    /**
     * Three view slots of the more-apps panel; index i in imageView, textView and textView2 is
     * bound from the id at the same index in img, textappname and textdesc.
     */
    ImageView [] imageView =new ImageView[3];
    TextView [] textView=new TextView[3];
    TextView [] textView2=new TextView[3];
    int[] img={R.id.img1,R.id.img2,R.id.img3};
    int[] textappname={R.id.textappname1,R.id.textappname2,R.id.textappname3};
    int[] textdesc={R.id.textdesc1,R.id.textdesc2,R.id.textdesc3};
    /**
     * Null until startRunnable creates it; both uses in onClick check for null, while the poll and
     * the display code expect it to be set.
     */
    private MoreappsData parser1;
    boolean asdsad;
    private LinearLayout moreappsLayout;
    /**
     * Positions into the parallel app lists. MoreAppsMethod fills it with 0..n-1,
     * MoreAppsDisplayMethod shuffles it, and entries 0 to 2 name the apps shown in slots 1 to 3,
     * which onClick reads back.
     */
    ArrayList<Integer> moreapps;


    /************************* Moreapps ***********************/

    private String URL2 = "http://moreapps.example/android/icon_xml/congratulationsmessages.xml";

    /**
     * Created on the thread that builds the activity, so changeAdBool runs on the main thread and
     * can touch views.
     */
    private Handler mHandlerMoreapps = new Handler();

    /**
     * True while a poll is scheduled; it keeps startRunnable from creating a second parser and
     * tells stopRunnable there is a callback to cancel.
     */
    private boolean startboolMoreapps = false;

    /**
     * Parallel lists in which the same index across all of them describes one app; MoreAppsMethod
     * replaces app_name_2, icon_name_2, app_link_2, ldesc_2 and campaign_name_2 with the lists the
     * parser returns.
     */
    private ArrayList<String> ldesc_2 = new ArrayList<String>();
    private ArrayList<String> app_name_2 = new ArrayList<String>();
    private ArrayList<String> icon_name_2 = new ArrayList<String>();
    private ArrayList<String> btn_text_2 = new ArrayList<String>();
    private ArrayList<String> bigbanner1_name_2 = new ArrayList<String>();
    private ArrayList<String> app_link_2 = new ArrayList<String>();
    private ArrayList<String> campaign_name_2 = new ArrayList<String>();
    private ArrayList<String> install_btncolor_2 = new ArrayList<String>();
    private ArrayList<String> install_textcolor_2 = new ArrayList<String>();

    /**
     * Written as utm_source and utm_medium into the referrer of each shown store link.
     */
    private String source = "Congratulations_Messages";
    private String mediumicon = "Moreapps_AppIcons";

    /**
     * Static, so its value outlives one instance; onCreate resets it, the poll sets it true once
     * data loads, and onResume then redisplays instead of fetching again.
     */
    private static boolean showIconAds = false;

    private Tracker mTracker;

    /************************* Moreapps  ***********************/

    //***************************UMP******************************************************************
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    //***************************UMP******************************************************************
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Clears the flag left by an earlier instance, so the first onResume fetches data rather
        // than redisplaying lists this new instance never loaded.
        showIconAds = false;
        /******************UMP Consent START*********************************/
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        // One editor kept for the whole activity; the consent observer and the consent dialog both
        // write through it.
        editor = sharedPreferences.edit();

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.Companion.getInstance(this);
        // Consent gathering starts before the views are bound. Its result reaches the screen
        // through the LiveData observers registered at the end of onCreate, and LiveData hands the
        // latest value to an observer once the activity is started, so an early result is not
        // lost.
        UmpUtilKt.gatherConsent(this, googleMobileAdsConsentManager, sharedPreferences);
        /******************UMP Consent END*********************************/

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sw = metrics.widthPixels;
        sh = metrics.heightPixels;
        face1 = Typeface.createFromAsset(getAssets(), "fonts/JosefinSlab-SemiBold.ttf");

        settingsbtn = findViewById(R.id.settingsbtn);
        settingsbtn.setOnClickListener(this);

        moreappsLayout=findViewById(R.id.moreappsview);
        // Stays hidden until MoreAppsDisplayMethod has filled all three slots.
        moreappsLayout.setVisibility(View.GONE);

        publisherIds = new String[]{"pub-0000000000000000"};

        typeface = Typeface.createFromAsset(getAssets(), "fonts/rowdies_regular.ttf");
        mTracker = ((MyApplication) getApplication()).getTracker();


        // Binds the icon, name and description of slot i; only the icon gets its listener here,
        // and the row layouts get theirs further down.
        for (int i =0;i<3;i++)
        {
            imageView[i] = findViewById(img[i]);
            textView[i] = findViewById(textappname[i]);
            textView2[i] = findViewById(textdesc[i]);
            imageView[i].setOnClickListener(this);
        }
        moreapps=new ArrayList<>();
        // app_name_2 is still the empty list from its field initializer at this point, so moreapps
        // starts empty and the first onResume takes the fetch branch.
        if(app_name_2.size()>0)
        {
            for(int i=0;i<app_name_2.size();i++){
                moreapps.add(i);
            }
        }

        startbtn = findViewById(R.id.startbtn);
        startbtn.setOnClickListener(this);
        startbtn.setTypeface(typeface);
        progressBar = findViewById(R.id.progressBar);


        titletxt = findViewById(R.id.title);
        titletxt.setTypeface(typeface);

        exittext = findViewById(R.id.exitmsg);
        exittext.setTypeface(typeface);
        moreappstxt=findViewById(R.id.moreappstxt);
        moreappstxt.setTypeface(typeface);

        yesbtn = findViewById(R.id.yesbtn);
        yesbtn.setOnClickListener(this);
        yesbtn.setTypeface(typeface);
        nobtn = findViewById(R.id.nobtn);
        nobtn.setOnClickListener(this);
        nobtn.setTypeface(typeface);

        rateusbtn=findViewById(R.id.ratebtn);
        rateusbtn.setOnClickListener(this);
        rateusbtn.setTypeface(typeface);

        exitlayout = findViewById(R.id.exitlayout);
        // INVISIBLE keeps the exit panel's space in the layout while it waits for the back key or
        // for exitbool.
        exitlayout.setVisibility(View.INVISIBLE);

        linearLayout1=findViewById(R.id.moreapp1);
        linearLayout2=findViewById(R.id.moreapp2);
        linearLayout3=findViewById(R.id.moreapp3);
        // Each row layout shares its switch case with the icon of the same slot, so tapping either
        // one opens the same app.
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        linearLayout3.setOnClickListener(this);

        // Observed with this activity as lifecycle owner, so updates stop reaching the views once
        // the activity is destroyed.
        googleMobileAdsConsentManager
                .getConsentStatus()
                .observe(
                        this,
                        (value) -> {
                            // NOT_REQUIRED, OBTAINED and
                            // MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE reveal the start
                            // button; any other value keeps it hidden behind the progress bar.
                            // Only NOT_REQUIRED records has_user_consent.
                            if(value == ConsentInformation.ConsentStatus.NOT_REQUIRED)
                            {
                                startbtn.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                editor.putBoolean("has_user_consent", true).apply();
                            }
                            else if(value == ConsentInformation.ConsentStatus.OBTAINED)
                            {
                                startbtn.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                            else if(value == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
                            {
                                startbtn.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                            else
                            {
                                startbtn.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        });

        /******************UMP Consent START*********************************/
        googleMobileAdsConsentManager
                .isPrivacyOptionRequiredLiveData()
                .observe(
                        this,
                        (value) -> {
                            if(value)
                            {
                                // Set up button to change your ad inventory.

                                settingsbtn.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                // Don't show the button if the user's consent cannot be changed.
                                settingsbtn.setVisibility(View.INVISIBLE);

                            }
                        });
        /******************UMP Consent END*********************************/

    }



    ///////////////////// CONSENT DIALOG DEFINE //////////////////////////////////////////


    @Override
    public void onClick(View v) {
        System.gc();
        switch (v.getId()) {
            case R.id.startbtn:
                System.gc();
                // The splash screen is not finished here and stays in the back stack, so returning
                // from MainActivity resumes it and onResume can show the exit panel when
                // MainActivity.exitbool is set.
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                // The fetch and the poll end once the user moves on, so no late result is
                // processed behind MainActivity.
                if (parser1 != null) {
                    parser1.CloseParserMA();
                }
                stopRunnable();
                break;

            case R.id.yesbtn:
                // Resets the interstitial timer state before finishing; finish() only schedules
                // teardown, so the cleanup below still runs.
                InterstitialAds.stopbool=true;
                InterstitialAds.startbool=false;
                InterstitialAds.tick=0;
                InterstitialAds.showbool=true;
                InterstitialAds.stopRunnable();
                MainActivity.exitbool=false;
                this.finish();
                System.gc();
                if (parser1 != null) {
                    parser1.CloseParserMA();
                }
                stopRunnable();
                showIconAds=false;
                break;

            case R.id.nobtn:
                // Clears the flag so that a later onResume does not reopen the panel, then
                // restores the views that onBackPressed or onResume hid.
                MainActivity.exitbool=false;
                exitlayout.setVisibility(View.INVISIBLE);
                startbtn.setVisibility(View.VISIBLE);
                titletxt.setVisibility(View.VISIBLE);
                break;

            case R.id.ratebtn:
                // The same event name goes to Flurry and, as the category, to Analytics.
                FlurryAgent.logEvent("Rate the App Clicked");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Rate the App Clicked").build());
                Uri uri = Uri.parse(appurl);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
                System.gc();
                break;

            case R.id.settingsbtn:
                // The button is reachable only while the privacy-options observer keeps it
                // visible.
                UmpUtilKt.showPrivacyForm(this,googleMobileAdsConsentManager);
                break;

            case R.id.img1:
            case R.id.moreapp1:
                // Slot 1 (its icon or its name) reads entry moreapps.get(0), the same index the
                // display used, so the click opens the app shown there; slots 2 and 3 follow the
                // same rule.
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("moreapps", app_name_2.get(moreapps.get(0)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", articleParams);
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreApps Clicked")
                        .build());
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreApps Icon Clicked")
                        .setAction(app_name_2.get(moreapps.get(0)))
                        .build());
                // The campaign values come from the referrer that MoreAppsDisplayMethod appended
                // to this link.
                mTracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCampaignParamsFromUrl(app_link_2.get(moreapps.get(0)))
                        .build());
                Uri uri2 = Uri.parse(app_link_2.get(moreapps.get(0)));
                Intent intent2 = new Intent(Intent.ACTION_VIEW,uri2);
                startActivity(intent2);
                System.gc();
                break;
            case R.id.img2:
            case R.id.moreapp2:
                FlurryAgent.logEvent("MoreApps Clicked");
                // Each slot case declares its own map, Uri and Intent names because all cases of a
                // switch share one scope, where repeated names would not compile.
                Map<String, String> articleParams2 = new HashMap<String, String>();
                articleParams2.put("moreapps", app_name_2.get(moreapps.get(1)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", articleParams2);
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreApps Clicked")
                        .build());
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreApps Icon Clicked")
                        .setAction(app_name_2.get(moreapps.get(1)))
                        .build());
                mTracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCampaignParamsFromUrl(app_link_2.get(moreapps.get(1)))
                        .build());
                Uri uri3 = Uri.parse(app_link_2.get(moreapps.get(1)));
                Intent intent3 = new Intent(Intent.ACTION_VIEW,uri3);
                startActivity(intent3);
                System.gc();
                break;
            case R.id.img3:
            case R.id.moreapp3:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> articleParams3 = new HashMap<String, String>();
                articleParams3.put("moreapps", app_name_2.get(moreapps.get(2)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", articleParams3);
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreApps Clicked")
                        .build());
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreApps Icon Clicked")
                        .setAction(app_name_2.get(moreapps.get(2)))
                        .build());
                mTracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCampaignParamsFromUrl(app_link_2.get(moreapps.get(2)))
                        .build());
                Uri uri4 = Uri.parse(app_link_2.get(moreapps.get(2)));
                Intent intent4 = new Intent(Intent.ACTION_VIEW,uri4);
                startActivity(intent4);
                System.gc();
                break;

            default:
                break;
        }
    }

    /**
     * super is not called, so the back key does not finish the activity here; it shows the exit
     * panel, and the yes and no buttons decide what happens next.
     */
    @Override
    public void onBackPressed() {
        exitlayout.setVisibility(View.VISIBLE);
        startbtn.setVisibility(View.INVISIBLE);
        titletxt.setVisibility(View.INVISIBLE);

    }

    String[] publisherIds;
    String appurl="https://play.google.com/store/apps/details?id=com.evmerio.congratulationmessages" ;
    @Override
    protected void onResume() {
        Log.e("kkkk",""+MainActivity.exitbool);
        // A true MainActivity.exitbool on return opens the exit panel together with an
        // interstitial, and the flag is cleared at once so the next resume does not repeat it.
        if (MainActivity.exitbool) {
            exitlayout.setVisibility(View.VISIBLE);
            startbtn.setVisibility(View.INVISIBLE);
            titletxt.setVisibility(View.INVISIBLE);
            InterstitialAds.displayInterstitial(this);
            MainActivity.exitbool = false;
        }
        // Three outcomes: loaded data reshuffles and is redisplayed; otherwise, lists that are
        // already present lead to no action; with no lists yet, the fetch starts, and
        // startRunnable ignores that call if a poll is already running.
        if(showIconAds && moreapps.size()>0)
        {
            MoreAppsDisplayMethod();
        }
        else if(app_link_2.size()>0)
        {

        }
        else
            startRunnable();
        IronSource.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        IronSource.onPause(this);
        super.onPause();

    }

    @Override
    protected void onStart() {
        // Flurry is set up and a session is started on every onStart, and onStop ends it, so each
        // session spans one period in which the activity is visible.
        new FlurryAgent.Builder().build(SplashActivity.this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(SplashActivity.this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(SplashActivity.this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A poll still waiting for the more-apps data ends with this activity.
        stopRunnable();
        super.onDestroy();
    }



    public void EUCONSENT_DEMO()
    {
        // A second call while the dialog is showing returns early, so consent dialogs never stack.
        if (dialogD != null && dialogD.isShowing()) {
            return;
        }

        View iagree = View.inflate(SplashActivity.this, R.layout.consent_iagree, null);
        dialogD = new Dialog(SplashActivity.this);
        dialogD.getWindow();
        dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogD.setContentView(iagree);
        // Not cancelable: the user leaves it through the agree button, which stores both consent
        // keys before cancelling the dialog.
        dialogD.setCancelable(false);
        TextView displayAdsText = dialogD.findViewById(R.id.displayads_text);
        displayAdsText.setTextColor(Color.BLACK);
        displayAdsText.setText(getResources().getString(R.string.privacy_policy));

        Button button = dialogD.findViewById(R.id.btn_agree);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes each key synchronously, so both keys are stored as true by the
                // time the dialog closes.
                editor.putBoolean("googleads_consent", true);
                editor.commit();

                editor.putBoolean("googleads_consent_np", true);
                editor.commit();

                dialogD.cancel();
                FlurryAgent.logEvent("I Agree Button Clicked");
            }
        });
        TextView ifclickbutton = dialogD.findViewById(R.id.displayads_text2);
        ifclickbutton.setTextColor(Color.BLACK);
        ifclickbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the policy in a browser while the dialog stays open underneath.
                Uri uri = Uri.parse("http://www.privacy-site.example/privacy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);
                FlurryAgent.logEvent("Read Privacy Policy Clicked");
            }
        });
        // Text sizes and the button height scale with the screen size class, and the height is a
        // share of the screen width; for example, an xlarge screen with sw 1600 gives (int)(1600 *
        // 0.11) = 176 px.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            displayAdsText.setTypeface(face1);
            displayAdsText.setTextSize(32);

            ifclickbutton.setTypeface(face1);
            ifclickbutton.setTextSize(28);

            button.setTypeface(face1);
            button.setTextSize(36);
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            layoutParams.height = (int) (sw * 0.11);

        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            displayAdsText.setTypeface(face1);
            displayAdsText.setTextSize(28);

            ifclickbutton.setTypeface(face1);
            ifclickbutton.setTextSize(24);

            button.setTypeface(face1);
            button.setTextSize(30);
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            layoutParams.height = (int) (sw * 0.13);
        } else {
            displayAdsText.setTypeface(face1);
            displayAdsText.setTextSize(18);

            ifclickbutton.setTypeface(face1);
            ifclickbutton.setTextSize(16);

            button.setTypeface(face1);
            button.setTextSize(22);
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            layoutParams.height = (int) (sw * 0.15);
        }
        // Shows the dialog only while the activity is not finishing, because a dialog attached to
        // the window of a finishing activity can fail to show.
        if (!isFinishing()) {
            dialogD.show();
        }
    }








    /**
     * Called from the poll once the parser reports data. It takes the parser's lists, rebuilds
     * moreapps as 0..n-1 for n app names, then displays them if n > 0; each step has its own try,
     * so a failed read still lets the display run with whatever moreapps then holds.
     */
    private void MoreAppsMethod() {
        try {
            app_name_2 = parser1.getAppName();
            icon_name_2 = parser1.getIcon();
            app_link_2 = parser1.getAppLink();
            ldesc_2 = parser1.getLongDescription();
            campaign_name_2 = parser1.getCampaignName();
            Log.e("AAAAAA", "" + icon_name_2);
            Log.e("AAAAAA", "app name = " + app_name_2);
            // A fresh list of positions; for example, 4 names give [0, 1, 2, 3].
            moreapps = new ArrayList<>();
            for (int i = 0; i < app_name_2.size(); i++) {
                moreapps.add(i);
            }
            Log.e("AAAAAA", "app name = " + app_name_2.size() + "     moreapps = " + moreapps.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (moreapps.size() > 0) {
                MoreAppsDisplayMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in two passes. The first opens every icon file under the app's files directory and
     * counts decoded and missing ones; the second runs only when all n icons decode, shuffles
     * moreapps and fills the three slots from its first three entries.
     */
    private void MoreAppsDisplayMethod() {
        int nullfileimages = 0;
        int loadimages = 0;
        for (int i = 0; i < app_name_2.size(); i++) {
            File file;
            try {
                // An icon_name_2 shorter than app_name_2 throws here, which leaves the panel
                // exactly as it was.
                file = new File(getApplicationContext().getFilesDir().getAbsolutePath(), icon_name_2.get(i));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            }

            try {
                FileInputStream fs = new FileInputStream(file);
                Bitmap bmp = BitmapFactory.decodeStream(fs);
                // decodeStream returns null for data it cannot decode, and such a file counts as
                // neither loaded nor missing.
                if (bmp != null)
                    loadimages++;
                fs.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                nullfileimages++;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Any missing icon file, from one up to all of them, asks the parser to fetch the icons
        // again.
        if (nullfileimages <= app_name_2.size() && nullfileimages > 0) {
            parser1.DownloadImageAgain("icon");
            Log.e("AAAAA", "download image again");
        }
        // All n icons must decode; for example, 5 apps with only 4 decoded just log here, and the
        // panel stays as it was until a later call.
        if (loadimages != app_name_2.size())
            Log.e("AAAAA", "Data incomplete");
        else {
            try {
                // The shuffle picks which three apps appear; for example, [0, 1, 2, 3] shuffled to
                // [2, 0, 3, 1] puts apps 2, 0 and 3 in slots 1 to 3.
                Collections.shuffle(moreapps);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("AAAAAAAA", "moreapps " + moreapps);

            // Needs at least three entries. With only two, moreapps.get(2) throws and the method
            // returns, so the panel is not made visible here even though slots 1 and 2 are already
            // filled.
            for(int i=0;i<3;i++) {
                File file;
                try {
                    file = new File(getApplicationContext().getFilesDir().getAbsolutePath(), icon_name_2.get(moreapps.get(i)));
                    FileInputStream fs = new FileInputStream(file);
                    Bitmap bmp = BitmapFactory.decodeStream(fs);
                    imageView[i].setImageBitmap(bmp);
                    fs.close();
                } catch (FileNotFoundException e) {
                    // A missing icon keeps the slot's previous image, but its name and description
                    // are still set below.
                    e.printStackTrace();
                }  catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                textView[i].setText(app_name_2.get(moreapps.get(i)));
                textView2[i].setText(ldesc_2.get(moreapps.get(i)));
                textView[i].setTypeface(typeface);

                // Rewrites the stored link in place so the click handlers open the tagged link. A
                // referrer added by an earlier display is cut off first, so the link carries one.
                // %3D and %26 are encoded = and &, keeping all utm pairs inside the one referrer
                // value; campaign "X" adds
                // "&referrer=utm_source%3DCongratulations_Messages%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DX_Icon%26utm_campaign%3DX_Icon".
                app_link_2.set(moreapps.get(i), app_link_2.get(moreapps.get(i)).split("&referrer=")[0] + "&referrer=utm_source%3D" + source+ "%26utm_medium%3D" + mediumicon + "%26utm_content%3D" + campaign_name_2.get(moreapps.get(i)) + "_Icon" + "%26utm_campaign%3D" + campaign_name_2.get(moreapps.get(i))+ "_Icon");
            }
            // Made visible only after all three slots have been filled in this pass.
            moreappsLayout.setVisibility(View.VISIBLE);


        }
    }


    /**
     * Cancels the pending check and clears the flag, and does nothing when no poll is running; the
     * parser is not closed here.
     */
    private void stopRunnable() {
        if (startboolMoreapps) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable   SA");

            mHandlerMoreapps.removeCallbacks(changeAdBool);
            startboolMoreapps = false;

        }

    }

    /**
     * Does nothing while a poll is running; otherwise it creates a new parser, starts its XML
     * fetch and runs the first check at once.
     */
    private void startRunnable() {
        if (!startboolMoreapps) {
            // permitAll turns off StrictMode detection on the calling thread, which is the main
            // thread here, for everything run on it afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startboolMoreapps = true;
            parser1 = new MoreappsData(SplashActivity.this);
            parser1.getXMLString(SplashActivity.this, URL2, "icon", 1, 0, 0, 0);
            Log.e("AAAAA", "Moreapps getData startrunnable   SA");
            // The first check runs synchronously, and if the data is not ready the check
            // reschedules itself, so checks fall at 0, 200 and 400 ms; data ready by the third
            // check is shown about 400 ms after the start.
            changeAdBool.run();

        }

    }

    // Polls every 200 ms until the more-apps data has been loaded
    private Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            // stopRunnable runs before MoreAppsMethod so the flag is cleared first; showIconAds is
            // set afterwards, so later resumes redisplay the data instead of fetching it again.
            if (parser1.getVAlBool()) {
                stopRunnable();
                MoreAppsMethod();
                showIconAds=true;
            } else {

                // Reposts itself; showIconAds stays false until the data arrives.
                mHandlerMoreapps.postDelayed(changeAdBool, 200);
                showIconAds=false;
            }
        }

    };

    public void EUCONSENT_DEMO1() {
    }

}
