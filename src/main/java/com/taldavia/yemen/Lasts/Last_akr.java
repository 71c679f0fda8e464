/*
 * Lists property records of one type fetched from a web service, keeps a local copy for offline
 * display, and lets the user filter by governorate or change the list layout. onCreate reads the
 * type from the intent and starts one of two fetches: the featured fetch for type 100, or the
 * typed fetch for any other value. Each successful response installs a new adapter, shows the
 * status label briefly through txt_v_g, and stores the list in post_find. The typed fetch also
 * rewrites the local database rows for that type, and when it fails, of_line rebuilds the list
 * from those rows. The spinner and the city buttons filter post_find through searchResult into a
 * fresh adapter, while the all button and spinner positions 0 and 1 restore the last full adapter.
 */
package com.taldavia.yemen.Lasts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavia.yemen.R;
import com.taldavia.yemen.adapter.Akr;
import com.taldavia.yemen.adapter.PostsAdapter_akr;
import com.taldavia.yemen.databace.DatabaseHelper;
import com.taldavia.yemen.service.WebService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

public class Last_akr extends AppCompatActivity {


    /**
     * Delay before a pull-to-refresh actually refetches: 5 s, multiplied to 5000 ms at the
     * postDelayed call.
     */
    private static int REFRESH_TIME_IN_SECONDS = 5;
    /**
     * Spinner visibility toggle state: 1 means hidden, so the next menu tap shows it; 2 means
     * shown.
     */
    int view_linr_finf=1;
    /**
     * Current list layout in the four-step cycle of the ching_viwe menu item: 1 vertical list, 2
     * two-column grid, 3 three-column grid, 4 horizontal list.
     */
    int ching_recyclerviwe=1;
    /**
     * Type code from the launching intent, 0 when the extra is missing; 100 selects the featured
     * listing instead of a typed one.
     */
    int the_num_type;
    String the_title,the_url;
    RecyclerView recyclerview;
    ProgressDialog pds;
    /**
     * Adapter over the full, unfiltered list; the all button and spinner positions 0 and 1 put it
     * back.
     */
    PostsAdapter_akr adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private DatabaseHelper db;
    /**
     * Copy of the_num_type, turned into a string as the database key for storing and reading this
     * type's offline rows.
     */
    int nuber_get_type;
    Spinner spinner1;
    LinearLayout linr_find;
    TextView on_of,txt_all,txt_sanaa, txt_adn, txt_hodida, txt_taez;
    int txt_F;

    /**
     * Most recent full list, from the server or from the local rows; every filter reads from it,
     * so filters only see what the last successful load produced.
     */
    List<Akr> post_find = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must run before every findViewById below, or those lookups return null.
        setContentView(R.layout.last_akr);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          spinner1 = (Spinner) findViewById(R.id.spinner1);
        linr_find=(LinearLayout)findViewById(R.id.linr_find) ;
        recyclerview=(RecyclerView)findViewById(R.id.recycler_view);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // db, pds and on_of are all set here before initUI or initUI_momiz run, because those
        // start a request at once and their callbacks use all three.
        db= new DatabaseHelper(this);
       on_of=(TextView)findViewById(R.id.on_of);
        Intent intent=getIntent();
        the_num_type=intent.getIntExtra("num_type",0);
        the_title=intent.getStringExtra("title");
        the_url=intent.getStringExtra("url");
        pds=new ProgressDialog(this);
        pds.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pds.setMessage("الرجاء الانتظار .. يتم جلب البيانات");
        pds.setIndeterminate(true);
        pds.setCancelable(false);
        // For example, num_type 100 calls initUI_momiz, which asks for featured records (momiz 2)
        // without a type; any other value, such as 3, loads type 3 with offline fallback and
        // pull-to-refresh.
        if (the_num_type==100)
        {
            initUI_momiz();
        }
        else {
            initUI();
        }
        // The city TextViews are looked up here so they exist before onStart attaches their
        // listeners in find_the_sity.
        txt_find();

      spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


              // Positions 0 and 1 both show the full list; from position 2 on, the governorate
              // code is the position minus one, so position 3 filters governorate 2.
              if (position==1||position==0)
              {
                  recyclerview.setAdapter(adapter);
              }
              else {
                  // post_find starts empty, so a filter before any load lists nothing.
                  List<Akr>post_find_  = searchResult(post_find, position-1);
                  // A fresh adapter over the filtered copy leaves the full adapter untouched for
                  // when the user goes back to all.
                  PostsAdapter_akr adapter2=new PostsAdapter_akr(post_find_,Last_akr.this);
                  adapter2.notifyDataSetChanged();
                  recyclerview.setAdapter(adapter2);
              }
          }
          @Override
          public void onNothingSelected(AdapterView<?> parent) {

          }
      });

    }


    /**
     * Fetches through momiz_get like initUI_momiz, but sends the record type rather than the
     * featured flag; result and status handling match that method.
     */
    public void conn(){
        pds.show();
        Akr post=new Akr();
        post.type_akr=the_num_type;
        WebService.getInstance().getApi().momiz_get(post).enqueue(new Callback<List<Akr>>() {
            @Override
            public void onResponse(Call<List<Akr>> call, Response<List<Akr>> response) {
                List<Akr> post=response.body();
                // An error status has no body: it is handled as a failed request.
                if (post == null) {
                    onFailure(call, null);
                    return;
                }
                adapter=new PostsAdapter_akr(post,Last_akr.this);
                recyclerview.setAdapter(adapter);
                pds.cancel();
                // With an empty list the toast replaces the status label, and post_find keeps
                // whatever it held before.
                if (post.isEmpty()){
                    Toast.makeText(Last_akr.this, "لا توجد عقارات مميزة بعد", Toast.LENGTH_SHORT).show();
                }else  {
                    pds.cancel();
                    on_of.setText("متصل");
                    on_of.setBackgroundColor(Color.parseColor("#22de11"));
                    txt_v_g();
                    post_find = post;
                }

            }

            @Override
            public void onFailure(Call<List<Akr>> call, Throwable t) {
                pds.cancel();
                on_of.setText("لا يوجد اتصال بالانترنت ");
                on_of.setBackgroundColor(Color.parseColor("#de1111"));
                txt_v_g();
            }
        });


    }
    /**
     * Must run before find_the_sity, which dereferences all five of these fields.
     */
    public void  txt_find(){
        txt_all=(TextView)findViewById(R.id.txt_all);
        txt_sanaa=(TextView)findViewById(R.id.txt_sanaa);
        txt_adn=(TextView)findViewById(R.id.txt_adn);
        txt_hodida=(TextView)findViewById(R.id.txt_hodida);
        txt_taez=(TextView)findViewById(R.id.txt_taez);
    }
    // Keeps only the items that belong to the given governorate
    private List<Akr>  searchResult(List<Akr>  list_post,int governorate) {

        // Walks the list once and copies matching items, in their original order, into a new list;
        // the input is left unchanged, and an empty input gives an empty result.
        List<Akr> filteredList = new ArrayList<>();
        for (int i = 0; i < list_post.size(); i++) {
            if (list_post.get(i).getGovernorate()==governorate)
            {
                filteredList.add(list_post.get(i));
            }
        }
        return filteredList;
    }
    /**
     * Loads the records of the current type and also serves as the refresh path: each call shows
     * the blocking dialog, registers the refresh listener again and sends a new request.
     */
    private void initUI() {
        pds.show();
        setTitle(the_title);
        nuber_get_type=the_num_type;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(
                R.id.activity_main_swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh waits REFRESH_TIME_IN_SECONDS before stopping the spinner and
                // calling initUI again, so a pull starts a new fetch about 5 s later.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopSwipeRefresh();
                        initUI();
                    }
                },REFRESH_TIME_IN_SECONDS*1000);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.white,
                android.R.color.holo_green_light,android.R.color.holo_orange_light);

        Akr post=new Akr();
        post.type_akr=the_num_type;
        WebService.getInstance().getApi().selectAkrType(post).enqueue(new Callback<List<Akr>>() {
            @Override
            public void onResponse(Call<List<Akr>> call, Response<List<Akr>> response) {
                List<Akr> post=response.body();
                // An error status has no body: it is handled as a failed request.
                if (post == null) {
                    // onFailure never reads its Throwable, so passing null here still reaches the
                    // of_line fallback.
                    onFailure(call, null);
                    return;
                }
                adapter=new PostsAdapter_akr(post,Last_akr.this);
                recyclerview.setAdapter(adapter);
                pds.cancel();

                on_of.setText("متصل");
                on_of.setBackgroundColor(Color.parseColor("#22de11"));
                txt_v_g();
                post_find = post;
                // Keeps this type's rows for of_line, for when the server can't be reached.
                db.deletAll_a(String.valueOf(nuber_get_type));
                // The clear runs first, using the same type key that of_line reads with; then each
                // received record is written with the eleven fields that of_line reads back.
                for (Akr akr : post) {
                    db.addPerson_a(akr.getId(),akr.getTitle(),akr.getType_akr(),akr.getBody_akr(),akr.getPrice(),akr.getCurrency(),akr.getRegion(),akr.getGovernorate()
                            ,akr.getDate(),akr.getImg(),akr.getImg_web());
                }
            }

            @Override
            public void onFailure(Call<List<Akr>> call, Throwable t) {
                // of_line cancels the dialog as its first step, so the dialog closes even when
                // reading the stored rows throws and the exception is only logged.
                try{
                    of_line();
                }catch(Exception e){
                    Log.e("Error: ", e.getMessage());}
            }
        });

    }

    /**
     * Hides the pull-to-refresh spinner; the delayed refresh task calls it just before refetching.
     */
    private void stopSwipeRefresh() {
        // Cancel the Visual indication of a refresh
        swipeRefreshLayout.setRefreshing(false);

    }
    // Shows the locally synced data when the server can't be reached
    public void of_line(){

        // The dialog is cancelled before the database is touched, so it closes whatever the cursor
        // does.
        pds.cancel();
        Cursor res= db.getPerson_where_a(String.valueOf(nuber_get_type));
        // When s is 0 there are no stored rows for this type, so only the no-connection status is
        // shown and the list keeps its current adapter.
        int s = res.getCount();
        // moveToFirst must run before the loop reads columns; each pass reads the current row and
        // then advances with moveToNext.
        res.moveToFirst();
        if (s==0 )
        {

            on_of.setText("لا يوجد اتصال بالانترنت ");
            on_of.setBackgroundColor(Color.parseColor("#de1111"));
            txt_v_g();
        }
        else {

            on_of.setText("غير متصل ،، تم تشغيل بيانات التزامن");
            on_of.setBackgroundColor(Color.parseColor("#de1111"));
            txt_v_g();



            List<Akr> post = new ArrayList<>();
            for (int i=0;i<s;i++)
            {
                Akr post2=new Akr();

                // Columns are looked up by name on every row, so these names must stay in step
                // with the columns the database helper stores.
                post2.setId(res.getInt(res.getColumnIndex("id_a")));
                post2.setTitle(res.getString(res.getColumnIndex("title_a")));
                post2.setType_akr(res.getInt(res.getColumnIndex("type_akr_a")));
                post2.setBody_akr(res.getString(res.getColumnIndex("body_akr_a")));
                post2.setPrice(res.getString(res.getColumnIndex("price_a")));
                post2.setCurrency(res.getInt(res.getColumnIndex("currency_a")));
                post2.setRegion(res.getString(res.getColumnIndex("region_a")));
                post2.setGovernorate(res.getInt(res.getColumnIndex("governorate_a")));
                post2.setDate(res.getString(res.getColumnIndex("date_a")));
                post2.setImg(res.getString(res.getColumnIndex("img_a")));
                post2.setImg_web(res.getString(res.getColumnIndex("img_web_a")));

                post.add(post2);
                // Every adapter built in the loop shares the same growing list, so the one set on
                // the last pass shows all s rows.
                adapter=new PostsAdapter_akr(post,this);
                recyclerview.setAdapter(adapter);

                res.moveToNext();
                post_find = post;
            }}
        // The cursor is closed on both branches, including when it had no rows.
        res.close();


    }

    /**
     * onStart runs after onCreate, so the city views are already found; each time the activity
     * returns to the foreground the listeners are set again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        find_the_sity();
    }
    /**
     * Each city button highlights itself, resets the other four, and shows post_find filtered by
     * its governorate code; the all button restores the full adapter.
     */
    public void  find_the_sity(){
        txt_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_all.setBackgroundResource(R.drawable.button_win);
                txt_sanaa.setBackgroundResource(R.drawable.button);
                txt_taez.setBackgroundResource(R.drawable.button);
                txt_hodida.setBackgroundResource(R.drawable.button);
                txt_adn.setBackgroundResource(R.drawable.button);
                // Restores the adapter from the last full load instead of filtering, so no new
                // list is built.
                recyclerview.setAdapter(adapter);


            }
        });
        txt_sanaa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_sanaa.setBackgroundResource(R.drawable.button_win);
                txt_taez.setBackgroundResource(R.drawable.button);
                txt_hodida.setBackgroundResource(R.drawable.button);
                txt_adn.setBackgroundResource(R.drawable.button);
                txt_all.setBackgroundResource(R.drawable.button);
                // The city buttons use the governorate codes Bag names: txt_sanaa 1, txt_adn 2,
                // txt_taez 3, txt_hodida 4.
                List<Akr>post_find_  = searchResult(post_find, 1);
                PostsAdapter_akr adapter2=new PostsAdapter_akr(post_find_,Last_akr.this);
                adapter2.notifyDataSetChanged();
                recyclerview.setAdapter(adapter2);


            }
        });
        txt_adn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_adn.setBackgroundResource(R.drawable.button_win);

                txt_taez.setBackgroundResource(R.drawable.button);
                txt_hodida.setBackgroundResource(R.drawable.button);

                txt_sanaa.setBackgroundResource(R.drawable.button);
                txt_all.setBackgroundResource(R.drawable.button);
                List<Akr>post_find_  = searchResult(post_find, 2);
                PostsAdapter_akr adapter2=new PostsAdapter_akr(post_find_,Last_akr.this);
                adapter2.notifyDataSetChanged();
                recyclerview.setAdapter(adapter2);

            }
        });
        txt_hodida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_hodida.setBackgroundResource(R.drawable.button_win);

                txt_taez.setBackgroundResource(R.drawable.button);
                txt_adn.setBackgroundResource(R.drawable.button);

                txt_sanaa.setBackgroundResource(R.drawable.button);
                txt_all.setBackgroundResource(R.drawable.button);
                List<Akr>post_find_  = searchResult(post_find, 4);
                PostsAdapter_akr adapter2=new PostsAdapter_akr(post_find_,Last_akr.this);
                adapter2.notifyDataSetChanged();
                recyclerview.setAdapter(adapter2);

            }
        });
        txt_taez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_taez.setBackgroundResource(R.drawable.button_win);

                txt_hodida.setBackgroundResource(R.drawable.button);
                txt_adn.setBackgroundResource(R.drawable.button);

                txt_sanaa.setBackgroundResource(R.drawable.button);
                txt_all.setBackgroundResource(R.drawable.button);
                List<Akr>post_find_  = searchResult(post_find, 3);
                PostsAdapter_akr adapter2=new PostsAdapter_akr(post_find_,Last_akr.this);
                adapter2.notifyDataSetChanged();
                recyclerview.setAdapter(adapter2);

            }
        });
    }





    /**
     * Retrofit service interface: getwats issues a GET for akr.php, relative to the base URL of
     * the Retrofit instance that builds it, and parses the body as a list of Akr.
     */
    public interface API{

        @GET( "akr.php")
        Call<List<Akr>> getwats();

    }

    public void txt_v_g() {


        // Shows the status label, then hides it 5 s after each status update. Every call posts its
        // own delayed task.
        on_of.setVisibility(View.VISIBLE);
        Runnable aRunnable = new Runnable() {
            public void run() {
                on_of.setVisibility(View.GONE);

            }
        };
        // A Handler built with no arguments posts to the calling thread's looper, so the hide runs
        // on the same thread that made the label visible.
        Handler aHandler = new Handler();
        // execute in 5 Second
        aHandler.postDelayed(aRunnable, 5 * 1000);
    }

    /**
     * Featured listing path for type 100: it sends only momiz 2 with no type, saves nothing to the
     * database, and has no offline fallback or pull-to-refresh.
     */
    public void initUI_momiz() {
        pds.show();
        Akr post=new Akr();
        post.momiz=2;
        WebService.getInstance().getApi().momiz_get(post).enqueue(new Callback<List<Akr>>() {
            @Override
            public void onResponse(Call<List<Akr>> call, Response<List<Akr>> response) {
                List<Akr> post=response.body();
                // An error status has no body: it is handled as a failed request.
                if (post == null) {
                    onFailure(call, null);
                    return;
                }
                adapter=new PostsAdapter_akr(post,Last_akr.this);
                recyclerview.setAdapter(adapter);
                pds.cancel();
                if (post.isEmpty()){
                    Toast.makeText(Last_akr.this, "لا توجد عقارات مميزة بعد", Toast.LENGTH_SHORT).show();
                }else  {
                    pds.cancel();
                    on_of.setText("متصل");
                    on_of.setBackgroundColor(Color.parseColor("#22de11"));
                    txt_v_g();
                    post_find = post;
                }

            }

            @Override
            public void onFailure(Call<List<Akr>> call, Throwable t) {
                pds.cancel();
                on_of.setText("لا يوجد اتصال بالانترنت ");
                on_of.setBackgroundColor(Color.parseColor("#de1111"));
                txt_v_g();
            }
        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        switch (id) {
            // The home arrow enabled in onCreate simply ends the activity.
            case android.R.id.home:
                finish();
                return true;
            case R.id.find_viwe:

        // Toggles the spinner between shown and hidden, and the flag flips with it so the next tap
        // does the opposite.
        if (view_linr_finf==1)
        {
            spinner1.setVisibility(View.VISIBLE);
            view_linr_finf = 2;
        }
        else {
            spinner1.setVisibility(View.GONE);
            view_linr_finf = 1;
        }

                break;
            case R.id.ching_viwe:

                if (ching_recyclerviwe==1)
                {
                    // Each tap installs the next layout manager and advances the state; starting
                    // from 1, it goes to two columns, three columns, a horizontal row, then back
                    // to one vertical column.
                    recyclerview.setLayoutManager(new GridLayoutManager(this,2));
                    ching_recyclerviwe = 2;
                }
                else if (ching_recyclerviwe==2){
                    recyclerview.setLayoutManager(new GridLayoutManager(this,3));
                    ching_recyclerviwe = 3;
                }
                else if (ching_recyclerviwe==3){

                    recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    ching_recyclerviwe = 4;
                }
                else if (ching_recyclerviwe==4){
                    recyclerview.setLayoutManager(new LinearLayoutManager(this));
                    ching_recyclerviwe = 1;
                }

                break;

            default:
        }

        // Only home returns early; both toggle items break out and still reach the superclass
        // handler, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

}
