/*
 * Launcher activity. onCreate injects, applies the stored locale, inflates the layout and starts
 * the connection service. Each resume attaches to SplashManager and, unless the agreements dialog
 * is showing, requests SplashInit with the device id and version name. The manager answers through
 * setSplashInit or openAuth, and onPause detaches so late answers are dropped. setSplashInit
 * checks the launch, agreements and authorized flags in that order. Leaving for another screen
 * always goes through open, which finishes the splash.
 */
package eu.lorrero.eu.screens.splash;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import eu.lorrero.eu.App;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.Agreements;
import eu.lorrero.eu.models.SplashInit;
import eu.lorrero.eu.screens.auth.AuthActivity;
import eu.lorrero.eu.screens.dialogs.AgreementsDialog;
import eu.lorrero.eu.screens.dialogs.NotificationDialog;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.ServiceLauncherHelper;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Inject;

/**
 * Launcher screen. Starts the connection watcher and asks the backend how to start: its message
 * when the app may not launch, the consents when they must be accepted, else the sign-in or,
 * for a signed-in user, the map.
 */
public class SplashScreen extends AppCompatActivity {

    @Inject SplashManager splashManager;
    @Inject StorageHelperWorkAround storageHelperWorkAround;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.component.inject(this);
        // The locale must be set before setContentView so the layout's strings resolve in the
        // user's language.
        LangUtil.setLocaleByUserLang(getResources(), storageHelperWorkAround.getStorageHelper());
        setContentView(R.layout.activity_splash);
        ServiceLauncherHelper.startConnectionService(this);
    }

    /**
     * Asks again on every resume, so coming back after a failed request retries it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        splashManager.onAttach(this);
        // The agreements dialog keeps its tag across pause and resume. While it is shown, no new
        // request is made, so a fresh answer cannot stack a second dialog. The tag must match the
        // one used in showAgreementsDialog.
        if (getSupportFragmentManager().findFragmentByTag("Agreements dialog") != null) return;
        String version = "";
        try {
            // If the lookup fails, the exception is only printed and the request still goes out
            // without a version name.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        splashManager.splashInit(DeviceUtils.getDeviceId(this), version);
    }

    @Override
    protected void onPause() {
        super.onPause();
        splashManager.onStop();
    }

    public void setSplashInit(SplashInit splashInit) {
        // Only launch == 1 lets the app start, and any other value shows the message with finish
        // as its close action. For example, launch 1, showAgreements 0, authorized 1 opens
        // MainActivity. Launch 1 with showAgreements 1 shows the consents whatever authorized
        // says.
        if (splashInit.getLaunch() != 1) {
            new NotificationDialog(this).showDialog(splashInit.getMessage(), this::finish);
        } else if (splashInit.getShowAgreements() == 1) {
            showAgreementsDialog(splashInit.getAgreements());
        } else if (splashInit.getAuthorized() == 1) {
            open(MainActivity.class);
        } else {
            openAuth();
        }
    }

    /**
     * Also called by SplashManager when the backend refuses the request.
     */
    void openAuth() {
        open(AuthActivity.class);
    }

    /**
     * A signed-in user whose consents are missing gives them here; back closes the app.
     */
    private void showAgreementsDialog(Agreements agreements) {
        // Accepting opens MainActivity, and the two marks passed back are not used here.
        // Cancelling finishes the app.
        AgreementsDialog agreementsDialog = new AgreementsDialog((mark1, mark2) -> open(MainActivity.class),
                this::finish, AgreementsDialog.AgreementsUpdateMode.FULL);
        Bundle args = new Bundle();
        args.putBoolean(AgreementsDialog.RULES_AGREEMENT_READONLY, false);
        // Each consent counts as given only when its value is exactly 1. Any other value leaves
        // the box unchecked.
        args.putBoolean(AgreementsDialog.RULES_AGREEMENT, agreements.getRegulations() == 1);
        args.putBoolean(AgreementsDialog.MARK1_AGREEMENT, agreements.getMark1() == 1);
        args.putBoolean(AgreementsDialog.MARK2_AGREEMENT, agreements.getMark2() == 1);
        agreementsDialog.setArguments(args);
        agreementsDialog.show(getSupportFragmentManager(), "Agreements dialog");
    }

    private void open(Class<?> screen) {
        // finish after startActivity keeps the splash off the back stack.
        // overridePendingTransition, called right after, makes the switch fade.
        startActivity(new Intent(this, screen));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
