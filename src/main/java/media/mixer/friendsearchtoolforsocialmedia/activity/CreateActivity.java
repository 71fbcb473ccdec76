package media.mixer.friendsearchtoolforsocialmedia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import media.mixer.friendsearchtoolforsocialmedia.R;

public class CreateActivity extends AppCompatActivity implements InterstitialAdListener {

    EditText edtCountry, edtNumber;
    RadioGroup rdGender;
    ImageView ivCreate, ivDelete;
    EditText edtMax;
    String NAME = "~UNKNOWN-";
    int coun_code, noofcontacts;
    long numb;

    private InterstitialAd interstitialAd;


    private void showFbFullAd() {

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("hik's I", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {


        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }


    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);

        showFbFullAd();


        edtCountry = findViewById(R.id.edtCountry);
        edtNumber = findViewById(R.id.edtNumber);
        rdGender = findViewById(R.id.rdGender);
        ivCreate = findViewById(R.id.ivCreate);
        ivDelete = findViewById(R.id.ivDelete);
        edtMax = findViewById(R.id.edtMax);


        ivCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (rdGender.getCheckedRadioButtonId() == View.NO_ID) {
                    Toast.makeText(CreateActivity.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
                } else if (edtCountry.length() == 0) {
                    Toast.makeText(CreateActivity.this, "Please Enter Country Code", Toast.LENGTH_SHORT).show();
                } else if (edtNumber.length() == 0) {
                    Toast.makeText(CreateActivity.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                } else if (edtNumber.length() < 10) {
                    Toast.makeText(CreateActivity.this, "Please Enter Correct Number", Toast.LENGTH_SHORT).show();
                } else if (edtMax.length() == 0) {
                    Toast.makeText(CreateActivity.this, "Please Enter Number of Contacts to Create", Toast.LENGTH_SHORT).show();
                } else {

                    createcon();

                }

            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deletecon();

            }
        });

    }

    public void createcon() {

        try {
            numb = Long.parseLong("" + edtNumber.getText());
            coun_code = Integer.parseInt("" + edtCountry.getText());
            noofcontacts = Integer.parseInt("" + edtMax.getText());

            new createContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (Exception e) {
            Log.d("wtf!", "" + e);
            Toast.makeText(this, "Please Enter Correct Number", Toast.LENGTH_SHORT).show();
        }

    }

    public void deletecon() {

        new delContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }


    private class createContact extends AsyncTask {

        TextView statusText;
        ProgressBar progressBar;
        Dialog dialog = new Dialog(CreateActivity.this);
        int createdCount = 0;
        String message = "";
        int resultCount = 0;

        @SuppressLint("NewApi")
        protected String insertContacts(String[] params) {

            try {


                ContentResolver ct = getApplicationContext().getContentResolver();

                int nextnumber = getINT("SAVED", 1);
                // How many numbers were already generated from this base number
                int current = getINT("+" + coun_code + numb, 0);

                for (int i = 1; i <= noofcontacts; i++) {

                    String fullNumber = "+" + coun_code + (numb + (current + createdCount + 1));
                    String name = NAME + nextnumber;

                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                            .build());
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                            .build());
                    operations.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, fullNumber)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                            .build());

                    try {
                        ct.applyBatch(ContactsContract.AUTHORITY, operations);

                        createdCount++;
                        nextnumber++;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    publishProgress(new Integer[]{i});

                }

                saveINT("SAVED", nextnumber);

                saveINT("+" + coun_code + numb, current + createdCount);


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }


        protected void showResult(String result) {


            if (dialog != null && dialog.isShowing()) {

                dialog.dismiss();
                if (createdCount == 0) {
                    Toast.makeText(CreateActivity.this, "No Contacts Created", Toast.LENGTH_SHORT).show();
                    return;
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(CreateActivity.this);

                alert.setMessage("New Contacts Created Successfully, open whatsapp and Find new Contacts.");
                alert.setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            startActivity(getPackageManager().getLaunchIntentForPackage("com.whatsapp"));


                        } catch (Exception e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));

                            Toast.makeText(CreateActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                            try {
                                startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }


                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.create();
                alert.show();


            }
        }


        protected void updateProgress(Integer... update) {
            progressBar.setProgress(update[0]);
            statusText.setText(update[0]+" / "+noofcontacts);

        }

        @SuppressLint("NewApi")
        @Override
        protected Object doInBackground(Object[] params) {
            return insertContacts((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {

            dialog.setContentView(R.layout.progress);
            dialog.setTitle("Creating Contacts");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            statusText = dialog.findViewById(R.id.text);
            statusText.setText("Creating... Please Wait");

            progressBar = dialog.findViewById(R.id.myprogress);
            progressBar.setMax(noofcontacts);
            dialog.show();

        }

        @Override
        protected void onProgressUpdate(Object[] values) {

            updateProgress((Integer[]) values);


        }

    }


    private class delContact extends AsyncTask {


        ProgressBar progressBar;
        Dialog dialog = new Dialog(CreateActivity.this);

        @SuppressLint("NewApi")
        protected String deleteContacts(String[] params) {

            try {
                publishProgress(new Integer[]{40});

                ContentResolver cr = getContentResolver();
                publishProgress(new Integer[]{50});
                cr.delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME + " like ?", new String[]{NAME + "%"});
                publishProgress(new Integer[]{100});

            } catch (Exception ex) {
                ex.printStackTrace();
                return "" + ex;
            }

            return null;
        }


        protected void showDeleteResult(String result) {


            if (dialog != null && dialog.isShowing()) {

                dialog.dismiss();
                Toast.makeText(CreateActivity.this, result == null ? "Contacts Deleted Successfully..." : "Contacts not Deleted", Toast.LENGTH_LONG).show();

            }
        }


        protected void updateProgress(Integer... update) {
            progressBar.setProgress(update[0]);

        }

        @SuppressLint("NewApi")
        @Override
        protected Object doInBackground(Object[] params) {
            return deleteContacts((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showDeleteResult((String) result);
        }

        @Override
        protected void onPreExecute() {

            dialog.setContentView(R.layout.progress);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setTitle("Deleting Contacts... Please Wait");

            TextView t = dialog.findViewById(R.id.text);
            t.setText("Deleting... please wait");

            progressBar = dialog.findViewById(R.id.myprogress);
            progressBar.setMax(100);
            dialog.show();

        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }

    }


    void saveINT(String key, int val) {
        SharedPreferences.Editor editor = getSharedPreferences("SAVE", MODE_PRIVATE).edit();
        editor.putInt(key, val);
        editor.apply();
        editor.commit();
    }

    int getINT(String pref, int defval) {
        return getSharedPreferences("SAVE", MODE_PRIVATE).getInt(pref, defval);
    }


}
