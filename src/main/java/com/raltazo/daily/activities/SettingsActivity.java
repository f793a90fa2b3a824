/*
 * Shows the settings screen: a list of recent edition dates to open and an email sign-up form.
 * onCreate first reads the ContainerValues held by BHApplication; if none are there, it sends the
 * user back to the splash screen and wires up nothing else. Otherwise it asks the service for the
 * current issue and builds the date list from it, going back the number of days the container
 * sets. Choosing a date, or confirming a successful sign-up, finishes with RESULT_OK, while Close
 * and Back finish with RESULT_CANCELED. The Back handler, onPause and onResume share the static
 * Constants.IS_SETTINGS_BACKGROUND flag.
 */
package com.raltazo.daily.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;
import com.raltazo.daily.adapters.DatesAdapter;
import com.raltazo.daily.fragments.ProgressDialogFragment;
import com.raltazo.daily.googleanalyticshelper.FirebaseAnalyticsHelper;
import com.raltazo.daily.model.ContainerValues;
import com.raltazo.daily.model.CurrentEdition;
import com.raltazo.daily.model.FormatDate;
import com.raltazo.daily.network.RestClient;
import com.raltazo.daily.utils.Constants;
import com.raltazo.daily.utils.Helper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener,Callback<String>,Helper.DialogButtonListener {

    private ListView lvDatesList;
    private DatesAdapter datesAdapter;
    private List<FormatDate> formatDates;
    private FormatDate formatDate;
    View header;
    private ProgressDialogFragment progressDialog;
    private Button btnSignUp;
    private EditText edtEmail;
    private ContainerValues containerValues;
    private TextView signUpForDaily;
    private Button imvClose;
    private RelativeLayout rlHeader;
    private LinearLayout llFooter;
    /**
     * Window height in pixels, set once in onCreate and used later to size the footer's bottom
     * padding.
     */
    private int deviceHeight;
    private TextView tvNoNetwork;
    private ProgressBar progressBar;
    /**
     * Set only by the Back handler so that the onPause that follows leaves the background flag
     * false.
     */
    private boolean isBackPressed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // Back leaves Settings as Close does; isBackPressed stops onPause from marking Settings
        // as backgrounded.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                sendScreenToGA();
                Constants.IS_SETTINGS_BACKGROUND = false;
                isBackPressed = true;
                setResult(RESULT_CANCELED);
                finish();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // On API 30 and above the height comes from the current window bounds; on older devices it
        // comes from the display metrics. Both give pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deviceHeight = this.getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            deviceHeight = metrics.heightPixels;
        }
        progressDialog = new ProgressDialogFragment();
        lvDatesList = findViewById(R.id.lv_dates);
        imvClose = findViewById(R.id.imv_close);
        signUpForDaily = findViewById(R.id.signup_for_daily);
        rlHeader = findViewById(R.id.header);
        llFooter = findViewById(R.id.footer);
        imvClose.setOnClickListener(this);
        lvDatesList.setOnItemClickListener(this);
        tvNoNetwork = findViewById(R.id.tv_network_info);
        progressBar = findViewById(R.id.progressBar);

        // These values are stored on the application by the splash screen, and later steps need
        // them (the sign-up header and the number of days back), so a missing value restarts the
        // app from the splash.
        containerValues = BHApplication.get().getContainerValues();
        if(containerValues == null){
            Intent splashScreenIntent = new Intent(SettingsActivity.this,SplashScreenActivity.class);
            startActivity(splashScreenIntent);
            finish();
            return;
        }
        // When offline, no request is made and the network message is shown; a failed request
        // shows the server message instead.
        if(!Helper.isOnline(SettingsActivity.this)){
            onFailure(true);
        }else{
            RestClient.getInstance().getBHService(BHApplication.get())
                    .getcurrentIssue(new Callback<CurrentEdition>() {
                        @Override
                        public void success(CurrentEdition currentEdition, Response response) {
                            formatDate=new FormatDate(currentEdition.getCurrentIssue());
                            loadingFormatedDates(formatDate);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            onFailure(false);
                        }
                    });
        }

        FirebaseAnalyticsHelper.sendScreenViewToGA(SettingsActivity.this,getResources().getString(R.string.settings));

        btnSignUp = findViewById(R.id.btn_signup);
        btnSignUp.setOnClickListener(this);
        edtEmail = findViewById(R.id.edt_email);
        signUpForDaily.setText(containerValues.getSettingsEmailHeader());

    }

    /**
     * true selects the network-error text and false the server-error text; the same text goes to
     * both the toast and the inline label, and the list and spinner are hidden.
     */
    private void  onFailure(boolean netWorkError){

        lvDatesList.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvNoNetwork.setVisibility(View.VISIBLE);
        Toast.makeText(SettingsActivity.this, !netWorkError ? getResources().getString(R.string.server_error) : getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
        tvNoNetwork.setText(!netWorkError ? R.string.server_error : R.string.network_error );
    }

    /**
     * Entry 0 is the current issue and entries 1 to daysBack-1 are derived from it with an offset,
     * so daysBack 7 gives 7 dates, while daysBack 0 or 1 leaves only the current issue. The
     * inflated header takes list position 0, which is why onItemClick reads position - 1.
     */
    private void loadingFormatedDates(FormatDate formateDateToDay){

        formatDates = new ArrayList<>();
        formatDates.add(formateDateToDay);
        for (int i = 1; i< containerValues.getSettingsEditionDaysBack(); i++){

            FormatDate date= new FormatDate(formateDateToDay,i);
            formatDates.add(date);
        }

        datesAdapter = new DatesAdapter(SettingsActivity.this,R.layout.dates_list_items,formatDates);
        header = getLayoutInflater().inflate(R.layout.dates_listview_header,null);
        TextView tvHeader = header.findViewById(R.id.dates_header);
        tvHeader.setText(containerValues.getSettingsEditionHeader());
        lvDatesList.addHeaderView(header);
        lvDatesList.setAdapter(datesAdapter);
        lvDatesList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Runs after 500 ms so the rows have been laid out. Child 1 is the first date row, since
        // child 0 is the header, and its height is used for every row.
        lvDatesList.postDelayed(() -> {
            final Rect rect = new Rect();
            final Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            int height = lvDatesList.getChildAt(1).getHeight() * formatDates.size() + rlHeader.getHeight() + llFooter.getHeight();
            // The footer is padded so that it reaches the bottom of a short list. Example: device
            // 2000, row 100 × 5, rlHeader 200, footer 300 gives height 1000; with a status bar of
            // 60 and a list header of 80 the padding is 2000 - 1000 - 60 - 80 = 860.
            if (height < deviceHeight){
                llFooter.setPadding(0, 0, 0, ((deviceHeight - height) - statusBarHeight) - header.getHeight());
            } else{
                llFooter.setPadding(0, 0, 0, 0);
            }
        }, 500);
    }

    /**
     * Besides checking the address, this starts the subscription when it matches the email
     * pattern. An empty address and a malformed one each get their own toast.
     */
    private boolean isValidEmail(String email){
        boolean isValid=true;
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(SettingsActivity.this,getResources().getString(R.string.enter_email),Toast.LENGTH_LONG).show();
            isValid=false;
        }else if(Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            setSubscriptionArticles(email);
            isValid=true;
        }else{
            isValid=false;
            Toast.makeText(SettingsActivity.this,getResources().getString(R.string.enter_valid_email),Toast.LENGTH_LONG).show();
        }
        return isValid;
    }

    /**
     * This activity is the Callback<String>, so success or failure dismisses the progress dialog
     * shown here. When offline, only a toast appears and no dialog is opened.
     */
    public void setSubscriptionArticles(String email) {
        if(!Helper.isOnline(SettingsActivity.this)){
            Toast.makeText(SettingsActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_LONG).show();
        }else{
            progressDialog.show(getSupportFragmentManager(),"progress");
            RestClient.getInstance().getBHService(BHApplication.get()).setSubscriptionArticles(email,this);
        }


    }

    /**
     * Position 0 is the list header and is ignored. Any other position returns the matching
     * FormatDate as BUNDLE_EDITION.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        if(position != 0) {
            intent.putExtra(Constants.BUNDLE_EDITION, formatDates.get(position - 1));
            if (HomeScreenActivity.selectedTabPosition != Constants.TAB_LATEST) {
                FirebaseAnalyticsHelper.sendScreenViewToGA(SettingsActivity.this, getResources().getString(R.string.daily_small));
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_signup) {
            String email = edtEmail.getText().toString();
            isValidEmail(email);
        } else if (id == R.id.imv_close) {
            sendScreenToGA();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Records a view of the home tab being returned to. Tab values other than latest and daily
     * send nothing.
     */
    public void sendScreenToGA(){
        if(HomeScreenActivity.selectedTabPosition == Constants.TAB_LATEST){
            FirebaseAnalyticsHelper.sendScreenViewToGA(SettingsActivity.this,getResources().getString(R.string.latest_small));
        } else if (HomeScreenActivity.selectedTabPosition == Constants.TAB_DAILY) {
            FirebaseAnalyticsHelper.sendScreenViewToGA(SettingsActivity.this,getResources().getString(R.string.daily_small));
        }
    }

    /**
     * The confirmation dialog gets this activity as its listener, so its OK button leads to
     * onOkClick.
     */
    @Override
    public void success(String s, Response response) {
        progressDialog.dismiss();
        Helper.showDialog(SettingsActivity.this,getString(R.string.subcription_status),getString(R.string.thank_you),this).show();
    }

    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        Toast.makeText(SettingsActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_LONG).show();
    }

    /**
     * Finishes with RESULT_OK, like a date selection, but the intent carries no edition extra.
     */
    @Override
    public void onOkClick() {
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Marks Settings as backgrounded on every pause except the one that follows a Back press.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(!isBackPressed) {
            Constants.IS_SETTINGS_BACKGROUND = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.IS_SETTINGS_BACKGROUND = false;
    }
}
