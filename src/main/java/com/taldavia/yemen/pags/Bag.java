/*
 * Shows one property listing passed in through intent extras, with actions to save it as a
 * favorite, share it and contact the office. onCreate wires the favorite and share buttons, then
 * the_tooles fills the views from the extras, typ_seting asks the web service for the listing's
 * images, and coll_botns wires the contact buttons. the_tooles must run before the image request
 * because that request uses the_id and its fallback uses img_int. The favorite state lives in
 * foovoo, where 2 means saved, and the fab flips it through DatabaseHelper. Returned images are
 * joined into one HTML string of img tags shown in a WebView; a failed request is retried every
 * second until the screen finishes.
 */
package com.taldavia.yemen.pags;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavia.yemen.R;
import com.taldavia.yemen.adapter.Imgs;
import com.taldavia.yemen.databace.DatabaseHelper;
import com.taldavia.yemen.service.WebService;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Bag
        extends AppCompatActivity {
    /**
     * Page address opened by the b4 button.
     */
    String face_book_bag = "https://social.example/real-estate-page/";

    /**
     * The img tag HTML built for the most recent image.
     */
    String WR_web ;

    TextView txt_massig_send;

    Button b_send;
    EditText e_body,e_number;

    Button contactButton ,smsButton;
    ImageButton  whatsappButton,facebookButton;
    /**
     * Currency word appended to the price. It stays null when the currency code is not 1, 2 or 3.
     */
    String mony_mony;

    /**
     * wib_img_veiw keeps the img_web extra; viwe_title keeps the title that goes into the SMS
     * body.
     */
    String wib_img_veiw,viwe_title;
    TextView title_txt, id_txt, date_txt, region_txt, governorate_txt, type_akr_txt, price_txt, body_akr_txt;

    ImageView img ;
    WebView webView;
    ProgressDialog progressDialog;

    /**
     * Listing id from the extras. It is used in the id view, the share link, the SMS body and the
     * image request.
     */
    int the_id;
    int  the_type_akr;
    /**
     * the_space is the area unit code (1 to 4). foovoo is 2 when saved and otherwise not saved.
     * id_rimov_fovo is the key used to add and remove the favorite row.
     */
    int the_space,currency_int,
            governorate_int,
            foovoo,id_rimov_fovo;
    /**
     * Area amount as text; it becomes "0" when the extra is missing.
     */
    String the_space_num;
    DatabaseHelper db;

    FloatingActionButton fab;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bag);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        /**
         * التهيئة SQLتهيئة مكتبة
         */
        db = new DatabaseHelper(this);

        // A title made of one space leaves the toolbar text blank.
        setTitle(" ");
        // fab is looked up before the_tooles runs, because the_tooles may change its icon when
        // foovoo is 2.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // foovoo 2 removes the row. Any other value (0 when opened, 1 after a removal)
                // adds it.
                if(foovoo == 2) {

                    /**
                     * التهيئة SQLلمسح بيانيات
                     */

                    db.deletPerson(String.valueOf(id_rimov_fovo));

                    // The outline icon shows the not-saved state after the delete.
                    fab.setImageResource(R.drawable.ic_favorite_border);

                    Snackbar.make(v, "تمت الازالة من المفضلة", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                    foovoo = 1;
                } else {

                    /**
                     * التهيئة SQLلأدخال بيانيات
                     */

                    db.addPerson(id_rimov_fovo ,
                            title_txt.getText().toString() ,
                            the_type_akr,
                            body_akr_txt.getText().toString(),
                            price_int ,
                            currency_int,
                            region_txt.getText().toString() ,
                            governorate_int,
                            date_txt.getText().toString() ,
                            img_int,
                            img_web_int);
                    // The row just added stores the shown title, body, region and date text, but
                    // the raw extra values for price, currency, governorate and both images.
                    fab.setImageResource(R.drawable.ic_favorite);

                    Snackbar.make(v, "تمت الاضافة الى المفضلة", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                    // Setting 2 makes the next tap remove the row that was just added.
                    foovoo = 2;
                }
            }
        });


        FloatingActionButton fat_share = (FloatingActionButton) findViewById(R.id.fat_share);
        fat_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                butn_share();

            }
        });




        // the_tooles sets the_id and img_int, which typ_seting's request and its fallback read, so
        // it has to run first.
        the_tooles();
        typ_seting();



       // Buttons are wired last; their handlers read the_id and viwe_title when tapped.
       coll_botns();

    }


    public  void the_tooles (){

        title_txt = (TextView) findViewById(R.id.title_txt);
        id_txt = (TextView) findViewById(R.id.id_txt);
        date_txt = (TextView) findViewById(R.id.date_txt);
        region_txt = (TextView) findViewById(R.id.region_txt);
        governorate_txt = (TextView) findViewById(R.id.governorate_txt);
        type_akr_txt = (TextView) findViewById(R.id.type_akr_txt);
        price_txt = (TextView) findViewById(R.id.price_txt);
        body_akr_txt = (TextView) findViewById(R.id.body_akr_txt);

        img = (ImageView) findViewById(R.id.img);
        webView=(WebView)findViewById(R.id.webview);
        /**
         * تحديد القيم من خلالها يتم استقبال استجابة هذه الفعالية *
         */

        Intent intent = getIntent();
        // Missing int extras read as 0 and missing string extras as null.
        the_id = intent.getIntExtra("id", 0);
        int type_akr = intent.getIntExtra("type_akr", 0);
        String title = intent.getStringExtra("title");
        String body_akr = intent.getStringExtra("body_akr");
        String price = intent.getStringExtra("price");
        int currency = intent.getIntExtra("currency", 0);
        String region = intent.getStringExtra("region");
        int governorate = intent.getIntExtra("governorate", 0);
        String date = intent.getStringExtra("date");
        String img = intent.getStringExtra("img");
        String img_web = intent.getStringExtra("img_web");
        // When absent, space is 0, so the unit falls to the blank branch, and space_num shows as
        // "0".
        the_space = intent.getIntExtra("space", 0);
        the_space_num = String.valueOf(intent.getIntExtra("space_num", 0));


        title_txt.setText(title);
        id_txt.setText(String.valueOf(the_id));
        date_txt.setText(date);
        body_akr_txt.setText(body_akr);
        region_txt.setText(region);


        wib_img_veiw = img_web;

        the_type_akr = type_akr;
        viwe_title=title;
        // Default 0 means the listing opens as not saved.
        foovoo = intent.getIntExtra("foovoo", 0);
        id_rimov_fovo = the_id;
        governorate_int =  governorate;
        currency_int =   currency;
        // The raw strings are kept for the fab's addPerson and for the single-image fallback in
        // imgs_viwe.
        img_int =  img;
        img_web_int =  img_web;
        price_int =  price;




        /**
         * وحدة المساحة حسب القيمة المستلمة
         */

        if (the_space == 1) {

            // The number comes first, then the unit word; for example, space 3 with space_num 40
            // gives "40 قصبة".
            type_akr_txt.setText(""+the_space_num+" حبل");
        }else
        if (the_space == 2) {
            type_akr_txt.setText(""+the_space_num+" معاد");
        }else
        if (the_space == 3) {

            type_akr_txt.setText(""+the_space_num+" قصبة");

        }else
        if (the_space == 4) {

            type_akr_txt.setText(""+the_space_num+" لبنه");
        }else {
            // Any other code, including a missing extra (0), shows blank text.
            type_akr_txt.setText("   ");
        }



        /**
         * #-#--#-#- نزول الصورة باستخدام الويب فيو *#--#-#
         */

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the markup in img_web, which is loaded as HTML text and not as
        // a URL.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(true);
        // A wide viewport with initial scale 1 zooms the page out so its full width fits the view.
        webView.setInitialScale(1);
        // A null base URL means relative links inside the markup have nothing to resolve against.
        webView.loadDataWithBaseURL(null, img_web, "text/html", "utf-8", null);

        /**
         * استقبل المفضلة *
         */

        if (foovoo == 2) {

            // Shows the saved icon when the caller passed foovoo 2.
            fab.setImageResource(R.drawable.ic_favorite);

        }

        /**
         *  تعديل  ISO 4217 كود المال
         *    1    = ريال يمني                -- YER --
         *    2    = ريال سعودي            -- SAR --
         *    3    = دولار امريكي         -- USD  --
         */

        if (currency == 1) {

            // Currency codes: 1 maps to "ريال", 2 to "سعودي" and 3 to "دولار".
            mony_mony ="ريال";

        }else
        if (currency == 2) {

            mony_mony ="سعودي";

        }else
        if (currency == 3) {

            mony_mony ="دولار";
        }
        // For any other code, mony_mony keeps its earlier value, null on a fresh screen, so the
        // text ends in "null"; a missing price also prints as "null".
        price_txt.setText(price + " " + mony_mony);


        /**
         *  تحميل الصورة من خلالها الويب ويب سيرفيس *
         */

        try {

            // This local img string hides the ImageView field of the same name. A null value makes
            // isEmpty throw, which the catch below logs; an empty string skips loading.
            if(!img.isEmpty()) {

                // this.img is the ImageView field, because the local string hides it.
                Picasso.with(this)
                        .load(img)
                        .placeholder(android.R.drawable.ic_popup_sync)// عند تحميل الصورة يعرض أيقونة م الأفضل تصميم صورة خاصة بك
                        .error(android.R.drawable.stat_notify_error) // في حالة الخطأ يتم وضع أيقونة الخطأ
                        .into(this.img);
            }

        } catch (Exception e) {

            // Any failure here leaves the ImageView without a picture; the rest of the screen
            // still loads.
            Log.e("Error: ", e.getMessage());

        }



        /**
         *-_-#########################################-_-
         *       تعديل  نوعع المنطقة و المحافظة            " أسماء المنطقة ولمحافظة رقمية "
         *-_-#########################################-_-
         *  محافظة         |                 الترقيم
         *---------        ------         -
         * صنعاء          الأمانة                1
         * عدن                   الأمانة         2
         * تعز                      الأمانة         3
         * الحديدة                الأمانة         4
         * المكلا                   الأمانة         5
         *---------            ------         -
         *
         * */

        if (governorate == 1) {

            // Governorate codes 1 to 5 map to city names; any other value leaves the layout's own
            // text.
            governorate_txt.setText("صنعاء");

        }else
        if (governorate == 2) {

            governorate_txt.setText("عدن");
        }else
        if (governorate == 3) {
            governorate_txt.setText("تعز");

        }else
        if (governorate == 4) {
            governorate_txt.setText("الحديدة");

        }else
        if (governorate == 5) {
            governorate_txt.setText("المكلا");

        }
    }



    String face_book;


    /**
     *---------------------------------------------------------------------------------------
     *  مشاركة رابط العقار
     *---------------------------------------------------------------------------------------
     */

    public void butn_share() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The share text is the listing page link with the_id as its id parameter; for example,
        // the_id 42 makes the link end in "?id=42".
        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://listings.example/AKR/akrt-alyemen.php?id="+String.valueOf(the_id));

        shareIntent.setType("text/plain");
        // The chooser lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(shareIntent, "اختار التطبيق الذي مشاركة العقار معه :"));

    }


    public void coll_botns() {
        // The casts must match the layout: b1 and b2 are Buttons, while b3 and b4 are
        // ImageButtons.
        contactButton = (Button) findViewById(R.id.b1);
        smsButton = (Button) findViewById(R.id.b2);
        whatsappButton = (ImageButton) findViewById(R.id.b3);
        facebookButton =(ImageButton) findViewById(R.id.b4);

        /**
         *---------------------------------------------------------------------------------------
         *  قدرة المستخدم التواصل برقم الجوال
         */

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same new-contact form as the advertise screen, but with a different phone number
                // and notes.
                Intent contactintent = new Intent(ContactsContract.Intents.Insert.ACTION);
                contactintent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                contactintent
                        .putExtra(ContactsContract.Intents.Insert.NAME, "مكتب العقارات")
                        .putExtra(ContactsContract.Intents.Insert.PHONE, "700000002")
                        .putExtra(ContactsContract.Intents.Insert.POSTAL, "المدينة - شارع النموذج")
                        .putExtra(ContactsContract.Intents.Insert.NOTES, "عقارات - بيوت - فلل")

                        .putExtra("finishActivityOnSaveCompleted", true);

                Bag.this.startActivity(contactintent);

            }
        });


        /**
         *---------------------------------------------------------------------------------------
         * رسالة قصيرة من داخل التطبيق للراغب شراء العقار
         * #- #-رقم العقار-#- # : + # -#عنوان العقار-#- #
         *  - الكود رقم  الجوال  -  برقم العقار كلنك -
         *---------------------------------------------------------------------------------------
         */

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("smsto:"));
                // setType clears the data set just before, so the intent resolves by the mms-sms
                // type alone and the number travels in the "address" extra.
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", "700000002");
                // The body has two lines, for example "رقم العقار : 42" followed by the title.
                sendIntent.putExtra("sms_body", "رقم العقار : "+String.valueOf(the_id)+"\n"+"عنوان العقار : "+viwe_title+"\n");
                try {
                    startActivity(sendIntent);
                    // The listing screen closes only when the messaging app actually opened; if
                    // none is found, startActivity throws first and finish is skipped.
                    finish();
                }
                catch (ActivityNotFoundException ex) {
                    Toast.makeText(Bag.this, " . ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        /**
         *،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،
         *  مشاركة محتوي الإشعار مع تطبيق الواها
         *،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،،
         */

        whatsappButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, title_txt.getText().toString());
                sendIntent.setType("text/plain");
                // setPackage limits the send to that one app instead of showing a chooser.
                sendIntent.setPackage("com.whatsapp");
                startActivity(sendIntent);
            }
        });


        /**
         #_##_#_##_#_##_#_##_#_##_#_##_#_##_#
         Facebook صفحة *
         #_##_#_##_#_##_#_##_#_##_#_##_#_##_#
         */



        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(face_book_bag));
                startActivity(i);

            }
        });
    }



    /**
     * whatsappInstalledOrNot دالة مسح التطابقات *
     */
    private boolean whatsappInstalledOrNot(String uri) {
        // getPackageInfo throws NameNotFoundException when no package has that name, which turns
        // into false; otherwise the result is true.
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * The handler most recently created by time_agin. It is null until the first retry, which is
     * why onDestroy checks it.
     */
    Handler handler ;
    Runnable runnable;
    /**
     * Image rows from the last successful response; web_img_string compares its size with the
     * count.
     */
    List<Imgs> postList;
    /**
     * HTML of all img tags appended so far.
     */
    String save_web_img = "";
    /**
     * How many images have been appended; the page loads when this equals postList.size().
     */
    int number_for_img = 0;
    /**
     * save_web_img plus the newest tag, before web_img_string copies it back.
     */
    String code_img_web;

    public void typ_seting() {


        // The runnable is built before the first request so a failure can post it through
        // time_agin.
        runnable = new Runnable() {
            @Override
            public void run() {

                imgs_viwe();


            }
        };
        // The first request goes out at once; only retries are delayed.
        imgs_viwe();

    }
    public void imgs_viwe () {
        Imgs imgs = new Imgs();
        // The request carries only the listing id.
        imgs.id_akr = the_id;
        WebService
                .getInstance()
                .getApi()
                .imgs_viwe(imgs)

                .enqueue(new Callback<List<Imgs>>() {
                    @Override
                    public void onResponse(Call<List<Imgs>> call, Response<List<Imgs>> response) {

                        postList =  response.body();

                        // A null body, such as from an error status, falls back to showing the
                        // single main image from img_int.
                        if (postList == null)  {
                            WebView webView=(WebView)findViewById(R.id.new_webview);
                            WR_web = "<img src= \""+htmlAttr(img_int)+"\" width=\"1000\"/>\n<br/><br/>";

                            WebSettings settings = webView.getSettings();
                            settings.setJavaScriptEnabled(true);
                            settings.setUseWideViewPort(true);
                            settings.setDisplayZoomControls(true);
                            settings.setBuiltInZoomControls(true);
                            webView.setInitialScale(1);
                            webView.loadDataWithBaseURL(null, WR_web, "text/html", "utf-8", null);

                        }else {

                            // Each pass appends one tag and calls web_img_string. With 3 URLs the
                            // count goes 1, 2, 3 and the page loads only at 3. An empty list loads
                            // nothing, so the WebView stays empty.
                            for ( int i = 0 ; i < postList.size(); i++) {
                                String img = postList.get(i).getImg();
                                WR_web = "<img src= \""+htmlAttr(img)+"\" width=\"1000\"/>\n<br/><br/>";
                                code_img_web = save_web_img + WR_web;
                                number_for_img+=1;

                                web_img_string();


                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Imgs>> call, Throwable t) {

                        // Once the screen is left, the pictures are no longer asked for.
                        if (!isFinishing()) {
                            // Retries after one second for as long as the activity is not
                            // finishing, so repeated failures keep retrying every second.
                            time_agin(1000);
                        }

                    }
                });

    }


    /**
     * Keeps the accumulated HTML for the next append and shows it once every image has been added.
     */
    public void web_img_string () {



        save_web_img = code_img_web;


        // The single load happens on the last image, so the WebView is not reloaded for each tag.
        if (number_for_img==postList.size()) {
            WebView webView=(WebView)findViewById(R.id.new_webview);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setDisplayZoomControls(true);
            settings.setBuiltInZoomControls(true);
            webView.setInitialScale(1);
            webView.loadDataWithBaseURL(null, code_img_web, "text/html", "utf-8", null);
        }
    }



    /**
     * htmlEncode escapes &, <, >, and both quote characters, so a value stays inside the quoted
     * src attribute; null becomes an empty string.
     */
    private static String htmlAttr(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * Raw image, web image and price strings from the extras, set in the_tooles.
     */
    String img_int,img_web_int,price_int;
    /**
     * Posts the retry runnable after delay ms and keeps this handler in the field so onDestroy can
     * cancel the retry.
     */
    public void time_agin (int delay) {
        handler = new Handler();
        handler.removeCallbacks(runnable);

        handler.postDelayed(runnable, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Cancels a retry still waiting on the most recent handler once the screen is gone.
            handler.removeCallbacks(runnable);
        }
    }



}
