/*
 * Shows the favourites saved on the device as a scrollable list, and lets the user switch how that
 * list is laid out. onCreate reads every row that DatabaseHelper.getPerson returns, copies each
 * row into an Akr, and hands the list to a PostsAdapter_akr on the RecyclerView. It shows fovo_txt
 * only when there are no rows. The options menu gives the up button, which closes the screen, and
 * a layout switch that steps through four layouts kept in ching_recyclerviwe.
 */
package com.taldavia.yemen.pags;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.taldavia.yemen.R;
import com.taldavia.yemen.adapter.Akr;
import com.taldavia.yemen.adapter.PostsAdapter_akr;
import com.taldavia.yemen.databace.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class Fovorit extends AppCompatActivity {
    RecyclerView recyclerview;
    PostsAdapter_akr adapter;
    /**
     * The current layout step, from 1 to 4. Each press of ching_viwe moves it on: 1 is a vertical
     * list, 2 is a grid of two columns, 3 is a grid of three columns, 4 is a horizontal list, and
     * then it returns to 1.
     */
    int ching_recyclerviwe = 1;
    private DatabaseHelper db;
    TextView fovo_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fovorit);
        // getSupportActionBar returns null when the theme gives the activity no action bar, so
        // these two calls need a theme that has one.
        getSupportActionBar().setHomeButtonEnabled(true);//زر الصعود
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//تفعيل زر الصعود
        setTitle("♥ المفظلة ♥");
        recyclerview = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerview.setLayoutManager(new LinearLayoutManager(Fovorit.this));
        fovo_txt=(TextView) findViewById(R.id.fovo_txt);

        db = new DatabaseHelper(Fovorit.this);
        Cursor res = db.getPerson();//الحصول علي البيانات المحفوظه

        // The count is read before anything else is done with the cursor. On an empty result
        // moveToFirst returns false, but the loop is then skipped, so no column is ever read from
        // an empty cursor.
        int numrows = res.getCount();
        res.moveToFirst();

        if (numrows==0){
            fovo_txt.setVisibility(View.VISIBLE);
        }else {
            fovo_txt.setVisibility(View.GONE);

            List<Akr> albumList = new ArrayList<>();

            for (int i = 0; i < numrows; i++) {
                Akr a = new Akr();

                // getColumnIndex returns -1 for a column it cannot find, so every column named
                // here must be present in the cursor that getPerson returns.
                a.setId(res.getInt(res.getColumnIndex("id")));//ارقم رقم الاعلان
                a.setTitle(res.getString(res.getColumnIndex("title")));//نص الاعلان
                a.setType_akr(res.getInt(res.getColumnIndex("type_akr")));//نوع الاقار
                a.setBody_akr(res.getString(res.getColumnIndex("body_akr")));//تفاصيل العقار
                a.setPrice(res.getString(res.getColumnIndex("price")));//السعر العقار
                a.setCurrency(res.getInt(res.getColumnIndex("currency")));//العملة الخاصة بالعقار
                a.setRegion(res.getString(res.getColumnIndex("region")));//الدولة الخاصة بالعقار
                a.setGovernorate(res.getInt(res.getColumnIndex("governorate")));//المحافظة
                a.setDate(res.getString(res.getColumnIndex("date")));//تاريخ الاعلان
                a.setImg(res.getString(res.getColumnIndex("img")));//صورة العقار
                a.setImg_web(res.getString(res.getColumnIndex("img_web")));//صورة من النات
                // Every row loaded on this screen is given the same value, 2, through setFovo
                // before it goes into the list.
                a.setFovo(2);
                albumList.add(a);
                // A new adapter is made on each pass over the growing list. The one left after the
                // last pass holds all numrows items.
                adapter = new PostsAdapter_akr(albumList, Fovorit.this);
                recyclerview.setAdapter(adapter);
                // This moves the cursor one row forward. After numrows passes it sits past the
                // last row, which the loop never reads.
                res.moveToNext();
            }
        }
        // The rows have already been copied into Akr objects, so the adapter only needs albumList,
        // not the cursor. That is why the cursor and the database can be closed here.
        res.close();
        db.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The ching_viwe case has no return. Control leaves the switch, and the result comes from
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.ching_viwe:
                if (ching_recyclerviwe == 1) {
                    recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
                    ching_recyclerviwe = 2;
                } else if (ching_recyclerviwe == 2) {
                    recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
                    ching_recyclerviwe = 3;
                } else if (ching_recyclerviwe == 3) {
                    recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    ching_recyclerviwe = 4;
                } else if (ching_recyclerviwe == 4) {
                    recyclerview.setLayoutManager(new LinearLayoutManager(this));
                    ching_recyclerviwe = 1;
                }

        }

        return super.onOptionsItemSelected(item);
    }

}
