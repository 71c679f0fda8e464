/*
 * Looks up a property by ad number and shows the results in a list. A button click checks the
 * typed text and then calls select_all. select_all shows a blocking dialog, parses the number into
 * a Drug, and posts it through selectNumberAkaraty. Every outcome cancels the dialog: a parse
 * failure, a network failure, an empty body or a normal response.
 */
package com.taldavia.yemen.settings;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.taldavia.yemen.R;
import com.taldavia.yemen.adapter.Akr;
import com.taldavia.yemen.adapter.PostsAdapter_akr;
import com.taldavia.yemen.service.Drug;
import com.taldavia.yemen.service.WebService;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Find_Akary extends AppCompatActivity {
    Button btn_find_akar;
    EditText ed_number_akarr;
    RecyclerView recyclerview;
    PostsAdapter_akr adapter;
    ProgressDialog pds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__akary);
        setTitle("البحث عن عقار");

        ed_number_akarr=(EditText)findViewById(R.id.editText);
        btn_find_akar=(Button)findViewById(R.id.button);
        recyclerview=(RecyclerView)findViewById(R.id.recycler_view);
        recyclerview.setLayoutManager(new LinearLayoutManager(Find_Akary.this));
        // The dialog cannot be dismissed by the user, so it stays on screen until one of the paths
        // in select_all cancels it.
        pds=new ProgressDialog(this);
        pds.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pds.setMessage("الرجاء الانتظار .. يتم جلب البيانات");
        pds.setIndeterminate(true);
        pds.setCancelable(false);


        btn_find_akar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // java.util.Objects is only available from API 19, so the empty check is guarded.
                // Below API 19, empty text goes straight to select_all. There parseInt("") throws,
                // and the user gets the not-found message instead of the prompt to enter a number.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (Objects.equals(ed_number_akarr.getText().toString(), "")) {
                        Toast.makeText(Find_Akary.this, "قم بأضافة رقم الاعلان", Toast.LENGTH_LONG).show();

                    } else {
                        select_all();

                    }
                    } else {
                        select_all();

                }
            }
        });    }
    /**
     * Retrofit on Android delivers enqueue callbacks on the main thread, so the callbacks below
     * can touch the views and the dialog directly.
     */
    public void select_all(){
        pds.show();
        Drug drug = new Drug();
        // The typed text is parsed to an int and sent as the id field of the request body. Text
        // that is no int can be no ad's number.
        try {
            drug.id = Integer.parseInt(ed_number_akarr.getText().toString());
        } catch (NumberFormatException e) {
            pds.cancel();
            Toast.makeText(Find_Akary.this, "لا يوجد عقار بهذا الرقم", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, typing "15" sends a Drug with id 15. The other fields keep their defaults:
        // 0 for the ints and null for the strings.
        WebService.getInstance().getApi().selectNumberAkaraty(drug).enqueue(new Callback<List<Akr>>() {
            @Override
            public void onResponse(Call<List<Akr>> call, Response<List<Akr>> response) {
                List<Akr> lis_akryList = response.body();
                // An error status has no body: it is handled as a failed request.
                if (lis_akryList == null) {
                    onFailure(call, null);
                    return;
                }
                // The adapter is replaced on every response, so a new search drops the previous
                // results. An empty list still replaces the old rows before the not-found toast
                // appears.
                adapter = new PostsAdapter_akr(lis_akryList, Find_Akary.this);
                recyclerview.setAdapter(adapter);
                pds.cancel();
                if (lis_akryList.isEmpty()){
                    Toast.makeText(Find_Akary.this, "لا يوجد عقار بهذا الرقم", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<Akr>> call, Throwable t) {
                // Covers network and conversion failures and error statuses. The dialog is closed
                // before the message is shown.
                pds.cancel();
                Toast.makeText(Find_Akary.this, "فشل الاتصال", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
