/*
 * Drives the salon login screen: the user signs in with username and password or by scanning a QR
 * code, and LoginPresenter sends the request and reports back through showLoginResult or
 * showError. A successful result stores the salon as JSON in shared preferences under
 * LOGIN_RESPONSE_SALON, and on a later launch onCreate reads it back and skips straight ahead.
 * navigateNext picks MainActivity when the salon's privacyOk flag is set and TermsActivity
 * otherwise. The QR path first obtains camera permission, then starts QrScannerActivity for a
 * result, and a layout listener hides help content while the soft keyboard is open.
 */
package com.pelvalix.photoapp.ui.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.model.Salon;
import com.pelvalix.photoapp.prefs.DialogUtils;
import com.pelvalix.photoapp.prefs.ViewAnimator;
import com.pelvalix.photoapp.response.SalonResponse;
import com.pelvalix.photoapp.ui.common.BaseActivity;
import com.pelvalix.photoapp.ui.main.MainActivity;
import com.pelvalix.photoapp.ui.qrScanner.QrScannerActivity;
import com.pelvalix.photoapp.ui.terms.TermsActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.LoginView {
    //region ========== Injection ==========
    LoginPresenter presenter;

    /**
     * Holds the cached salon JSON that lets a returning user skip the login form.
     */
    SharedPreferences preferences;

    Gson gson;
    //endregion
    //region ========== Views ==========
    @BindView(R.id.contentView)
    ConstraintLayout contentView;

    @BindView(R.id.editTextUsername)
    EditText editTextUsername;

    @BindView(R.id.editTextPassword)
    EditText editTextPassword;

    @BindView(R.id.buttonNeedHelp)
    Button buttonNeedHelp;

    @BindView(R.id.textViewFootnote)
    TextView textViewFootnote;

    @BindView(R.id.imageViewLogo)
    ImageView imageViewLogo;
    //endregion

    //region ========== Data ==========
    String tag = LoginActivity.class.getSimpleName();
    /**
     * Set from preferences in onCreate or from a successful login; navigateNext does nothing while
     * it is null.
     */
    private Salon salon;
    //endregion

    //region ========== Common ==========
    // Progress Dialog
    private ProgressDialog progressDialog;
    //endregion

    //region ========== Request QR Permissions ==========
    private void requestCameraPermission() {
        //request permission if need
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 20122 is matched in onRequestPermissionsResult; below API 23, or when
            // permission is already granted, the scanner opens at once.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 20122);
        } else {
            openQrScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //if camera permission - open scanner
        if (requestCode == 20122) {
            // An empty grantResults array, which an interrupted request can give, counts as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openQrScanner();
            } else {
                Toast.makeText(LoginActivity.this, "Camera permission required to sca QR Code", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openQrScanner() {
        // Request code 20551 is what onActivityResult checks before reading the QR text.
        startActivityForResult(new Intent(this, QrScannerActivity.class), 20551);
    }
    //endregion

    //region ========== Actions ==========
    private void submitLogin() {
        // Both calls run on the main thread and the presenter delivers its result by posting to
        // that thread, so the dialog is always shown before showLoginResult or showError hides it.
        presenter.loginWithCredentials(editTextUsername.getText().toString(), editTextPassword.getText().toString());

        showLoadingDialog();
    }

    private void onForgotPassword() {
        // No reset page or endpoint exists: the support mail is the help channel.
        contactSupport();
    }

    private void contactSupport() {
        // ACTION_SEND in a chooser lets the user pick any app handling text/html, with recipient
        // and subject prefilled.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@photoapp.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[Salon Photo App] Richiesta di assistenza");

        emailIntent.setType("text/html");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.do_u_need_help)));
    }
    //endregion

    //region ========== Navigation ==========
    private void navigateNext() {
        if (salon != null) {
            // finish keeps the login screen off the back stack whichever destination is chosen.
            startActivity(salon.privacyOk ? new Intent(this, MainActivity.class) : new Intent(this, TermsActivity.class));
            finish();
        }
    }
    //endregion

    //region ========== BaseActivity ==========
    @Override
    public void initViews() {
        ((Screen) getApplication()).uiComponent().inject(this);
    }

    public void showLoadingDialog() {
        // Each call creates a new dialog and replaces the reference, so hideLoadingDialog can
        // dismiss only the latest one.
        progressDialog = DialogUtils.createProgressDialogById(R.string.loging_in, this);
        progressDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing when no dialog was ever shown or it is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    //endregion

    //region ========== Presenter View ==========
    @Override
    public void showLoginResult(SalonResponse loginResponse) {
        hideLoadingDialog();

        // A null body comes from a reply Retrofit gives no body for, such as a non-2xx status, and
        // gets the generic failure message.
        if (loginResponse == null) {
            DialogUtils.showAlertById(R.string.login_failed_msg, this);
        } else if (loginResponse.success) {
            salon = loginResponse.salon;
            // Persisting the salon here is what lets onCreate skip the form on later launches.
            preferences.edit().putString("LOGIN_RESPONSE_SALON", gson.toJson(loginResponse.salon)).apply();

            navigateNext();
        } else {
            // A reply with success false shows the server's own message text.
            DialogUtils.showAlert(loginResponse.message, this);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        hideLoadingDialog();

        DialogUtils.showAlert(throwable.getLocalizedMessage(), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter gets this view on every start, so results go to whichever instance called
        // setView last.
        presenter.setView(this);
    }
    //endregion

    //region ========== Activity Implementation ==========
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Runs on every layout pass, so the help items and logo follow the keyboard as it opens
        // and closes.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                Log.d(tag, "keypadHeight = " + keypadHeight);

                // Example: root height 2000 px and r.bottom 1200 give 800, above the 300
                // threshold, so help items hide and scaleView gets 0.5f; r.bottom 1900 under a 100
                // px navigation bar gives 100 and restores them.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    buttonNeedHelp.setVisibility(View.GONE);
                    textViewFootnote.setVisibility(View.GONE);

                    ViewAnimator.scaleView(imageViewLogo, 1f, 0.5f);
                } else {
                    buttonNeedHelp.setVisibility(View.VISIBLE);
                    textViewFootnote.setVisibility(View.VISIBLE);

                    ViewAnimator.scaleView(imageViewLogo, 1f, 1f);
                }
            }
        });

        // getString yields null when nothing is stored, and Gson turns a null string into a null
        // salon, so a first launch stays on the form.
        salon = gson.fromJson(preferences.getString("LOGIN_RESPONSE_SALON", null), Salon.class);
        if (salon != null) {
            // quick access
            navigateNext();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //qr code login
        if (resultCode == RESULT_OK && requestCode == 20551) {
            // Only a successful result for request 20551 reaches here; the scanned text is sent to
            // the presenter, which posts it as the qrcode field.
            String qrResult = data.getStringExtra("QR_RESULT");
            showLoadingDialog();

            Log.d(tag, "onActivityResult: qr");
            presenter.loginWithQr(qrResult);
        }
    }
    //endregion

    //region ========== View.OnClickListener Implementation ==========
    @Override
    public void onClick(View view) {
        // Ids not listed fall through and only dismiss the keyboard.
        switch (view.getId()) {
            case R.id.buttonLogin:
                submitLogin();
                break;
            case R.id.buttonNeedHelp:
                contactSupport();
                break;
            case R.id.textViewForgotPassword:
                onForgotPassword();
                break;
            case R.id.textViewLoginQr:
                requestCameraPermission();
                break;
        }

        // Runs after every click, including the ones that leave this screen.
        DialogUtils.hideKeyboard(this);
    }
    //endregion
}
