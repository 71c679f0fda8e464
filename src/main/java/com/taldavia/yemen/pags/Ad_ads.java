/*
 * Shows the screen for placing an advertisement, with two actions. One opens the system's
 * new-contact form, filled in with the office's name, phone, address and notes. The other opens
 * the office's social page through ACTION_VIEW.
 */
package com.taldavia.yemen.pags;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.taldavia.yemen.R;

public class Ad_ads extends AppCompatActivity {


    /**
     * Page address opened by the b4 button.
     */
    String face_book_bag = "https://social.example/real-estate-page/";

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_ads);
        setTitle("نشر اعلان");

        ImageButton contactButton = (ImageButton) findViewById(R.id.b2);

        ImageButton facebookButton = (ImageButton) findViewById(R.id.b4);

        /**
         *---------------------------------------------------------------------------------------
         *  قدرة المستخدم التواصل برقم الجوال
         */

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Insert.ACTION with the Contacts content type opens the contacts app's editor
                // with the extras below filled in. Nothing is saved until the user confirms.
                Intent contactintent = new Intent(ContactsContract.Intents.Insert.ACTION);
                contactintent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                // The "finishActivityOnSaveCompleted" extra asks the contacts editor to come back
                // to this screen once the contact is saved.
                contactintent
                        .putExtra(ContactsContract.Intents.Insert.NAME, "مكتب العقارات")
                        .putExtra(ContactsContract.Intents.Insert.PHONE, "700000001")
                        .putExtra(ContactsContract.Intents.Insert.POSTAL, "المدينة - شارع النموذج")
                        .putExtra(ContactsContract.Intents.Insert.NOTES, "شقق - بيوت - فلل")

                        .putExtra("finishActivityOnSaveCompleted", true);

                Ad_ads.this.startActivity(contactintent);

            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(face_book_bag));
                startActivity(i);

            }
        });

    }

}
